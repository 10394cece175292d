/*
 * Turns a parameter map into request bytes with org.json.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a BaiTong request: the parameters as a JSON object in UTF-8.
 */
public class RequestEncoder {

    public static byte[] encode(Context context, HashMap<String, Object> params)
            throws JSONException, LibraryException {
        // Each map entry becomes a JSON member, e.g. appId 5 and appKey "x" give
        // {"appId":5,"appKey":"x"}; member order follows the HashMap and is not fixed.
        return new JSONObject(params).toString().getBytes(Charset.forName("UTF-8"));
    }
}
