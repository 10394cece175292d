/*
 * Runs one API call on a task queue. runInBackground takes a RequestResult as its only argument.
 * Each attempt looks up a session id and lets a subclass fill the result through processResponse
 * and then sendRequest. onResult later hands the outcome to the result's listener as success or
 * error. The RequestResult is the only state shared between the loop, the hooks and the callback:
 * the hooks set its error, result and retry fields, and the other two read them.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;

import java.util.HashMap;

public abstract class ApiRequest extends AbstractTaskQueue {

    @Override
    public Object runInBackground(Object... args) {
        // args[0] must be a RequestResult; BaiTongApi.postRequest and SessionFetcher both submit
        // it as the array's only element.
        @SuppressWarnings("unchecked")
        RequestResult<Object> result = (RequestResult<Object>) args[0];
        // The count goes 3, 2, 1 and ends at 0. A result still asking for a retry after the third
        // run is returned with the error its last attempt left.
        int retryCount = 3;

        // Runs the request again, at most three times, while it asks for a retry
        while (retryCount-- > 0) {
            runRequest(result);
            if (!result.retry) {
                break;
            }
        }
        return result;
    }

    @Override
    public void onResult(Object result, String tag) {
        @SuppressWarnings("unchecked")
        RequestResult<Object> requestResult = (RequestResult<Object>) result;
        OnReceiveListener<Object> onReceiveListener = requestResult.listener;
        if (onReceiveListener != null) {
            // Only SUCCEED reaches onSucceed. Every other value goes to onError, including the
            // UNKNOWN that RequestResult starts with.
            if (requestResult.error == ErrorEnum.SUCCEED) { 
                onReceiveListener.onSucceed(requestResult.result);
            } else {
                onReceiveListener.onError(requestResult.error);
            }
        }
    }

    /**
     * Any exception from the session lookup or either hook is caught here and becomes UNKNOWN.
     * retry is left as it was, so the loop decides from whatever the last attempt set.
     */
    private <T> void runRequest(RequestResult<T> result) {
        Context context = result.context;
        HashMap<String, Object> params = result.params;
            OnReceiveListener<T> onReceiveListener = result.listener;

            try {
                // processResponse runs before sendRequest, so a subclass that fills the result
                // from the session id alone sees it before any network call. Both hooks do nothing
                // in this class.
                String sessionId = AdRequestManager.getInstance().getSessionId(context);
                processResponse(sessionId, result);
                sendRequest(context, sessionId, result, params, onReceiveListener);
            } catch (Exception e) {
                e.printStackTrace();
                result.error = ErrorEnum.UNKNOWN;
            }
    }


    protected <T> void processResponse(String sessionId, RequestResult<T> result) {
    }

    protected <T> void sendRequest(Context context, String sessionId, RequestResult<T> result,
            HashMap<String, Object> params, OnReceiveListener<T> onReceiveListener) {
    }
}
