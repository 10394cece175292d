/*
 * One titled ranking: an id, a title and an ArrayList of apps, each tagged with a @JsonField key.
 */
package com.norvania.coolplay.model;

import java.util.ArrayList;

import com.norvania.library.json.annotation.JsonField;

public class RankingGroup {
    @JsonField(name = "id")
    public Integer id;
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "apps")
    public ArrayList<AppInfo> apps;
}
