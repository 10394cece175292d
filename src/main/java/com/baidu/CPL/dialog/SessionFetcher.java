/*
 * Gets the current session id without a server API call. It submits a RequestResult to a new
 * PassThroughRequest, which passes the session id to the listener's onSucceed, or calls onError if
 * the lookup throws.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import com.baidu.tongbao.web.OnReceiveListener;

public class SessionFetcher {
    
    public static void requestSessionId(Context context, OnReceiveListener<String> onReceiveListener) {
        RequestResult<String> result = new RequestResult<String>();
        result.context = context;
        result.listener = onReceiveListener;
        PassThroughRequest requester = new PassThroughRequest();
        requester.submit(null, new Object[] {
            result
        });
    }
}
