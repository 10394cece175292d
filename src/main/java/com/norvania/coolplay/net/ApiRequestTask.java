/*
 * Runs one API request on a background task and reports the outcome to a ResponseListener through
 * progress updates. doInBackground unpacks context, URL, request, response class and listener from
 * fixed positions, adds a session id to GiftInfo requests, and calls HttpEngine up to three times.
 * Each outcome is published as a tag (1 success, 2 failure) with entity, response, listener and,
 * for failures, an exception; onProgressUpdate turns it into exactly one onResponse or onError
 * call.
 */
package com.norvania.coolplay.net;

import android.content.Context;
import android.text.TextUtils;

import com.norvania.base.http.HttpEngine;
import com.norvania.base.http.RequestEntity;
import com.norvania.base.http.ResponseEntity;
import com.norvania.base.http.ResponseListener;
import com.norvania.base.http.error.HttpException;
import com.norvania.base.log.Logger;
import com.norvania.base.task.BackgroundTask;
import com.norvania.coolplay.data.SessionManager;
import com.norvania.coolplay.model.BaseRequest;
import com.norvania.coolplay.model.GiftInfo;

class ApiRequestTask extends BackgroundTask {

    @Override
    public Object doInBackground(Object... params) {
        Context ctx = (Context) params[0];
        String url = (String) params[1];
        BaseRequest requestData = (BaseRequest) params[2];
        Class cls = (Class) params[3];
        ResponseListener handler = (ResponseListener) params[4];

        // Gift requests need a session id; when none is stored, the listener gets an HttpException
        // with code -3 and nothing is sent.
        if (requestData instanceof GiftInfo) {
            String sessionId = SessionManager.getInstance().getSessionId(ctx);
            if (TextUtils.isEmpty(sessionId)) {
                publishProgress(2, null, null, handler, new HttpException(-3, "Session error"));
                return null;
            }
            ((GiftInfo) requestData).sessionId = sessionId;
        }

        int retryCount = 0;
        JsonRequestEntity entity = new JsonRequestEntity(requestData);

        // 请求异常时最多尝试 3 次
        while (retryCount < 3) {
            try {
                ResponseEntity response = HttpEngine.getInstance().request(ctx, url, entity, cls);
                if (response.getStatusCode() == 200) {
                    publishProgress(1, entity, response, handler);
                } else {
                    publishProgress(2, entity, null, handler, new HttpException(-6, "server status code error, code=" + response.getStatusCode()));
                }
                break;
            } catch (Exception e) {
                retryCount++;
                // Only the third exception is reported, so the earlier ones are dropped without a
                // callback.
                if (retryCount == 3) {
                    Logger.error(this, "HttpConnection Retry Error:", e.getClass().getSimpleName());
                    publishProgress(2, entity, null, handler, e);
                }
            }
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        int tag = (Integer) values[0];
        RequestEntity entity = (RequestEntity) values[1];
        ResponseEntity response = (ResponseEntity) values[2];
        ResponseListener handler = (ResponseListener) values[3];
        Exception e = null;
        // The exception is read only for tag 2, because success updates publish just four values.
        if (2 == tag) {
            e = (Exception) values[4];
        }

        // With no response and no exception, a generic HttpException with code -1 is sent so the
        // listener still hears of the failure.
        if (handler != null) {
            if (response != null) {
                handler.onResponse(entity, response);
            } else if (e != null) {
                handler.onError(e);
            } else {
                handler.onError(new HttpException(-1, "http error"));
            }
        }
    }
}
