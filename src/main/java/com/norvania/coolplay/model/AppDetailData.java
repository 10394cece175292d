/*
 * Holds one app record, its detail record, a list of related apps and an advertisement, each
 * tagged with a @JsonField key, on top of the inherited BaseRequest fields.
 */
package com.norvania.coolplay.model;

import java.util.List;

import com.norvania.library.json.annotation.JsonField;

public class AppDetailData extends BaseRequest {
    @JsonField(name = "app")
    public AppInfo app;
    @JsonField(name = "detail")
    public AppInfo detail;
    @JsonField(name = "relate")
    public List<AppInfo> relatedApps;
    @JsonField(name = "advertisement")
    public AppInfo advertisement;
}
