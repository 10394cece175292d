/*
 * Search screen that shows hot keywords and saved history, runs searches and lists results with
 * live download buttons. A key passed to start(), a hot keyword, a history row and the action bar
 * search each set searchKey and call search(). search() shows loading and sends the request whose
 * SearchResultCallback fills resultAdapter. The history is one list shared with
 * SearchHistoryAdapter, read on create and written back on each pause.
 */
package com.norvania.coolplay.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.install.SearchHistoryStore;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.SlicedNoodlesActivity;
import com.norvania.coolplay.view.FlowLayout;
import com.norvania.coolplay.view.actionbar.NormalActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends SlicedNoodlesActivity {

    /**
     * The key travels as the BUNDLE_SEARCH_KEY extra that onCreate reads back; a null or empty key
     * only opens the screen.
     */
    public static void start(Context context, String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_SEARCH_KEY", searchKey);
        startActivityThrottled(context, SearchActivity.class, bundle);
    }

    /**
     * Last key searched, written by the click listeners before they call search().
     */
    String searchKey = "";
    NormalActionBar actionBar;
    private ListView historyListView;
    ListView resultListView;
    LinearLayout resultLayout;
    TextView resultCountText;
    SearchResultAdapter resultAdapter;
    private DownloadTaskObserver statusListener;

    /**
     * 搜索历史
     */
    private List<String> searchHistory;
    FlowLayout tagFlowLayout;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // History must be loaded before initViews hands the list to SearchHistoryAdapter, and the
        // views must exist before a passed key is searched.
        super.onCreate(savedInstanceState);

        // 加载历史记录
        loadHistory();

        // 准备actionbar
        initViews();

        // 加载热词
        loadHotWords();

        // Only created here; onResume, which runs after onCreate, registers it.
        statusListener = createStatusListener();

        // A key passed by start() is searched at once.
        String key = getIntent().getStringExtra("BUNDLE_SEARCH_KEY");
        if (!TextUtils.isEmpty(key)) {
            searchKey = key;
            actionBar.setSearchKey(key);
            addHistory(key);
            search(key);
        }

        // 打开界面时自动出现键盘
        new Handler().postDelayed(new FocusSearchRunnable(this), 500);
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so it opens only if it was closed when
     * the delayed runnable fires. A null view does nothing.
     */
    void focusAndShowInput(Context context, View searchBox) {
        if (searchBox != null) {
            searchBox.requestFocus();
            InputMethodManager imm = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        // History is saved on every pause, with empty keys removed, so the stored list stays
        // current even if the screen never resumes.
        hideKeyboard();
        AppDownloadManager.getInstance().removeListener(statusListener);
        saveHistory();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so download updates reach the result list only
        // while the screen is in front.
        AppDownloadManager.getInstance().addListener(statusListener);
    }

    /**
     * The result area is shown with loading over search_content_layout before the request goes
     * out; the key itself is not checked here.
     */
    final void search(String key) {
        hideKeyboard();
        showLoadingAt(R.id.search_content_layout);
        resultLayout.setVisibility(View.VISIBLE);

        ApiClient.searchApps(this, key, new SearchResultCallback(this));
    }

    /**
     * Null, empty or already-present keys are ignored, so a repeated key keeps its old place. A
     * list of 11 drops its last entry before the new key goes first and stays at 11, while a list
     * of 10 grows to 11.
     */
    final void addHistory(String searchKey) {
        if (!TextUtils.isEmpty(searchKey) && !this.searchHistory.contains(searchKey)) {
            if (this.searchHistory.size() > 10) {
                // 最新的记录在最前面，超出时丢弃最旧的一条
                this.searchHistory.remove(this.searchHistory.size() - 1);
            }
            searchHistory.add(0, searchKey);
            ((SearchHistoryAdapter) historyListView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * With no focused view there is no window token, and nothing is done.
     */
    private void hideKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    private void initViews() {
        // 获取actionBar，并设置监听器
        actionBar = (NormalActionBar) findViewById(R.id.action_bar);
        actionBar.setCancelClickListener(new CancelClickListener(this));
        actionBar.setSearchClickListener(createSearchClickListener());

        // 填充搜索热词
        tagFlowLayout = (FlowLayout) findViewById(R.id.search_flowlayout);

        // 填充搜索历史
        historyListView = (ListView) findViewById(R.id.history_listView);
        // The adapter keeps this same list, so entries added by addHistory show once it is
        // notified.
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(searchHistory);
        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));

        // 准备搜索结果
        resultListView = (ListView) findViewById(R.id.search_result_listView);
        resultAdapter = new SearchResultAdapter();
        resultListView.setAdapter(resultAdapter);

        resultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
        resultCountText = (TextView) findViewById(R.id.search_result_tv);

    }

    private View.OnClickListener createSearchClickListener() {
        return new SearchKeyClickListener(this);
    }

    /**
     * The stored value must be an ArrayList or null. Null becomes an empty list, so addHistory and
     * the history adapter can use it directly.
     */
    private List<String> loadHistory() {
        this.searchHistory = (ArrayList<String>) SearchHistoryStore.readSearchHistory();
        if (this.searchHistory == null) {
            this.searchHistory = new ArrayList<>();
        }
        return this.searchHistory;
    }

    /**
     * Empty keys are removed in place, walking from the end so removals don't shift entries still
     * to be checked.
     */
    private void saveHistory() {
        if (this.searchHistory != null && !this.searchHistory.isEmpty()) {
            for (int i = this.searchHistory.size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(this.searchHistory.get(i))) {
                    this.searchHistory.remove(i);
                }
            }
        }
        SearchHistoryStore.writeSearchHistory(this.searchHistory);
    }

    /**
     * The loading shown here is cleared by HotWordsCallback.onFinish.
     */
    private void loadHotWords() {
        showLoading();
        ApiClient.fetchTags(this, new HotWordsCallback(this));
    }

    /**
     * Maps a color index 0..7 to one of eight selector backgrounds; any other index keeps the
     * default button background.
     */
    private void applyKeywordBackground(int colorIdx, Button view) {
        switch (colorIdx) {
            case 0:
                view.setBackgroundResource(R.drawable.keyword_button_yellow_selector);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.keyword_button_brightgreen_selector);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.keyword_button_green_selector);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.keyword_button_blue_selector);
                break;
            case 4:
                view.setBackgroundResource(R.drawable.keyword_button_pink_selector);
                break;
            case 5:
                view.setBackgroundResource(R.drawable.keyword_button_red_selector);
                break;
            case 6:
                view.setBackgroundResource(R.drawable.keyword_button_orange_selector);
                break;
            case 7:
                view.setBackgroundResource(R.drawable.keyword_button_violet_selector);
                break;
        }
    }

    private Button createKeywordButton() {
        // Each keyword is a wrap-content white 16sp button with spacing 30 in the flow layout,
        // clicked through KeywordClickListener.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                FlowLayout.LayoutParams.WRAP_CONTENT);
        params.spacing = 30;
        Button view = new Button(this);
        view.setLayoutParams(params);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setOnClickListener(new KeywordClickListener(this));
        return view;
    }

    /**
     * The index advances only when the drawn color differs from the previous one, so neighbouring
     * tags never share a color. For example, Math.random() of 0.4567 gives 45.67 % 8 = 5.67, cast
     * to 5, the red selector. colorIndex starts at 0, so the first tag never gets index 0, and an
     * empty list adds nothing.
     */
    void fillKeywordTags(List<String> tags, FlowLayout tagFlowLayout) {

        int colorIndex = 0;
        for (int i = 0; i < tags.size(); ) {
            // 相邻两个热词不使用相同的颜色
            int random = (int) (Math.random() * 100 % 8);
            if (random != colorIndex) {
                colorIndex = random;
                Button keyword = createKeywordButton();

                applyKeywordBackground(colorIndex % 8, keyword);
                keyword.setText(tags.get(i));
                tagFlowLayout.addView(keyword);
                i++;
            }
        }
    }

    private DownloadTaskObserver createStatusListener() {
        return new ResultStatusListener(this);
    }


}
