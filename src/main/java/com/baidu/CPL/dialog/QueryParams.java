/*
 * Holds one query string, readable through getParamString.
 */
package com.baidu.CPL.dialog;

/**
 * Query string added to a download address.
 */
public class QueryParams {

    private String paramString;

    public String getParamString() {
        return paramString;
    }
}
