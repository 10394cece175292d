/*
 * Progress callbacks for HttpRequester.doRequest: one when a response arrives and one after a 200
 * body is parsed.
 */
package com.baidu.CPL.dialog;

public interface RequestListener {
    public void onResponseReceived();

    public void onSuccess();
}
