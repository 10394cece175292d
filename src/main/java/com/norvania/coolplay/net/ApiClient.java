/*
 * Builds one request object per server call, fills in an action code and the call's arguments, and
 * hands it to one of two send paths. Most calls go through sendRequest, which serializes the
 * request to JSON and lets HttpEngine run it with a JsonResponseHandler. The gift calls built on
 * GiftInfo go through sendRequestAsync, which runs ApiRequestTask so a session id is attached and
 * thrown errors are retried. Every call posts to BASE_URL and expects an ApiResponse whose data
 * text the handler decodes into the callback's type.
 */
package com.norvania.coolplay.net;

import android.content.Context;

import com.norvania.base.http.HttpEngine;
import com.norvania.coolplay.data.ClientId;
import com.norvania.coolplay.model.AppDetailData;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.model.BaseRequest;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.model.GiftList;
import com.norvania.coolplay.model.HomeData;
import com.norvania.coolplay.model.RecommendData;
import com.norvania.coolplay.model.UpdateInfo;
import com.norvania.coolplay.model.WeekRankingData;
import com.norvania.coolplay.ui.gift.GiftResponse;

import java.util.List;

/**
 * API 客户端，所有的接口请求都通过此客户端。
 */
public class ApiClient {

    /** 所有接口请求的地址 */
    public static final String BASE_URL = "http://api.gamecenter.example/api.php/Api/index";

    /**
     * Sends action code 1001 with no other fields set; the reply data is decoded as UpdateInfo.
     */
    public static void fetchVersion(Context context, ApiCallback<UpdateInfo> callback) {
        AppInfo request = new AppInfo();
        request.action = 1001;
        sendRequest(context, request, callback);
    }

    /**
     * The contact string is stored in the email field whatever form it takes; neither value is
     * checked before sending.
     */
    public static void sendFeedback(Context context, String content, String contact, ApiCallback<AppInfo> callback) {
        AppInfo request = new AppInfo();
        request.action = 1002;
        request.content = content;
        request.email = contact;
        sendRequest(context, request, callback);
    }

    /**
     * Action 32003 with no arguments; the reply is decoded as RecommendData, like
     * fetchSingleRecommend, which differs only in its action code.
     */
    public static void fetchOnlineRecommend(Context context, ApiCallback<RecommendData> callback) {
        AppInfo request = new AppInfo();
        request.action = 32003;
        sendRequest(context, request, callback);
    }

    public static void fetchHomePage(Context context, ApiCallback<HomeData> callback) {
        AppInfo request = new AppInfo();
        request.action = 30001;
        sendRequest(context, request, callback);
    }

    /**
     * The id is sent unchanged under action 30013 and the reply is decoded as a list of AppInfo.
     */
    public static void fetchNewsBanners(Context context, int id, ApiCallback<List<AppInfo>> callback) {
        AppInfo request = new AppInfo();
        request.action = 30013;
        request.id = id ;
        sendRequest(context, request, callback);
    }


    /**
     * A single item is looked up by id under action 30005 and decoded as one AppInfo.
     */
    public static void fetchItemById(Context context, int id, ApiCallback<AppInfo> callback) {
        AppInfo request = new AppInfo();
        request.action = 30005;
        request.id = id;
        sendRequest(context, request, callback);
    }

    /**
     * The category goes into id, while index and size are passed through with no range check, so
     * paging limits are left to the server.
     */
    public static void fetchItemsByCategory(Context context, int categoryId, int index, int size, ApiCallback<List<AppInfo>> callback) {
        AppInfo request = new AppInfo();
        request.action = 30006;
        request.id = categoryId;
        request.index = index;
        request.size = size;
        sendRequest(context, request, callback);
    }

    /**
     * The page size is fixed at 4 here, so callers cannot ask for more or fewer recommendations.
     */
    public static void fetchRecommendedApps(Context context, int appId, ApiCallback<List<AppInfo>> callback) {
        AppInfo request = new AppInfo();
        request.action = 30008;
        request.id = appId;
        request.size = 4;
        sendRequest(context, request, callback);
    }

    /**
     * targetType travels beside id under action 30007, and the reply is decoded as AppDetailData
     * rather than AppInfo.
     */
    public static void fetchItemDetail(Context context, int id, int targetType, ApiCallback<AppDetailData> callback) {
        AppInfo request = new AppInfo();
        request.action = 30007;
        request.id = id;
        request.targetType = targetType;
        sendRequest(context, request, callback);
    }

    /**
     * The keyword is sent unchanged; a null or empty keyword is not rejected here.
     */
    public static void searchApps(Context context, String keyword, ApiCallback<List<AppInfo>> callback) {
        AppInfo request = new AppInfo();
        request.action = 30010;
        request.keyword = keyword;
        sendRequest(context, request, callback);
    }

    /**
     * The whole list of package names goes out in one request, so a long list means one large
     * request body.
     */
    public static void fetchUpdates(Context context, List<String> packageNames, ApiCallback<List<AppInfo>> callback) {
        AppInfo request = new AppInfo();
        request.action = 2001;
        request.packageNames = packageNames;
        sendRequest(context, request, callback);
    }

