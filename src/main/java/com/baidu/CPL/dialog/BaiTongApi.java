/*
 * Static entry points for the server API. Each method packs its arguments into a parameter map
 * under the server's key names and picks an endpoint. postRequest then wraps the map, url, context
 * and listener in a RequestResult and submits it to one shared ServerRequest. The listener's
 * declared type argument decides how the reply is decoded, through getResponseType. Nothing is
 * returned; the outcome is reported only through the listener.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import com.baidu.tongbao.bean.AppDownloadInfo;
import com.baidu.tongbao.bean.Point;
import com.baidu.tongbao.bean.Status;
import com.baidu.tongbao.bean.TaskList;
import com.baidu.tongbao.bean.UserIntegral;
import com.baidu.tongbao.web.OnReceiveListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

public class BaiTongApi {

    /**
     * One ServerRequest instance serves every method here, so all these calls go through the same
     * queue.
     */
    private static ServerRequest requester = new ServerRequest();

    /**
     * Seven keys are sent. timestamp is passed through as the caller's string and is not generated
     * here.
     */
    public static void gainPoint(Context context, long appId, String appKey, long taskId,
            String timestamp, String baiduId, int source,
            String platform, OnReceiveListener<Point> listener) {
        HashMap<String, Object> taskParams = new HashMap<String, Object>();
        taskParams.put("appId", appId);
        taskParams.put("appKey", appKey);
        taskParams.put("taskId", taskId);
        taskParams.put("baiduId", baiduId);
        taskParams.put("source", source);
        taskParams.put("platform", platform);
        taskParams.put("timestamp", timestamp);
        
        String url = "http://203.0.113.11:8080/baibao/user/point/gain";
        postRequest(context, url, taskParams, listener);
    }

    /**
     * start and length are sent unchanged, so any paging arithmetic belongs to the caller.
     */
    public static void getTaskList(Context context, long appId, String appKey, String userId, int start, int length, OnReceiveListener<TaskList> listener) {
        HashMap<String, Object> taskParams = new HashMap<String, Object>();
        taskParams.put("appId", appId);
        taskParams.put("appKey", appKey);
        taskParams.put("userId", userId);
        taskParams.put("start", start);
        taskParams.put("length", length);
        
        String url = "http://203.0.113.11:8080/baibao/user/task/get";
        postRequest(context, url, taskParams, listener);
    }
    
    public static void getUserPoint(Context context, long appId, String appKey, String baiduId, OnReceiveListener<UserIntegral> listener) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("appId", appId);                      
        param.put("appKey", appKey);
        param.put("baiduId", baiduId);
        
        String url = "http://203.0.113.11:8080/baibao/user/point/get";
        postRequest(context, url, param, listener);
    }
    
    public static void finishTask(Context context, long appId, String appKey, String userId, String platform, long taskId, OnReceiveListener<Status> listener) {
        HashMap<String, Object> taskParams = new HashMap<String, Object>();
        taskParams.put("appId", appId);
        taskParams.put("appKey", appKey);
        taskParams.put("userId", userId);
        taskParams.put("taskId", taskId);
        taskParams.put("platform", platform);
        
        String url = "http://203.0.113.11:8080/baibao/user/task/finish";
        postRequest(context, url, taskParams, listener);
    }
    
    /**
     * Unlike the other methods, this one mixes camel-case keys with snake-case ones such as
     * download_url and app_key, and it fixes platform to android. It also reads taskId from
     * AdRequestManager for the given context rather than taking it as an argument.
     */
    public static void downloadApp(Context context, long appId, String appKey, String downloadUrl, String adAppKey,
            String baiduId, String appPackage, String point, String appName, int downComplete, OnReceiveListener<AppDownloadInfo> listener) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("appId", appId);
        param.put("appKey", appKey);
        param.put("download_url", downloadUrl);
        param.put("taskId", AdRequestManager.getInstance().getTaskId(context));
        param.put("app_key", adAppKey);
        param.put("app_name", appName);
        param.put("down_complete", downComplete);
        param.put("app_package", appPackage);
        param.put("baiduid", baiduId);
        param.put("point", point);
        param.put("platform", "android");
        String url = "http://203.0.113.11:8080/baibao/user/wall/download";
        postRequest(context, url, param, listener);
    }

    /**
     * The new result starts with error UNKNOWN and retry false, as RequestResult sets them. It is
     * passed as the only element of the argument array, which is the shape
     * ApiRequest.runInBackground reads at args[0].
     */
    private static <T> void postRequest(Context context, String url, HashMap<String, Object> params,
            OnReceiveListener<T> listener) {
        RequestResult<T> result = new RequestResult<T>();
        result.url = url;
        result.context = context;
        result.listener = listener;
        result.params = params;
        requester.submit(null, new Object[] {
            result
        });
    }

    /**
     * Looks only at the interfaces the listener's own class declares directly and returns the
     * first type argument of the first one assignable to OnReceiveListener, or null when none
     * matches. For an anonymous new OnReceiveListener<TaskList>() the result is TaskList. The cast
     * to ParameterizedType assumes the matching interface is written with a type argument.
     */
    static <T> Type getResponseType(OnReceiveListener<T> listener) {
        Type responseType = null;
        
        Type[] types = listener.getClass().getGenericInterfaces();
        Class<?> listenerClass = OnReceiveListener.class;
        
        for (int i = 0, length = types.length; i < length; i++) {
            Type type = types[i];
            if (listenerClass.isAssignableFrom(TypeUtils.getRawClass(type))) {
                responseType = ((ParameterizedType) type).getActualTypeArguments()[0];
                break;
            }
        }
        return responseType;
    }

}
