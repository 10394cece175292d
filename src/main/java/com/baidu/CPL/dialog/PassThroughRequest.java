/*
 * Request that makes no network call. It succeeds with the current session id as its result and
 * does not retry.
 */
package com.baidu.CPL.dialog;

import com.baidu.tongbao.web.ErrorEnum;

class PassThroughRequest extends ApiRequest {

    @Override
    protected <T> void processResponse(String sessionId, RequestResult<T> result) {
        result.error = ErrorEnum.SUCCEED;
        // The cast is unchecked, so T must be String, as it is in SessionFetcher.
        result.result = (T) sessionId;
        result.retry = false;
    }
}
