/*
 * Performs one API call for ApiRequest's retry loop. It encodes the parameter map with
 * RequestEncoder and posts it with the session id as a query parameter on the shared
 * HttpRequester. It then reads the reply as UTF-8 JSON and sets error, result and retry on the
 * shared RequestResult from the status field. Session errors and unlisted codes reset the session,
 * so the next attempt in runRequest asks AdRequestManager for the session id again.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tongbao.bean.BaiTongServerMessage;
import com.baidu.tongbao.bean.Status;
import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;
import com.norvania.base.http.json.JsonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

class ServerRequest extends ApiRequest {


    @Override
    protected <T> void sendRequest(Context context, String sessionId, RequestResult<T> result,
            HashMap<String, Object> params, OnReceiveListener<T> onReceiveListener) {
        Status statusBean = null;

        RequestParams myParams = new RequestParams();
        ResponseData response = null;

        try {

            byte[] body = RequestEncoder.encode(context, params);
            myParams.setEntity(new ByteArrayEntity(body));
            // This changes the shared HttpRequester, so the timeout also applies to any later
            // request made through it elsewhere.
            HttpRequester.getInstance().setTimeout(20000);
            response = HttpRequester.getInstance().post(context,
                    result.url + "?sessionId=" + sessionId, myParams,
                    ResponseData.class);
            byte[] responseBody = response.getBody();

            String responseJson = new String(responseBody, "utf-8");
            // The body is read twice: first as a Status just to get status, and later, for the
            // success codes, as a BaiTongServerMessage whose content string holds the payload.
            statusBean = JsonUtils.fromJson(responseJson, Status.class);
            if (statusBean != null) {
                DebugLog.log("status",
                        "statusBean.status=" + statusBean.status
                                + "----message"
                                + ErrorEnum.getInstance(statusBean.status).message);

                switch (statusBean.status) {
                    // 0 and 802 take the same path. With a listener, the content is decoded into
                    // the listener's type; without one, the call is simply marked SUCCEED.
                    case 0:
                    case 802:
                        if (onReceiveListener != null) {
                            String responseText = new String(responseBody, "utf-8");
                            try {
                                // Round-tripping through JSONObject only reformats the text. If it
                                // fails, the raw text is kept and used unchanged.
                                responseText = new JSONObject(responseText).toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DebugLog.log("responseJson", responseText);

                            // The target type is the listener's declared type argument, for
                            // example UserIntegral for an OnReceiveListener<UserIntegral>.
                            Type responseType = BaiTongApi.getResponseType(onReceiveListener);

                            try {
                                BaiTongServerMessage serverMessage = JsonUtils.fromJson(
                                        responseText, BaiTongServerMessage.class);
                                // When content is empty or missing, the Status bean itself becomes
                                // the result, as a finishTask listener expecting Status receives
                                // it.
                                if (TextUtils.isEmpty(serverMessage.content)) {
                                    result.result = (T) statusBean;
                                    result.error = ErrorEnum.SUCCEED;
                                } else {
                                    // A null bean or any exception while decoding gives
                                    // DECODE_ERROR. retry is still set to false below, so a
                                    // payload that cannot be decoded is not requested again.
                                    T bean = JsonUtils.fromJson(serverMessage.content,
                                                    responseType);
                                    if (bean != null) {
                                        result.result = bean;
                                        result.error = ErrorEnum.SUCCEED;
                                    } else {
                                        result.error = ErrorEnum.DECODE_ERROR;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                result.error = ErrorEnum.DECODE_ERROR;
                            }
                        } else {
                            result.error = ErrorEnum.SUCCEED;
                        }
                        result.retry = false;
                        break;
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 201:
                    case 202:
                    case 203:
                    case 204:
                    case 205:
                    case 301:
                    case 302:
                    case 303:
                    case 304:
                    case 801:
                        // These codes are final: the matching ErrorEnum is reported and the loop
                        // stops without touching the session.
                        String msg = ErrorEnum.getInstance(statusBean.status).message;
                        DebugLog.log("ApiRequester--->request", msg);
                        result.error = ErrorEnum.getInstance(statusBean.status);
                        result.retry = false;
                        break;
                    // Code 2 and every unlisted code reset the session and ask for another
                    // attempt, and runInBackground caps the attempts at three in all.
                    case 2:
                        DebugLog.log("session", "session id invalid");
                        result.error = ErrorEnum.getInstance(statusBean.status);
                        result.retry = true;
                        AdRequestManager.getInstance().resetSession();
                        break;
                    default:
                        result.error = ErrorEnum.getInstance(statusBean.status);
                        result.retry = true;
                        AdRequestManager.getInstance().resetSession();
                        break;
                }

            } else {
                // If the reply does not parse into a Status, the call is retried with UNKNOWN and
                // the session is kept.
                result.error = ErrorEnum.UNKNOWN;
                result.retry = true;
            }
        } catch (UnsupportedEncodingException e) {
            // Each listed failure maps to its own ErrorEnum and asks for a retry. LibraryException
            // sets only the error and leaves retry as it was, and any other Throwable resets the
            // session and retries without changing the error.
            result.retry = true;
            result.error = ErrorEnum.SERVER_ERROR;
        } catch (JSONException e) {
            result.retry = true;
            result.error = ErrorEnum.ENCODE_ERROR;
        } catch (NetworkDisconnectedException e) {
            result.retry = true;
            result.error = ErrorEnum.NET_DISCONNECT;
        } catch (ResponseException e) {
            result.retry = true;
            result.error = ErrorEnum.DECODE_ERROR;
        } catch (IOException e) {
            result.retry = true;
            result.error = ErrorEnum.NET_ERROR;
        } catch (LibraryException e) {
            result.error = ErrorEnum.LIBRARY_EXCEPTION;
        } catch (Throwable e) {
            result.retry = true;
            AdRequestManager.getInstance().resetSession();
        }
    }
}
