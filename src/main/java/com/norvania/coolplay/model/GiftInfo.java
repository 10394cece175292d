/*
 * Describes one gift pack: its cost, texts, images, remaining count as a string, start and end
 * times, the AppInfo it belongs to, a card number and a session id, all tagged with @JsonField
 * keys, on top of the BaseRequest defaults.
 */
package com.norvania.coolplay.model;

import java.io.Serializable;

import com.norvania.library.json.annotation.JsonField;

/**
 * 礼包信息
 */
public class GiftInfo extends BaseRequest implements Serializable {
    @JsonField(name = "id")
    public Integer id;
    @JsonField(name = "cost")
    public Integer cost;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "brief")
    public String brief;
    @JsonField(name = "banner_url")
    public String bannerUrl;
    @JsonField(name = "desc")
    public String desc;
    @JsonField(name = "howtouse")
    public String howToUse;
    @JsonField(name = "img_url")
    public String imgUrl;
    @JsonField(name = "uid")
    public String uid;
    @JsonField(name = "left_count")
    public String leftCount;
    @JsonField(name = "starttime")
    public Long startTime;
    @JsonField(name = "endtime")
    public Long endTime;
    @JsonField(name = "app_info")
    public AppInfo appInfo;

    @JsonField(name = "card_num")
    public String cardNum;
    @JsonField(name = "session_id")
    public String sessionId;

    /**
     * Untagged flag that starts false and changes only when code sets it.
     */
    public boolean selected;
}
