/*
 * Turns an ApiResponse into ApiCallback calls for the sendRequest path: the data text is decoded
 * into the callback's type, onSuccess runs when the result code is OK and onFailure otherwise, and
 * onFinish always runs last.
 */
package com.norvania.coolplay.net;

import android.text.TextUtils;

import com.norvania.base.http.RequestEntity;
import com.norvania.base.http.ResponseEntity;
import com.norvania.base.http.ResponseListener;
import com.norvania.base.http.error.NetworkException;
import com.norvania.base.http.json.JsonUtils;
import com.norvania.base.log.Logger;

class JsonResponseHandler implements ResponseListener {

    private final ApiCallback callback;
    private final JsonRequestEntity request;

    JsonResponseHandler(ApiCallback callback, JsonRequestEntity jsonRequestEntity) {
        this.callback = callback;
        this.request = jsonRequestEntity;
    }

    @Override
    public void onResponse(RequestEntity request, ResponseEntity response) {
        final ApiResponse r = (ApiResponse) response;
        String json = r.getResult();

        Logger.debug("Json", json);

        try {

            Object result = null;

            // Empty text, text starting with [] and the literal null all leave result null, so an
            // empty list reply reaches onSuccess as null rather than as an empty list.
            if (!TextUtils.isEmpty(json) && !json.startsWith("[]") && !json.equals("null")) {
                result = JsonUtils.fromJson(json, callback.type);
            }

            // A non-OK code still passes the decoded result and the response, so a failure can
            // carry server data.
            if (r.resultCode == ResultCode.OK) {
                callback.onSuccess(result, r);
            } else {
                callback.onFailure(result, r, r.resultCode);
            }

        } catch (Exception e) {
            // A decoding error and an exception thrown inside onSuccess both end up here, so a
            // callback can see onSuccess followed by onFailure.
            e.printStackTrace();
            callback.onFailure(null, null, ResultCode.SERVER_ERROR);
        }
        // Uses the request saved at construction rather than the parameter, so onFinish gets the
        // entity that was sent.
        callback.onFinish(this.request, r);
    }

    @Override
    public void onError(Exception e) {
        Logger.debug(this, e.getClass().getName());
        // NetworkException maps to NET_DISCONNECTED and every other error to SERVER_ERROR; neither
        // result nor response is passed on.
        if (e instanceof NetworkException) {
            callback.onFailure(null, null, ResultCode.NET_DISCONNECTED);
        } else {
            callback.onFailure(null, null, ResultCode.SERVER_ERROR);
        }

        callback.onFinish(null, null);
    }
}