    /**
     * Unlike the other calls, the caller's type becomes the action code itself, so any action can
     * be sent with no other fields set.
     */
    public static void fetchItemsByType(Context context, int type, ApiCallback<List<AppInfo>> callback) {
        AppInfo request = new AppInfo();
        request.action = type;
        sendRequest(context, request, callback);
    }

    /**
     * Here the type is placed in id under the fixed action 30002, together with index and size.
     */
    public static void fetchItemsByRange(Context context, int type, int index, int size, ApiCallback<List<AppInfo>> callback) {
        AppInfo request = new AppInfo();
        request.action = 30002;
        request.id = type;
        request.index = index;
        request.size = size;
        sendRequest(context, request, callback);
    }

    /**
     * The reply data is decoded as a plain list of strings.
     */
    public static void fetchTags(Context context, ApiCallback<List<String>> callback) {
        AppInfo request = new AppInfo();
        request.action = 30009;
        sendRequest(context, request, callback);
    }

    public static void fetchSingleRecommend(Context context,  ApiCallback<RecommendData> callback) {
        AppInfo request = new AppInfo();
        request.action = 31003;
        sendRequest(context, request, callback);
    }

    /**
     * uid comes from ClientId; because the request is a GiftInfo sent by the async path, a session
     * id is added before sending.
     */
    public static void fetchMyGifts(Context context, int index, int pageSize, ApiCallback<List<GiftInfo>> callback) {
        GiftInfo reqeust = new GiftInfo();

        reqeust.action = 4004;
        reqeust.uid = ClientId.getInstance().getClientId();
        reqeust.index = index;
        reqeust.size = pageSize;
        sendRequestAsync(context, reqeust, callback);
    }

    /**
     * Sends only the gift id; without a session the callback gets onFailure and onFinish and no
     * request goes out.
     */
    public static void fetchGift(Context context, int cid, ApiCallback<GiftInfo> callback) {
        GiftInfo request = new GiftInfo();
        request.action = 4002;
        request.id = cid;

        sendRequestAsync(context, request, callback);
    }

    /**
     * Claiming sends both the gift id and the client id as uid; the reply is decoded as
     * GiftResponse.
     */
    public static void claimGift(Context context, int cid, ApiCallback<GiftResponse> callback) {
        GiftInfo request = new GiftInfo();
        request.action = 4003;
        request.id = cid;
        request.uid = ClientId.getInstance().getClientId();

        sendRequestAsync(context, request, callback);
    }

    /**
     * 按类型获取礼包列表.
     *
     * @param context
     * @param type
     * @param index
     * @param size
     */
    public static void fetchGiftsByType(Context context, String type, int index, int size, ApiCallback<List<GiftInfo>> callback) {
        // Although it returns gifts, this call builds an AppInfo and uses sendRequest, so no
        // session id is attached and there are no retries.
        AppInfo request = new AppInfo();
        request.action = 30015;
        request.type = type;
        request.index = index;
        request.size = size;
        sendRequest(context, request, callback);
    }

    public static void fetchWeekRanking(Context context, ApiCallback<WeekRankingData> callback) {
        AppInfo request = new AppInfo();
        request.action = 30012;
        sendRequest(context, request, callback);
    }

    public static void fetchGiftHome(Context context, ApiCallback<GiftList> callback) {
        AppInfo request = new AppInfo();
        request.action = 30014;
        sendRequest(context, request, callback);
    }

    public static void fetchOnlineSoar(Context context, ApiCallback<List<AppInfo>> callback) {
        AppInfo request = new AppInfo();
        request.action = 32004;
        sendRequest(context, request, callback);
    }

    public static void fetchSingleSoar(Context context, ApiCallback<List<AppInfo>> callback) {
        AppInfo request = new AppInfo();
        request.action = 31004;
        sendRequest(context, request, callback);
    }



    /**
     * The same entity object goes to JsonResponseHandler, so onFinish receives the request that
     * was actually sent; ApiResponse.class is the response type handed to HttpEngine.
     */
    private static <T> void sendRequest(Context context, BaseRequest request, ApiCallback<T> callback) {
        JsonRequestEntity jsonRequestEntity = new JsonRequestEntity(request);
        HttpEngine.getInstance().request(context, BASE_URL, jsonRequestEntity, ApiResponse.class, new JsonResponseHandler(callback,jsonRequestEntity));
    }

    /**
     * The array order (context, URL, request, response class, handler) must match the indices read
     * in ApiRequestTask.doInBackground; the handler is a RawResponseHandler.
     */
    private static <T> void sendRequestAsync(Context context, BaseRequest request, ApiCallback<T> callback) {
        ApiRequestTask task = new ApiRequestTask();
        task.execute(null, new Object[]{context, BASE_URL, request, ApiResponse.class,
                new RawResponseHandler( callback)});
    }

}
