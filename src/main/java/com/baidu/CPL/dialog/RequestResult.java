/*
 * Mutable state for one API call, shared between the caller, the background retry loop and
 * onResult. error starts as UNKNOWN and retry as false until a request hook sets them.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;

import java.util.HashMap;

public class RequestResult<T> {
    Context context;
    boolean retry;

    ErrorEnum error = ErrorEnum.UNKNOWN;

    String url;

    HashMap<String, Object> params;

    T result;

    OnReceiveListener<T> listener;
}
