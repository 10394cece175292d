/*
 * Holds one HTTP reply as HttpRequester fills it: the status code, headers in the order they were
 * added, and the raw body bytes. parseBody does nothing here and is meant to be overridden to
 * decode the body.
 */
package com.baidu.CPL.dialog;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ResponseData {

    protected int statusCode;

    protected List<Header> headers;

    protected byte[] body;

    public void parseBody() throws ResponseException {
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The header list is created on the first add, so headers stays null for a reply with no
     * headers.
     */
    public void addHeader(String name, String value) {
        if (headers == null) {
            headers = new LinkedList<Header>();
        }
        headers.add(new BasicHeader(name, value));
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
    
    public byte[] getBody() {
    	return this.body;
    }
}
