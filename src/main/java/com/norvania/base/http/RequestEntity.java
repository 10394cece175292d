/*
 * Abstract request body; a non-null entity makes HttpEngine send a POST.
 */
package com.norvania.base.http;

import org.apache.http.HttpEntity;

/**
 * 请求体。
 */
public abstract class RequestEntity {

    public abstract HttpEntity getEntity();
}
