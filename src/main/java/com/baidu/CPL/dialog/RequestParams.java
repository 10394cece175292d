/*
 * Carries the headers and body for an HttpRequester call. doRequest skips the headers when the
 * list is null, and a null entity sends a POST with no body.
 */
package com.baidu.CPL.dialog;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class RequestParams {

    protected List<Header> headers;

    protected HttpEntity entity;

    public List<Header> getHeaders() {
        return headers;
    }


    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
    
    public HttpEntity getEntity() {
        return this.entity;
    }
}
