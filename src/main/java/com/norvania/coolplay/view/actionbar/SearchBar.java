/*
 * Search field that either takes typed input or, when set not inputable, lets an overlay view
 * catch taps and launch a search. One SearchClickListener serves the overlay, the search button,
 * the bar itself and the cancel button, and it tells cancel apart by id. The hint comes from
 * GlobalPrefs at construction and also serves as the fallback search key.
 */
package com.norvania.coolplay.view.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.GlobalPrefs;

public class SearchBar extends RelativeLayout {

    private View interceptView;
    private EditText input;
    private View cancelButton;
    String defaultHint;
    View searchButton;

    public SearchBar(Context context) {
        super(context);
        init(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void setCancelClickListener(OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setCancelVisibility(int visibility) {
        this.cancelButton.setVisibility(visibility);
    }

    /**
     * An empty hint still replaces hint and defaultHint, but leaves the input's shown hint and the
     * button's tag unchanged.
     */
    public void setHint(String hint) {
        this.hint = hint;
        this.defaultHint = hint;

        if (!TextUtils.isEmpty(hint)) {
            searchButton.setTag(R.id.tag_name, hint);
            input.setHint(getResources().getString(R.string.search_hint_format, hint));
        }
    }

    /**
     * The overlay is visible exactly when input is off, covering the field.
     */
    public void setInputable(boolean inputable) {
        interceptView.setVisibility(inputable ? GONE : VISIBLE);
        invalidate();
    }

    /**
     * Replaces the default SearchClickListener on the button and stores the listener for the
     * keyboard search action too.
     */
    public void setSearchClickListener(OnClickListener listener) {
        this.searchListener = listener;
        searchButton.setOnClickListener(listener);
    }

    public void setText(String text) {
        input.setText(text);
    }

    private TextView.OnEditorActionListener createEditorListener() {
        return new EditorActionListener(this);
    }

    private TextWatcher createTextWatcher() {
        return new SearchTextWatcher(this);
    }

    private OnClickListener createClickListener() {
        return new SearchClickListener(this);
    }

    public String getText() {
        return input.getText().toString();
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.weight_search_bar, this);
        interceptView = view.findViewById(R.id.intercept);
        input = (EditText) view.findViewById(R.id.search_key);
        input.addTextChangedListener(createTextWatcher());
        input.setOnEditorActionListener(createEditorListener());

        // A local variable that shadows the field, so the searchListener field stays null here.
        OnClickListener searchListener = createClickListener();
        interceptView.setOnClickListener(searchListener);
        searchButton = view.findViewById(R.id.search);
        searchButton.setOnClickListener(searchListener);
        this.setOnClickListener(searchListener);
        cancelButton = view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(searchListener);

        // setHint needs input and searchButton, so it must follow the lookups above.
        this.defaultHint = GlobalPrefs.getInstance().getSearchHint();
        setHint(defaultHint);
    }

    String hint;

    OnClickListener cancelListener;
    OnClickListener searchListener;

}
