/*
 * Supplies the server session id, fetching it on demand and caching it in memory. requestSessionId
 * posts one request and pulls session_id out of the JSON result. getSessionId retries that request
 * up to three times and remembers the outcome. All failures are logged and turned into null rather
 * than thrown.
 */
package com.norvania.coolplay.data;

import android.content.Context;
import android.text.TextUtils;

import com.norvania.base.http.HttpEngine;
import com.norvania.base.http.error.HttpException;
import com.norvania.base.http.error.ResponseParseException;
import com.norvania.base.http.json.JsonUtils;
import com.norvania.coolplay.model.BaseRequest;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.net.ApiResponse;
import com.norvania.coolplay.net.JsonRequestEntity;

import java.io.IOException;

public class SessionManager {

    private String sessionId;


    SessionManager() {

    }

    public static SessionManager getInstance() {
        return SessionManagerHolder.instance;
    }

    /**
     * Synchronized, so concurrent callers wait for one network fetch instead of each starting
     * their own.
     */
    public synchronized String getSessionId(Context context) {
        String result = sessionId;
        if (TextUtils.isEmpty(result)) {
            result = null;
        }
        if (TextUtils.isEmpty(result)) {
            // If the first attempt returns empty and the second returns an id, the loop stops
            // there, and the third request is never sent.
            for (int i=0; i<3; i++) {
                String newId = requestSessionId(context);
                if (TextUtils.isEmpty(newId)) continue;
                result = newId;
                break;
            }
            // A failed fetch stores null, so the next call tries the network again.
            sessionId = result;
        }
        return result;
    }

    private String requestSessionId(Context context) {
        String result = null;
        HttpEngine engine = HttpEngine.getInstance();
        BaseRequest request = new BaseRequest();
        // 3001：获取 sessionId 的请求
        request.action = 3001;
        ApiResponse response = null;
        try {
            JsonRequestEntity entity = new JsonRequestEntity(request);
            response = engine.request(context, ApiClient.BASE_URL, entity, ApiResponse.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ResponseParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no response, because of a network or parse error above, the result stays null.
        if (response != null) {
            String content = response.getResult();
            SessionResponse resp = null;
            try {
                // Bodies that are empty, start with "[]" or are the literal "null" carry no
                // session and are not parsed.
                if (!TextUtils.isEmpty(content) && !content.startsWith("[]") && !content.equals("null")) {
                    resp = JsonUtils.fromJson(content, SessionResponse.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resp != null) {
                result = resp.sessionId;
            }
        }
        return result;
    }
}
