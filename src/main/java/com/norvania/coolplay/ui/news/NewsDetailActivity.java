/*
 * Shows one news article. readIntent takes the AppInfo passed by start or startArticle, initViews
 * builds the screen with two AppInfoPanel instances, and loadDetail requests the full item through
 * ApiClient with a NewsDetailCallback. bindDetail renders an AppDetailData into the WebView, the
 * app panels, the ad banner and the related list. The fromCoolplay flag, set only by start, picks
 * the request type and whether linked items open as apps or as articles. Between onResume and
 * onPause an AppInfoUpdater receives download changes.
 */
package com.norvania.coolplay.ui.news;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppDetailData;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.SlicedNoodlesActivity;
import com.norvania.coolplay.ui.dialog.ShareDialog;
import com.norvania.coolplay.view.MySrollView;
import com.norvania.coolplay.view.TensileImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资讯详情Activity
 */
public class NewsDetailActivity extends SlicedNoodlesActivity implements
        OnClickListener {

    private static final String BUNDLE_APPINFO = "BUNDLE_APPINFO";
    private static final String BUNDLE_IS_FROM_COOLPLAY = "BUNDLE_IS_FROM_COOLPLAY";

    /**
     * True only when opened through start; startArticle leaves the extra out, so readIntent reads
     * false.
     */
    private boolean fromCoolplay;

    /**
     * shareUrl is set in bindDetail and iconUrl in readIntent. The share button reads both.
     */
    private String title;       // 文章标题
    private String brief;       // 文章简介，分享用
    private String iconUrl;     // 文章图片
    private String shareUrl;    // 文章分享连接

    private AppInfo appInfo;    // 要显示的数据
    View detailView;
    /**
     * appInfoView is the panel inside the scrolled content; topInfo is the copy that
     * NewsDetailScrollListener shows once the scroll passes appInfoView's top.
     */
    AppInfoPanel topInfo, appInfoView;

    private TextView titleView, dateView;
    WebView webView;
    private TensileImageView adImage;
    LinearLayout relateGroup;
    FrameLayout videoContainer;
    View placeholderView;
    WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Static because both listeners keep no state and read everything from the clicked view's tag.
     */
    private static OnClickListener appClickListener = new AppItemClickListener();

    private static OnClickListener articleClickListener = new ArticleItemClickListener();

    private DownloadTaskObserver downloadListener;

    private WebViewClient pageClient = new NewsDetailWebViewClient(this);

    /**
     * Builds one related-item row whose click is routed by fromCoolplay, the same way as the ad
     * banner.
     */
    private View createRelatedView(LayoutInflater inflater, AppInfo app) {
        View view = inflater.inflate(R.layout.item_detail_strategy, null);
        TextView viewTitle = (TextView) view
                .findViewById(R.id.tv_item_title);
        viewTitle.setText(app.title);
        if (fromCoolplay)
            bindAppTag(view, app);
        else
            bindArticleTag(view, app);
        return view;
    }

    /**
     * Works only when the html mentions the tudou host. It removes every opening tag of the given
     * name that has attributes and keeps the text and any closing tag, so '<iframe
     * src=a>x</iframe>' becomes 'x</iframe>'. Other html comes back unchanged.
     */
    private String stripTag(String html, String tag) {
        if (html.contains("http://www.tudou.com")) {
            StringBuffer dealedFrame = new StringBuffer();
            Pattern pattern = Pattern.compile("<\\s*" + tag + "\\s+([^>]*)\\s*>");
            Matcher matcher = pattern.matcher(html);
            boolean result = matcher.find();
            while (result) {
                matcher.appendReplacement(dealedFrame, "");
                result = matcher.find();
            }
            matcher.appendTail(dealedFrame);
            return dealedFrame.toString();
        } else {
            return html;
        }
    }

    /**
     * 启动Activity
     */
    public static void start(Context context, AppInfo appInfo) {
        Bundle extras = new Bundle();
        extras.putSerializable(BUNDLE_APPINFO, appInfo);
        // Marks the screen as opened for an app item, so linked items open as apps and loadDetail
        // sends type 0.
        extras.putBoolean(BUNDLE_IS_FROM_COOLPLAY, true);
        startActivityThrottled(context, NewsDetailActivity.class, extras);
    }

    private void readIntent(Intent intent) {
        // The extra must hold an AppInfo; a missing one fails on the next line.
        appInfo = (AppInfo) intent.getSerializableExtra(BUNDLE_APPINFO);
        title = appInfo.title;
        brief = appInfo.brief;
        // An empty brief falls back to the title, so the share text is the title in that case.
        brief = TextUtils.isEmpty(brief) ? title : brief;
        iconUrl = appInfo.iconUrl;
        fromCoolplay = intent.getBooleanExtra(BUNDLE_IS_FROM_COOLPLAY, false);
    }

    public static void bindAppTag(View view, AppInfo info) {
        // Items without an id are left untagged and get no click listener.
        if (info != null && info.id != null) {
            view.setTag(R.id.tag_app, info);
            view.setOnClickListener(appClickListener);
        }
    }

    void bindDetail(AppDetailData data) {
        // A null detail leaves the screen as it was.
        appInfo = data.detail;
        if (appInfo != null) {

            shareUrl = appInfo.shareUrl;
            titleView.setText(appInfo.title);
            dateView.setText(appInfo.author + "  " + appInfo.releaseTime);
            // The article content is wrapped in the article_detail_templet string resource before
            // loading.
            String content = getString(R.string.article_detail_templet, appInfo.content);
            // On API levels above 18, html that has a tudou iframe gets its opening iframe tags
            // removed by stripTag.
            if (Build.VERSION.SDK_INT > 18 && hasTudouFrame(content)) {
                content = stripTag(content, "iframe");
            }
            // Clears the old page, then loads the html with play.91.com as both base URL and
            // history URL.
            webView.clearView();
            webView.loadDataWithBaseURL("http://play.91.com", content, "text/html", "UTF-8",
                    "http://play.91.com");

            // With a valid app, both panels are bound but only the in-content one shows. The
            // scroll listener is attached only here, so topInfo toggles only on pages with an app.
            if (data.app != null && data.app.id != null) {
                appInfoView.bind(data.app);
                topInfo.bind(data.app);
                appInfoView.setVisibility(View.VISIBLE);
                topInfo.setVisibility(View.GONE);
                bindScrollListener();
            } else {
                appInfoView.setVisibility(View.GONE);
                topInfo.setVisibility(View.GONE);
            }
            // Without an ad id, the banner keeps the GONE state set in initViews.
            if (data.advertisement != null && data.advertisement.id != null) {
                ImageLoader.getInstance().displayImage(data.advertisement.bannerUrl, adImage);
                adImage.setVisibility(View.VISIBLE);
                // Ad clicks route the same way as related items, by fromCoolplay.
                if (fromCoolplay)
                    bindAppTag(adImage, data.advertisement);
                else
                    bindArticleTag(adImage, data.advertisement);
            }

            if (data.relatedApps != null && data.relatedApps.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(this);
                for (AppInfo app : data.relatedApps) {
                    // Null or id-less entries are skipped; the group stays hidden until
                    // NewsDetailWebViewClient reports that the page has finished.
                    if (app == null || app.id == null) {
                        continue;
                    }
                    relateGroup.addView(createRelatedView(inflater, app));
                }
            }
        }
    }

    /**
     * Opens the detail in article mode. Without the coolplay extra, readIntent sets fromCoolplay
     * false, so loadDetail sends type 1 and linked items open as articles.
     */
    public static void startArticle(Context context, AppInfo object) {
        Bundle extras = new Bundle();
        extras.putSerializable(BUNDLE_APPINFO, object);
        startActivityThrottled(context, NewsDetailActivity.class, extras);
    }

    /**
     * Same rule as bindAppTag, but clicks go to ArticleItemClickListener.
     */
    public static void bindArticleTag(View view, AppInfo info) {
        if (info != null && info.id != null) {
            view.setTag(R.id.tag_app, info);
            view.setOnClickListener(articleClickListener);
        }
    }

    /**
     * 判断是否有土豆视频
     */
    private boolean hasTudouFrame(String html) {
        // Matches lazily from '<iframe' up to, but not including, the next '</iframe>', so an
        // iframe with no closing tag is not matched. The first match containing the tudou host
        // returns true.
        Pattern pattern = Pattern.compile("<iframe([\\s\\S]*?)>([\\s\\S]*?)+(?=</iframe>)");
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            String iframe = matcher.group();
            if (iframe.contains("http://www.tudou.com"))
                return true;
        }
        return false;
    }

    private void initViews() {
        detailView = findViewById(R.id.detail_view);
        appInfoView = new AppInfoPanel(this, R.id.app_info_view);
        topInfo = new AppInfoPanel(this, R.id.app_info_top);
        titleView = (TextView) findViewById(R.id.tv_title);
        dateView = (TextView) findViewById(R.id.tv_date);
        webView = (WebView) findViewById(R.id.webView);
        adImage = (TensileImageView) findViewById(R.id.iv_ad);
        // The ad banner and related group start hidden; bindDetail and the page-finished callback
        // reveal them.
        adImage.setVisibility(View.GONE);
        relateGroup = (LinearLayout) findViewById(R.id.relate_item_group);
        relateGroup.setVisibility(View.GONE);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        setupWebView();

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    private void setupWebView() {
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        // Scripts and DOM storage are on, file access is off, and LOAD_NO_CACHE makes each load
        // skip the cache.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setSaveFormData(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用数据库
        settings.setDomStorageEnabled(true);
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 加载图片
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        // Page events go to NewsDetailWebViewClient, which reveals the related list when loading
        // ends.
        webView.setWebChromeClient(new NewsDetailChromeClient(this));
        webView.setWebViewClient(pageClient);
    }

    private void bindScrollListener() {
        // The scrollView1 layout view must be a MySrollView, which reports scroll offsets to
        // NewsDetailScrollListener.
        MySrollView scrollView = (MySrollView) findViewById(R.id.scrollView1);
        scrollView.setOnScrollListener(new NewsDetailScrollListener(this));
    }

    final boolean isTopInfoVisible() {
        return topInfo.getVisibility() == View.VISIBLE;
    }

    private void loadDetail() {
        showLoadingAt(R.id.loading_layout);
        // A request needs id and targetType; without them the loading area shows
        // failed_data_error, and a retry hits the same check.
        if (appInfo != null && appInfo.id != null && appInfo.targetType != null) {
            // The middle argument is 0 for items opened by start and 1 for articles.
            ApiClient.fetchItemDetail(this, appInfo.id, fromCoolplay ? 0 : 1,
                    new NewsDetailCallback(this));
        } else {
            showLoadingError(R.string.failed_data_error);
        }
    }

    private DownloadTaskObserver createDownloadListener() {
        return new AppInfoUpdater(this);
    }

    private void refreshInfo() {
        // Rebinds both buttons from their tagged apps on resume, picking up download changes made
        // while no listener was registered.
        appInfoView.rebindButton();
        topInfo.rebindButton();
    }

    @Override
    protected void onLoadingRetry(Context context) {
        loadDetail();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                // Sharing waits until loading ends, since shareUrl is filled only when bindDetail
                // runs.
                if (!isLoading()) {
                    AppInfo share = new AppInfo();
                    share.name = title;
                    share.brief = brief;
                    share.iconUrl = iconUrl;
                    share.shareUrl = shareUrl;
                    ShareDialog.showShareDialog(getSupportFragmentManager(), share);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // loadDetail reads the appInfo and fromCoolplay set here, and the download listener is
        // created here before onResume adds it.
        readIntent(getIntent());
        initViews();
        downloadListener = createDownloadListener();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Stops the current load and swaps in an empty page before the activity goes.
        webView.stopLoading();
        webView.loadDataWithBaseURL("http://play.91.com", "", "text/html",
                "UTF_8", "http://play.91.com");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The observer is removed on pause and re-added on resume, so panel buttons change only
        // while the screen is active.
        AppDownloadManager.getInstance().removeListener(downloadListener);
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        AppDownloadManager.getInstance().addListener(downloadListener);
        refreshInfo();
    }

}
