/*
 * Groups gift packs into one advertisement gift and three lists, rare, promotion and newest, each
 * tagged with a @JsonField key, on top of the BaseRequest defaults.
 */
package com.norvania.coolplay.model;

import java.io.Serializable;
import java.util.List;

import com.norvania.library.json.annotation.JsonField;

/**
 * 礼包列表
 */
public class GiftList extends BaseRequest implements Serializable {
    @JsonField(name = "advertisement")
    public GiftInfo advertisement;
    @JsonField(name = "rare_gift")
    public List<GiftInfo> rareGifts;
    @JsonField(name = "promotion")
    public List<GiftInfo> promotions;
    @JsonField(name = "newest_gift")
    public List<GiftInfo> newestGifts;
}
