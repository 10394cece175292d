/*
 * Serializes a request to JSON once at construction and supplies it as a UTF-8 string entity each
 * time the body is asked for.
 */
package com.norvania.coolplay.net;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

import com.norvania.base.http.RequestEntity;
import com.norvania.base.http.json.JsonUtils;
import com.norvania.base.log.Logger;
import com.norvania.coolplay.model.BaseRequest;

public class JsonRequestEntity extends RequestEntity {

    private String body;

    public JsonRequestEntity(BaseRequest request){
        try {
            // If serialization throws, body stays null and the error is only printed, so the
            // failure surfaces when the entity is built.
            body = JsonUtils.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpEntity getEntity() {
        // 请求数据可能含有密码等敏感信息，只记录长度
        Logger.debug("", ">>>>原始request数据>>>" + (body == null ? 0 : body.length()));
        StringEntity entity = null;
        try {
            // If the charset is rejected, the exception is printed and null is returned as the
            // entity.
            entity = new StringEntity(body, "utf-8");

        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        return entity;
    }


}
