/*
 * Base for API callbacks. At construction it records the type a subclass supplies for T, so
 * response data can be parsed into that type; all three hooks are empty by default.
 */
package com.norvania.coolplay.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调，在主线程调用。type 为子类声明的数据类型，用于解析 data。
 * onSuccess：code 为 0；onFailure：其他 code 或请求失败；onFinish：每次请求结束后都会调用。
 */
public abstract class ApiCallback<T> {

    public final Type type;

    public ApiCallback() {
        Type t = Object.class;
        // Walks up from the runtime class to the class that extends ApiCallback<X> directly. For
        // example, RecommendationsCallback yields List<AppInfo>. A raw subclass leaves
        // Object.class, and a subclass that passes its own type variable yields that variable.
        for (Class<?> c = getClass(); c != null && c != ApiCallback.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType && ((ParameterizedType) s).getRawType() == ApiCallback.class) {
                t = ((ParameterizedType) s).getActualTypeArguments()[0];
                break;
            }
        }
        type = t;
    }

    public void onSuccess(T data, ApiResponse resp) {
    }

    public void onFailure(T data, ApiResponse resp, ResultCode code) {
    }

    public void onFinish(JsonRequestEntity req, ApiResponse resp) {
    }
}
