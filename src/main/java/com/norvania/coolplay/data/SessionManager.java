package com.norvania.coolplay.data;

import android.content.Context;
import android.text.TextUtils;

import com.norvania.base.net.HttpClient;
import com.norvania.base.net.error.RequestException;
import com.norvania.base.net.error.ResponseException;
import com.norvania.base.net.json.JsonParser;
import com.norvania.coolplay.model.BaseRequest;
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

    public synchronized String getSessionId(Context context) {
        String result = sessionId;
        if (TextUtils.isEmpty(result)) {
            result = null;
        }
        if (TextUtils.isEmpty(result)) {
            for (int i=0; i<3; i++) {
                String newId = requestSessionId(context);
                if (TextUtils.isEmpty(newId)) continue;
                result = newId;
                break;
            }
            sessionId = result;
        }
        return result;
    }

    private String requestSessionId(Context context) {
        String result = null;
        HttpClient oh = HttpClient.getInstance();
        BaseRequest request = new BaseRequest();
        // 3001：获取 sessionId 的请求
        request.action = 3001;
        ApiResponse response = null;
        try {
            JsonRequestEntity entity = new JsonRequestEntity(request);
            response = oh.request(context, "http://service.example/api.php/Api/index", entity, ApiResponse.class);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            String content = response.getData();
            SessionResponse resp = null;
            try {
                if (!TextUtils.isEmpty(content) && !content.startsWith("[]") && !content.equals("null")) {
                    resp = JsonParser.parse(content, SessionResponse.class);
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
