/*
 * Carries a version, download URL, content text and package name under @JsonField keys, plus
 * untagged note and count fields, on top of the BaseRequest defaults.
 */
package com.norvania.coolplay.model;

import java.io.Serializable;

import com.norvania.library.json.annotation.JsonField;

public class UpdateInfo extends BaseRequest implements Serializable {
    @JsonField(name = "version")
    public String version;
    @JsonField(name = "download_url")
    public String downloadUrl;
    @JsonField(name = "content")
    public String content;
    @JsonField(name = "package_name")
    public String packageName;

    public String note;
    public int count;
}
