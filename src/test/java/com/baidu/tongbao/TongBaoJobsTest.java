/*
 * Drives the SDK the way the wall and shop pages would. It opens dialogs through TongBaoPlatform,
 * reaches their WebViews, clients and JavaScript bridges through Robolectric shadows, and checks
 * URLs, visibility, toasts, dialogs and notifications. Network work runs off the main thread, so
 * await and idleFor keep idling the main looper and sleeping until a condition holds or the time
 * is up. awaitLoaded spots a new wall load only by its URL, which is why tests load about:blank
 * before the step they check.
 */
package com.baidu.tongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.CPL.dialog.AdDownloadManager;
import com.baidu.CPL.dialog.AdRequestManager;
import com.baidu.CPL.dialog.BaiTongApi;
import com.baidu.CPL.dialog.LoginDialog;
import com.baidu.CPL.dialog.ShopDialog;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.tongbao.bean.AdBean;
import com.baidu.tongbao.bean.AppStatus;
import com.baidu.tongbao.bean.Point;
import com.baidu.tongbao.dialog.IntegralwallDialog;
import com.baidu.tongbao.dialog.IntegralwallJavaScriptInterface;
import com.baidu.tongbao.provider.TongBaoPlatform;
import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;
import com.baidu.tongbao.xlistview.XListView;
import com.norvania.coolplay.R;
import com.norvania.coolplay.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The integral-wall SDK's jobs through TongBaoPlatform and the wall page's JS bridge, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TongBaoJobsTest {

    /**
     * Per-test server rule that answers the HTTP requests the SDK and fetch make in these tests.
     */
    @Rule
    public final StandInServer standIn = new StandInServer(false);

    private Activity activity;

    @Before
    public void setUp() {
        // Both storages report 100000 blocks, all of them free, so checks for free space before a
        // download see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // The account manager is reached as a shared instance, so each test is logged out first to
        // start signed out.
        SapiAccountManager.getInstance().logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void wallNeedsIdsThenOpensWithSessionAndRetries() {
        // Before initialize, the wall does not open and only shows a toast.
        TongBaoPlatform.showIntegralwallDialog(activity);
        assertEquals("请初始化appId和taskId", ShadowToast.getTextOfLatestToast());

        TongBaoPlatform.initialize(activity, 3, 8);
        // Waits for the download manager's loaded flag before the wall is opened.
        await(() -> AdDownloadManager.getInstance(activity).loaded);
        WebView web = openWall();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://203.0.113.10:8080/baibao/index.jsp?sessionId="));
        assertTrue(url, url.endsWith("&first=true"));
        // The session id must be filled in, not the text null.
        assertFalse(url, url.contains("sessionId=null"));

        // the page fails to load: the fail view; a tap on it loads the wall again
        Dialog wall = ShadowDialog.getLatestDialog();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        View loading = (View) wall.findViewById(R.id.tongbao_loading_img).getParent();
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onReceivedError(web, -2, "offline", url);
        TextView failText = (TextView) wall.findViewById(R.id.tongbao_load_failed_text);
        View fail = (View) failText.getParent();
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("加载失败，点击重试", failText.getText().toString());
        // The blank load replaces the last URL, so awaitLoaded below passes only on the retry's
        // own load, marked first=false.
        web.loadUrl("about:blank");
        fail.performClick();
        assertEquals(View.GONE, fail.getVisibility());
        awaitLoaded(web, "&first=false");
    }

    @Test
    public void loginDialogSignsInOrFailsAndLogoutSignsOut() {
        // A one-element array lets the anonymous listener record which callback ran.
        final String[] result = new String[1];
        AuthorizationListener listener = new AuthorizationListener() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFailed(int code, String msg) {
                result[0] = "failed";
            }
        };
        // An empty name makes the login form fail; in both outcomes the dialog closes and a toast
        // reports the result.
        submitLogin(listener, "");
        assertEquals("failed", result[0]);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SapiAccountManager.getInstance().isLogin());

        submitLogin(listener, "tester");
        assertEquals("success", result[0]);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("tester", SapiAccountManager.getInstance().getSession().username);

        TongBaoPlatform.logoutBaiduAccount(activity);
        assertFalse(SapiAccountManager.getInstance().isLogin());
    }

    @Test
    public void shopLoadsPageWithCookieAndFollowsControlUrls() {
        // Signing in first gives the session the value the shop cookie must carry.
        submitLogin(null, "tester");
        TongBaoPlatform.initialize(activity, 3, 8);
        TongBaoPlatform.showShopDialog(activity);
        ShopDialog shop = (ShopDialog) ShadowDialog.getLatestDialog();
        WebView web = (WebView) shop.findViewById(R.id.tongbao_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://mall.portal.example/shop/index?appId=3&appKey="));
        assertTrue(url, url.endsWith("&appType=sdk&appOs=1"));
        assertTrue(CookieManager.getInstance().getCookie("http://mall.portal.example").contains(
                "BDUSS=" + SapiAccountManager.getInstance().getSession("bduss")));

        // every page is checked: a page that is there keeps the fail view hidden, a missing one shows it
        WebViewClient client = shadowOf(web).getWebViewClient();
        View fail = (View) shop.findViewById(R.id.tongbao_load_failed_text).getParent();
        client.onPageStarted(web, url, null);
        // Half a second lets the check of an existing page finish without showing the fail view.
        idleFor(500);
        assertEquals(View.GONE, fail.getVisibility());
        client.onPageStarted(web, "http://mall.portal.example/missing", null);
        await(() -> fail.getVisibility() == View.VISIBLE);
        // a page that fails to load is hidden; tapping the fail view reloads it, and the page loaded shows
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(View.INVISIBLE, web.getVisibility());
        fail.performClick();
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());

        shadowOf(web).setCanGoBack(true);
        // Control URLs are consumed instead of loaded: the first goes back once in history and
        // keeps the shop open, the second closes the shop.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://middle.com/?%7B%22act%22%3A2%7D"));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(shop.isShowing());
        client.shouldOverrideUrlLoading(web, "http://middle.com/?%7B%22act%22%3A1%7D");
        assertFalse(shop.isShowing());
    }

    /** The shop finds the user from the BDUSS cookie: it shows the wall's points; an exchange charges them or is refused. */
    @Test
    public void shopShowsPointsAndChargesOrRefusesAnExchange() throws Exception {
        submitLogin(null, "tester");
        TongBaoPlatform.initialize(activity, 3, 8);
        String uid = SapiAccountManager.getInstance().getSession("uid");
        final boolean[] gained = new boolean[1];
        BaiTongApi.gainPoint(activity, 3, "device", 9002, "0", uid, 3, "android", new OnReceiveListener<Point>() {
            @Override
            public void onSucceed(Point point) {
                gained[0] = true;
            }

            @Override
            public void onError(ErrorEnum error) {
            }
        });
        await(() -> gained[0]);

        TongBaoPlatform.showShopDialog(activity);
        WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.tongbao_webview);
        String cookie = CookieManager.getInstance().getCookie("http://mall.portal.example");
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl(), cookie).contains("我的积分：50"));
        String charged = fetch("http://mall.portal.example/shop/exchange?goods=4", cookie);
        assertTrue(charged, charged.contains("已兑换：游戏加速券") && charged.contains("我的积分：10"));
        String refused = fetch("http://mall.portal.example/shop/exchange?goods=2", cookie);
        assertTrue(refused, refused.contains("积分不足") && refused.contains("我的积分：10"));
        // the wall page shows the same balance
        assertTrue(fetch("http://203.0.113.10:8080/baibao/index.jsp?sessionId=s&first=false&baiduId=" + uid, null)
                .contains("我的积分：10"));
    }

    /**
     * A plain HTTP GET outside the WebView that sends the given cookie so the shop can recognise
     * the user; the body is read as UTF-8.
     */
    private static String fetch(String url, String cookie) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Cookie", cookie);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void wallBridgeBackLoginAndDownload() {
        TongBaoPlatform.initialize(activity, 3, 8);
        WebView web = openWall();
        Dialog wall = ShadowDialog.getLatestDialog();
        IntegralwallJavaScriptInterface bridge =
                (IntegralwallJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");

        shadowOf(web).setCanGoBack(true);
        // back(false) navigates the page history; back(true) at the end closes the dialog instead.
        bridge.back(false);
        // idleFor(0) still idles once, which runs what the bridge posted to the main thread.
        idleFor(0);
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // signed out, login and download both open the login dialog
        bridge.login();
        idleFor(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        bridge.download("ad101", "星辰传说", "com.example.game.stars", "1.1.0", "http://203.0.113.11:8080/files/x.apk",
                "bill-101", "20");
        idleFor(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // signing in there reloads the wall, for the user, once it has the focus again
        submit(ShadowDialog.getLatestDialog(), "tester");
        // The wall reloads only when it regains focus, and then carries the signed-in user's uid
        // in baiduId.
        web.loadUrl("about:blank");
        wall.onWindowFocusChanged(true);
        awaitLoaded(web, "&baiduId=" + SapiAccountManager.getInstance().getSession().uid);

        // signed in, login opens the shop
        bridge.login();
        idleFor(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShopDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // an app the server does not know: its error as a toast
        bridge.download("ad999", "未知应用", "com.example.none", "1", "http://203.0.113.11:8080/files/y.apk",
                "bill-999", "10");
        // The toast is awaited because it appears only after the request made off the main thread
        // has answered.
        await(() -> "无法识别的传入参数".equals(ShadowToast.getTextOfLatestToast()));

        // download: asks the server for the file, shows a notification, fetches the file, opens the
        // installer, reports completion and reloads the wall
        web.loadUrl("about:blank");
        bridge.download("ad101", "星辰传说", "com.example.game.stars", "1.1.0", "http://203.0.113.11:8080/files/x.apk",
                "bill-101", "20");
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).size() == 1);
        assertEquals("开始为您下载星辰传说,请到顶部通知栏查看", ShadowToast.getTextOfLatestToast());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.baidu.tongbao.notification.ClickReceiver", tap.getComponent().getClassName());
        // Waits until the installer activity has been started; it is then taken off the queue and
        // checked for the APK MIME type.
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // No notification is left once the installer has started.
        assertEquals(0, shadowOf(nm).size());
        awaitLoaded(web, "&first=false");
        assertTrue(wall.isShowing());

        bridge.back(true);
        assertFalse(wall.isShowing());
    }

    /** A closed wall hears no more of downloads: a reported download reloads only the wall still open. */
    @Test
    public void closedWallNoLongerReloadsOnDownloads() {
        submitLogin(null, "tester");
        TongBaoPlatform.initialize(activity, 3, 8);
        WebView closed = openWall();
        ((IntegralwallJavaScriptInterface) shadowOf(closed).getJavascriptInterface("android")).back(true);
        WebView open = openWall();
        // Both walls are blanked so that any reload shows in their last URL; idleFor(300) then
        // gives the closed wall time to reload if it were still listening.
        closed.loadUrl("about:blank");
        open.loadUrl("about:blank");
        ((IntegralwallJavaScriptInterface) shadowOf(open).getJavascriptInterface("android")).download("ad110",
                "数独大师", "com.example.game.sudoku", "1.2.2", "http://203.0.113.11:8080/files/s.apk", "bill-110", "10");
        awaitLoaded(open, "&first=false");
        idleFor(300);
        assertEquals("about:blank", shadowOf(closed).getLastLoadedUrl());
    }

    /** A download whose host cannot be resolved fails with a toast instead of trying forever. */
    @Test
    public void downloadFromUnknownHostFails() {
        TongBaoPlatform.initialize(activity, 3, 8);
        AdBean bean = ad(113, "王国守卫", "com.example.game.kingdom");
        bean.downloadUrl = "http://files.invalid/files/kingdom.apk";
        // The standard Java proxy property makes the request to the unresolvable host go direct
        // instead of through any configured HTTP proxy; finally clears it so that other tests keep
        // their settings.
        System.setProperty("http.nonProxyHosts", "files.invalid");
        try {
            AdDownloadManager.getInstance(activity).startDownload(activity, bean);
            await(() -> "王国守卫下载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("http.nonProxyHosts");
        }
        // A failed download leaves the ad paused rather than still downloading.
        assertEquals(AppStatus.PAUSE.ordinal(), bean.appStatus);
    }

    @Test
    public void notificationTapPausesAndDestroyStopsDownloads() throws Exception {
        TongBaoPlatform.initialize(activity, 3, 8);
        AdDownloadManager manager = AdDownloadManager.getInstance(activity);
        AdBean tapped = ad(104, "暗夜猎手", "com.example.game.hunter");
        manager.startDownload(activity, tapped);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the content intent and idling delivers it as a tap would.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        idleFor(0);
        assertEquals(AppStatus.PAUSE.ordinal(), tapped.appStatus);
        // The manager no longer tracks the paused download by its URL.
        assertNull(manager.findByUrl(tapped.downloadUrl));

        AdBean running = ad(107, "忍者奔跑", "com.example.game.ninja");
        manager.startDownload(activity, running);
        // destroy pauses downloads still running and removes every notification.
        TongBaoPlatform.destroy(activity);
        assertEquals(AppStatus.PAUSE.ordinal(), running.appStatus);
        assertEquals(0, shadowOf(nm).size());
    }

    /** A refresh stopped after the footer sprang back closes the header, not the footer. */
    @Test
    public void stopRefreshClosesHeaderAfterFooterSpringBack() {
        XListView list = new XListView(activity);
        String[] rows = new String[40];
        Arrays.fill(rows, "任务");
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setPullLoadEnable(true);
        activity.setContentView(list);
        idleFor(0);
        // Selecting past the last row puts the list at its end, so the footer is on screen.
        list.setSelection(rows.length);
        idleFor(0);
        // the footer pulled up past its threshold and let go springs back
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A press at y 500 and a move and release at y 400 make a 100 px upward pull at x 200,
            // with every event time 0.
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 200, action == MotionEvent.ACTION_DOWN ? 500 : 400, 0));
        }
        list.startRefresh();
        list.stopRefresh();
        // Runs 500 ms of looper time for the refresh's scroll; computeScroll then applies the
        // scroller's final position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.computeScroll();
        // The header container sits two parents above its content, and a height of 0 means the
        // header is closed.
        View headerContainer = (View) XListView.getHeaderContent(list).getParent().getParent();
        assertEquals(0, headerContainer.getLayoutParams().height);
    }

    /**
     * The download URL is built from the package name, so each ad gets a distinct URL that
     * findByUrl can look up.
     */
    private static AdBean ad(int id, String name, String pkg) {
        AdBean bean = new AdBean();
        bean.appId = id;
        bean.name = name;
        bean.packageName = pkg;
        bean.version = "1";
        bean.downloadUrl = "http://203.0.113.11:8080/files/" + pkg + ".apk?size=4000000";
        return bean;
    }

    /**
     * Opens the wall, reaches its WebView through IntegralwallDialog.getWebView, and waits until
     * any wall URL has loaded.
     */
    private WebView openWall() {
        TongBaoPlatform.showIntegralwallDialog(activity);
        WebView web = IntegralwallDialog.getWebView((IntegralwallDialog) ShadowDialog.getLatestDialog());
        awaitLoaded(web, "");
        return web;
    }

    /**
     * The listener may be null; the latest dialog is taken as the login dialog just opened.
     */
    private void submitLogin(AuthorizationListener listener, String name) {
        TongBaoPlatform.showBaiduLoginDialog(activity, listener);
        submit(ShadowDialog.getLatestDialog(), name);
    }

    /** Submits the login dialog's form as its page would. */
    private static void submit(Dialog login, String name) {
        // Calls the login method of the sapi JavaScript interface directly instead of rendering
        // the page.
        SapiWebView web = (SapiWebView) login.findViewById(R.id.sapi_webview);
        ((SapiWebView.LoginForm) shadowOf(web).getJavascriptInterface("sapi")).login(name);
        idleFor(0);
    }

    /**
     * The prefix check ignores every other page, and tail narrows the match to one load; an empty
     * tail matches any wall URL.
     */
    private static void awaitLoaded(WebView web, String tail) {
        await(() -> {
            String url = shadowOf(web).getLastLoadedUrl();
            return url != null && url.startsWith("http://203.0.113.10:8080/baibao/index.jsp?") && url.contains(tail);
        });
    }

    /**
     * Runs at least once, so idleFor(0) idles the main looper once; longer waits give background
     * work time to post its results.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Polls up to 1000 times, 10 ms apart, which is about ten seconds plus idling time; the final
     * assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Wraps the checked InterruptedException in an unchecked one, so the helpers and lambdas that
     * call it need no throws clause.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
