/*
 * Holds four strings tagged with @JsonField keys: a search hint, a last id, an online icon URL and
 * a stand-alone URL.
 */
package com.norvania.coolplay.model;

import com.norvania.library.json.annotation.JsonField;

public class PushInfo {
    @JsonField(name = "search_hint")
    public String searchHint;
    @JsonField(name = "lastId")
    public String lastId;
    @JsonField(name = "online_icon_url")
    public String onlineIconUrl;
    @JsonField(name = "stand_alone_url")
    public String standAloneUrl;
}
