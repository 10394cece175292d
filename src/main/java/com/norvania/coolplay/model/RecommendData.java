/*
 * Holds five AppInfo lists tagged with @JsonField keys, for banners, recommendations, hot ranking,
 * news and popularity; each stays null until assigned.
 */
package com.norvania.coolplay.model;

import java.util.List;

import com.norvania.library.json.annotation.JsonField;

public class RecommendData {
    @JsonField(name = "banner")
    public List<AppInfo> banners;
    @JsonField(name = "recommend")
    public List<AppInfo> recommend;
    @JsonField(name = "hot_ranking")
    public List<AppInfo> hotRanking;
    @JsonField(name = "news")
    public List<AppInfo> news;
    @JsonField(name = "popularity")
    public List<AppInfo> popularity;
}
