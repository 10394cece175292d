/*
 * Describes one app through fields tagged with @JsonField keys, plus untagged fields for local
 * download state, file paths and list state. Size, URL and file extension choices all hinge on
 * hasZipSize: a positive zip size makes getSize, getDownloadUrl and getFileName pick the zip
 * variant, otherwise the plain package. equals matches records by id, or by package name with
 * either version or key.
 */
package com.norvania.coolplay.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norvania.coolplay.R;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.library.json.annotation.JsonField;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class AppInfo extends BaseRequest implements Serializable {
    @JsonField(name = "id")
    public Integer id;
    @JsonField(name = "title")
    public String title;
    public String label;
    @JsonField(name = "developer")
    public String developer;
    @JsonField(name = "type_name")
    public String typeName;
    @JsonField(name = "type")
    public String type;
    @JsonField(name = "download_url")
    public String downloadUrl;
    @JsonField(name = "download_zip_url")
    public String downloadZipUrl;
    @JsonField(name = "download_count")
    public Long downloadCount;
    @JsonField(name = "icon_url")
    public String iconUrl;
    @JsonField(name = "version_code")
    public String versionCode;
    @JsonField(name = "target_type")
    public Integer targetType;

    @JsonField(name = "content")
    public String content;
    @JsonField(name = "url")
    public String url;
    @JsonField(name = "email")
    public String email;
    @JsonField(name = "home_url")
    public String homeUrl;
    @JsonField(name = "language")
    public String language;
    @JsonField(name = "banner_url")
    public String bannerUrl;
    @JsonField(name = "description")
    public String description;

    @JsonField(name = "app_size")
    private Long appSize;
    @JsonField(name = "zip_size")
    private Long zipSize;
    @JsonField(name = "star")
    private Float star;

    @JsonField(name = "update_time")
    public Long updateTime;
    @JsonField(name = "release_time")
    public String releaseTime;

    @JsonField(name = "brief")
    public String brief;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "author")
    public String author;
    @JsonField(name = "package_name")
    public String packageName;
    @JsonField(name = "firmware")
    public String firmware;
    @JsonField(name = "package_names")
    public List<String> packageNames;
    @JsonField(name = "version")
    public String version;
    @JsonField(name = "share_url")
    public String shareUrl;
    @JsonField(name = "img_urls")
    public String imgUrls;

    public float downloadProgress;
    public long downloadedBytes;
    public long totalBytes;
    public int downloadState;
    public int errorCode;
    public String apkPath;
    public String zipPath;
    public float speed;
    public int rank;
    public int versionCodeNum;
    public long lastUpdate;
    /**
     * Being transient, the Drawable is skipped by Java serialization.
     */
    public transient Drawable icon;
    public String key;
    public int position;
    public boolean checked = false;
    public static String ZIP_EXT = "zip";
    public static String APK_EXT = "apk";

    /**
     * True only for a present, positive zip size, so a null or 0 zipSize falls back to the plain
     * package in the methods below.
     */
    public boolean hasZipSize() {
        return zipSize != null && zipSize > 0;
    }

    public void setAppSize(long size) {
        appSize = size;
    }

    /**
     * An absent rating reads as 3.0.
     */
    public float getStar() {
        return star != null ? star : 3.0f;
    }

    public String[] getFilePaths() {
        return new String[]{apkPath, zipPath};
    }

    /**
     * Needs both url and downloadUrl non-empty, so when downloadUrl is empty even a url equal to
     * downloadZipUrl gives false; the zip URL is tried only after the plain URL fails to match.
     */
    public boolean matchesUrl(String url) {
        boolean matched = false;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(downloadUrl)) {
            matched = TextUtils.equals(url, downloadUrl);
            if (!matched && !TextUtils.isEmpty(downloadZipUrl)) {
                matched = TextUtils.equals(url, downloadZipUrl);
            }
        }
        return matched;
    }

    public String getSizeDescription(Context context) {
        Long size = getSize();
        // A null size becomes an empty string in the format, while typeName is passed as it is.
        return context.getString(R.string.size_type_format, size == null ? "" : UnitUtils.formatBytes(size), typeName);
    }

    /**
     * Example: zipSize 0 and appSize 5000 gives 5000, while zipSize 2000 gives 2000 whatever
     * appSize holds; null when there is no zip size and appSize is unset.
     */
    public Long getSize() {
        return hasZipSize() ? zipSize : appSize;
    }

    public String getDownloadUrl() {
        return hasZipSize() ? downloadZipUrl : downloadUrl;
    }

    /**
     * Only this object's fields choose the case. With an id, ids are compared as strings, so a
     * null id on the other side becomes the text null and fails; if packageName and version are
     * also set, their match replaces the id result. Without an id, packageName and key must both
     * be set and match.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o == null || !(o instanceof AppInfo)) {
            return false;
        }
        AppInfo right = (AppInfo) o;
        if (this.id != null) {
            equals = TextUtils.equals(String.valueOf(this.id), String.valueOf(right.id));
            if (this.packageName == null || this.version == null) {
                return equals;
            }
            // package name and version, when both are set, decide over the id
            equals = this.packageName.equals(right.packageName) && this.version.equals(right.version);
        } else if (this.packageName == null || this.key == null) {
            return false;
        } else {
            equals = this.packageName.equals(right.packageName) && this.key.equals(right.key);
        }
        return equals;
    }

    public String getFileName() {
        // With a package name the base is packageName_version, e.g. com.a.b and 1.2 give
        // com.a.b_1.2; otherwise it is the hash code of downloadUrl. Spaces are then stripped and
        // zip or apk is appended by hasZipSize.
        String fileBase = !TextUtils.isEmpty(this.packageName) ? this.packageName + "_" + this.version : "" + this.downloadUrl.hashCode();
        return String.format(Locale.getDefault(), "%s.%s", fileBase.replace(" ", ""), hasZipSize() ? ZIP_EXT : APK_EXT);
    }
}
