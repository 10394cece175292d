/*
 * Base for several models: action version, device, SDK level, a client id from ClientId, app
 * version, debug flag and the creation time in milliseconds get default values when an instance is
 * built, while action, size, index and keyword start as null.
 */
package com.norvania.coolplay.model;

import android.os.Build;

import com.norvania.coolplay.data.ClientId;
import com.norvania.library.json.annotation.JsonField;

public class BaseRequest {
    @JsonField(name = "action_version")
    public Integer actionVersion = 4;
    @JsonField(name = "device")
    public Integer device = 1;
    @JsonField(name = "firmware")
    public String osVersion = String.valueOf(Build.VERSION.SDK_INT);
    /**
     * ClientId.getInstance() runs for each new instance, including every subclass object.
     */
    @JsonField(name = "mac")
    public String mac = ClientId.getInstance().getClientId();
    @JsonField(name = "app_version")
    public Integer appVersion = 302;
    @JsonField(name = "time")
    public Long time = Long.valueOf(System.currentTimeMillis());
    @JsonField(name = "debug")
    public Integer debug = Integer.valueOf(0);
    @JsonField(name = "action")
    public Integer action;

    @JsonField(name = "size")
    public Integer size;
    @JsonField(name = "index")
    public Integer index;
    @JsonField(name = "keyword")
    public String keyword;
}
