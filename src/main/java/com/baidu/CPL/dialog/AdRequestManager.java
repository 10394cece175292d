/*
 * Keeps the SDK's configuration and its server session in one singleton that is created eagerly.
 * init writes the app id and task id as strings into PrefsUtil's file, and the getters parse them
 * back, so the values survive restarts and read as 0 before init. getSessionId fetches the session
 * lazily with a blocking POST and caches it in a field guarded by the object's monitor. The cached
 * id is returned until resetSession clears it. requestDownload forwards everything to BaiTongApi,
 * filling in the stored app id.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import com.baidu.tongbao.bean.AppDownloadInfo;
import com.baidu.tongbao.bean.BaiTongServerMessage;
import com.baidu.tongbao.bean.Session;
import com.baidu.tongbao.web.OnReceiveListener;
import com.norvania.base.http.json.JsonUtils;

import java.util.HashMap;

import org.apache.http.entity.ByteArrayEntity;

/**
 * The SDK's link to the BaiTong server: the ids given at initialization (kept in the SDK's
 * preferences), the session every request carries, and the requests, which BaiTongApi sends.
 */
public class AdRequestManager {

    private static final String SESSION_URL = "http://203.0.113.11:8080/baibao/session";

    /**
     * Built when the class loads, so getInstance needs no locking and never returns null.
     */
    private static final AdRequestManager instance = new AdRequestManager();

    /**
     * Null until a fetch succeeds, and null again after resetSession; it is read and written only
     * inside the synchronized methods.
     */
    private String sessionId;

    public static AdRequestManager getInstance() {
        return instance;
    }

    // ---- config ----

    public void init(Context context, long appId, int taskId) {
        // Stored as text, e.g. appId 12345 becomes "12345"; the typed getters convert it back.
        PrefsUtil.putString(context, "appId", String.valueOf(appId));
        PrefsUtil.putString(context, "taskId", String.valueOf(taskId));
    }

    public long getAppId(Context context) {
        // Falls back to "0", so before init this gives 0 rather than throwing.
        return Long.parseLong(PrefsUtil.getString(context, "appId", "0"));
    }

    public int getTaskId(Context context) {
        return Integer.parseInt(PrefsUtil.getString(context, "taskId", "0"));
    }

    /** The host app passes its channel as the task id. */
    public String getChannel(Context context) {
        // The task id in decimal, e.g. 7 gives "7", and "0" before init.
        return String.valueOf(getTaskId(context));
    }

    public void setUserId(Context context, String userId) {
        PrefsUtil.putString(context, "userId", userId);
    }

    public String getUserId(Context context) {
        // Empty string, not null, when never set; FloatViewClickListener treats empty as not
        // configured.
        return PrefsUtil.getString(context, "userId", "");
    }

    // ---- session ----

    /**
     * The current session id, asked of the server when there is none; null when it cannot be
     * had. Blocks, so it is called off the main thread.
     */
    public synchronized String getSessionId(Context context) {
        // The whole check-and-fetch runs under the lock, so a second caller waits for the first
        // fetch and then gets its cached id instead of starting another fetch.
        if (sessionId == null) {
            try {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("appId", getAppId(context));
                // The device id is sent to the server under the name appKey.
                params.put("appKey", DeviceInfo.getDeviceId(context));
                RequestParams requestParams = new RequestParams();
                // The body is the JSON of both parameters in UTF-8, as built by RequestEncoder.
                requestParams.setEntity(new ByteArrayEntity(RequestEncoder.encode(context, params)));
                HttpRequester.getInstance().setTimeout(20000);
                ResponseData response = HttpRequester.getInstance().post(context, SESSION_URL, requestParams,
                        ResponseData.class);
                // Two layers of JSON: the body decodes as UTF-8 into a BaiTongServerMessage, and
                // that message's content string is parsed again into a Session.
                BaiTongServerMessage message = JsonUtils.fromJson(new String(response.getBody(), "utf-8"),
                        BaiTongServerMessage.class);
                Session session = JsonUtils.fromJson(message.content, Session.class);
                sessionId = session.sessionId;
            } catch (Exception e) {
                // Any failure here, from the network, from parsing or from a null along the way,
                // is only logged; sessionId stays null, so the method returns null and the next
                // call tries again.
                ErrorReporter.report(this, e);
            }
        }
        return sessionId;
    }

    public synchronized void resetSession() {
        // Forces the next getSessionId to ask the server again.
        sessionId = null;
    }

    public void requestSession(Context context, OnReceiveListener<String> listener) {
        SessionFetcher.requestSessionId(context, listener);
    }

    // ---- requests ----

    /**
     * Asks for an ad's file (complete 0) or reports it downloaded (complete 1). The request's URL
     * carries the session by itself, so the first argument is not sent.
     */
    public void requestDownload(Context context, String unused, String deviceId, String billingAddress,
            String appKey, String baiduId, String packageName, String point, String name, int complete,
            OnReceiveListener<AppDownloadInfo> listener) {
        // The app id comes from the stored preferences, not from the caller.
        BaiTongApi.downloadApp(context, getAppId(context), deviceId, billingAddress, appKey, baiduId, packageName,
                point, name, complete, listener);
    }
}
