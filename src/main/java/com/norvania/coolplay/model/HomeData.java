/*
 * Collects AppInfo lists for banners, popularity, news, strategies, expectations and
 * advertisements, plus a gift list and a PushInfo, each tagged with a @JsonField key; unlike most
 * models here it does not extend BaseRequest.
 */
package com.norvania.coolplay.model;

import java.util.ArrayList;
import java.util.List;

import com.norvania.library.json.annotation.JsonField;

public class HomeData {
    @JsonField(name = "banner")
    public List<AppInfo> banners;
    @JsonField(name = "popularity")
    public List<AppInfo> popularity;
    @JsonField(name = "news")
    public List<AppInfo> news;
    @JsonField(name = "strategy")
    public List<AppInfo> strategies;
    @JsonField(name = "expectation")
    public List<AppInfo> expectations;
    @JsonField(name = "gifts")
    public List<GiftInfo> gifts;
    @JsonField(name = "push")
    public PushInfo push;
    @JsonField(name = "advertisement")
    public List<AppInfo> advertisements;

    /**
     * Copies every advertisement into a new list, which is empty when the field is null, so
     * changes to the result leave the field alone.
     */
    public ArrayList<AppInfo> getAdvertisementList() {
        ArrayList<AppInfo> result = new ArrayList();
        if (this.advertisements != null) {
            result.addAll(this.advertisements.subList(0, this.advertisements.size()));
        }
        return result;
    }

    /**
     * Null for a null or empty list; otherwise the element at size minus 1, e.g. index 2 of three.
     */
    public AppInfo getLastAdvertisement() {
        return this.advertisements != null && !this.advertisements.isEmpty() ? this.advertisements.get(this.advertisements.size() - 1) : null;
    }
}
