/*
 * Configures an action bar from two XML attributes: a title, which falls back to a default when
 * empty, and a mode that decides which actions are built. Each mode adds its action views first
 * and only then calls setListener, because setListener wires only the children already present.
 * MAIN and SEARCH embed a SearchBar under a fixed id that the public setters find with
 * findViewById, so those setters do nothing in the other modes.
 */
package com.norvania.coolplay.view.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvania.coolplay.R;
import com.norvania.coolplay.StyleableAttributes;

public class NormalActionBar extends ActionBar {

    private ActionBarStyle type = ActionBarStyle.NONE;

    public NormalActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributes.ActionBar);

        // index 0: title, index 1: style
        String titleString = null;
        if (ta.hasValue(StyleableAttributes.ActionBar_actionBarTitle)) {
            titleString = ta.getString(StyleableAttributes.ActionBar_actionBarTitle);
        }

        setTitle(TextUtils.isEmpty(titleString) ? "酷玩汇" : titleString);

        if (ta.hasValue(StyleableAttributes.ActionBar_actionBarMode)) {
            // A missing attribute keeps NONE; the default 3 and any unknown number also map to
            // NONE through fromValue.
            type = ActionBarStyle.fromValue(ta.getInteger(StyleableAttributes.ActionBar_actionBarMode, 3));
        }

        ta.recycle();

        switch (type) {
            case NONE:
                setIconDrawable(R.drawable.action_back);
                setListener(createActionListener());
                break;
            // Main page: no title, a search bar that takes no input, and a download button; the
            // icon opens the user page.
            case MAIN:
                title.setVisibility(View.GONE);
                SearchBar searchBar = createSearchBar();
                // Not inputable, so taps land on the bar's intercept view and start a search with
                // the typed text or the hint.
                searchBar.setInputable(false);
                addAction(searchBar);
                addAction(createDownloadButton());

                setFocusable(true);
                setFocusableInTouchMode(true);
                // This also replaces the search bar's own click listener with ActionClickListener,
                // which has no branch for the search bar's id; the intercept view keeps its own
                // listener.
                setListener(createActionListener());
                // Set after setListener so the user page listener replaces the back action on the
                // icon.
                icon.setOnClickListener(createUserPageListener());
                break;
            case SECONDARY:
                setIconDrawable(R.drawable.action_back);
                addAction(createSearchButton());
                addAction(createDownloadButton());
                setListener(createActionListener());
                break;
            // Search page: back icon and an editable search bar in the title's place; setListener
            // runs before the bar is added, so the bar keeps its own click handling.
            case SEARCH:
                setIconDrawable(R.drawable.action_back);
                setListener(createActionListener());
                title.setVisibility(View.GONE);
                SearchBar searchBar2 = createSearchBar();
                searchBar2.setInputable(true);
                addAction(searchBar2);
                break;
        }
    }

    private OnClickListener createUserPageListener() {
        return new UserPageClickListener(this);
    }

    private OnClickListener createActionListener() {
        return new ActionClickListener(this);
    }

    /**
     * Its id is what ActionClickListener matches to open search; the download button's id likewise
     * opens the download manager.
     */
    private ImageView createSearchButton() {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.action_bar_search);
        imageView.setImageResource(R.drawable.action_search);
        imageView.setBackgroundResource(R.drawable.item_transparency_selecter);
        imageView.setLayoutParams(createIconParams());
        int padding = (int) getResources().getDimension(R.dimen.padding_small);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    private SearchBar createSearchBar() {
        SearchBar searchBar = new SearchBar(getContext());
        searchBar.setId(R.id.action_bar_search_bar);
        searchBar.setLayoutParams(createSearchParams());
        int padding = (int) getResources().getDimension(R.dimen.padding_small);
        searchBar.setPadding(padding, padding, padding, padding);
        return searchBar;
    }

    private ImageView createDownloadButton() {
        ImageView downloadButton = new ImageView(getContext());
        downloadButton.setId(R.id.action_bar_download);
        downloadButton.setBackgroundResource(R.drawable.item_transparency_selecter);
        downloadButton.setImageResource(R.drawable.action_download_manager);
        downloadButton.setLayoutParams(createIconParams());
        int padding = (int) getResources().getDimension(R.dimen.padding_small);
        downloadButton.setPadding(padding, padding, padding, padding);
        downloadButton.setScaleType(ImageView.ScaleType.CENTER);
        return downloadButton;
    }

    /**
     * Width from action_bar_size, full bar height.
     */
    private LinearLayout.LayoutParams createIconParams() {
        int width = (int) getResources().getDimension(R.dimen.action_bar_size);
        return new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * With weight 1 the search bar grows into whatever width the fixed-width icons leave; in MAIN
     * that is the row minus one action_bar_size icon.
     */
    private LinearLayout.LayoutParams createSearchParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        return params;
    }

    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * Searches the whole bar, including inside the search bar; unknown ids are ignored.
     */
    public void setActionEnabled(boolean enabled, int id) {
        View action = findViewById(id);
        if (action != null) {
            setActionEnabled(enabled, action);
        }
    }

    public void setActionEnabled(boolean enabled, View action) {
        action.setEnabled(enabled);
    }

    /**
     * Replaces whatever listener the mode put on the icon, including the user page listener in
     * MAIN.
     */
    public void setBackClickListener(OnClickListener listener) {
        icon.setOnClickListener(listener);
    }

    /**
     * Only MAIN and SEARCH create a view with this id; in other modes this and the next two
     * setters are no-ops.
     */
    public void setCancelClickListener(OnClickListener listener) {
        SearchBar searchBar = (SearchBar) findViewById(R.id.action_bar_search_bar);

        if (searchBar != null) {
            searchBar.setCancelClickListener(listener);
        }
    }

    public void setSearchClickListener(OnClickListener listener) {
        SearchBar searchBar = (SearchBar) findViewById(R.id.action_bar_search_bar);

        if (searchBar != null) {
            searchBar.setSearchClickListener(listener);
        }
    }

    /**
     * Replaces the input text; in MAIN the field takes no input, but this text still shows and is
     * what a tap searches for.
     */
    public void setSearchKey(String searchKey) {
        SearchBar searchBar = (SearchBar) findViewById(R.id.action_bar_search_bar);

        if (searchBar != null) {
            searchBar.setText(searchKey);
        }
    }
}
