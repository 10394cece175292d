/*
 * Holds a weekly AppInfo list and a list of RankingGroup entries, each tagged with a @JsonField
 * key.
 */
package com.norvania.coolplay.model;

import java.util.List;

import com.norvania.library.json.annotation.JsonField;

public class WeekRankingData {
    @JsonField(name = "app_week")
    public List<AppInfo> appWeek;
    @JsonField(name = "app_popularity")
    public List<RankingGroup> appPopularity;
}
