/*
 * Maps the JSON key session_id of the session reply onto sessionId.
 */
package com.norvania.coolplay.data;

import com.norvania.library.json.annotation.JsonField;

/**
 *  抓取 sessionId 请求返回结果
 */
public class SessionResponse {
    @JsonField(name = "session_id")
    public String sessionId;
}
