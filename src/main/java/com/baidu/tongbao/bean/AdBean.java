/*
 * Describes one advertised app (identity, download link, reward points, progress and install
 * state) and decides when two entries mean the same app.
 */
package com.baidu.tongbao.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AdBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 3154562689143L;

	public Integer appId;

	public String name;

	public String packageName;

	public String version;

	public String downloadUrl;

	public String billingAddress;

	public String appKey;

	public String point;

	public float progress;

	/**
	 * Holds an AppStatus ordinal, so it starts at NOT_INSTALL's ordinal.
	 */
	public int appStatus = AppStatus.NOT_INSTALL.ordinal();

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof AdBean) {
			AdBean other = (AdBean) o;
			if (appId != null) {
				// Ids compare as text, so 7 matches 7, and a null id on the other side becomes
				// "null"; the check below can still overturn this, e.g. equal ids with versions
				// "1" and "2" give false.
				result = TextUtils.equals(String.valueOf(appId),
						String.valueOf(other.appId));
				// package and version take precedence over the id when fully known
				if (packageName != null && version != null
						&& downloadUrl != null) {
					result = packageName.equals(other.packageName)
							&& version.equals(other.version);
				}
			} else {
				// Without an id, equality needs package, version and URL all set here; otherwise
				// the result stays false.
				if (packageName != null && version != null
						&& downloadUrl != null) {
					if (packageName.equals(other.packageName)
							&& version.equals(other.version)) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	public String getDownloadFileName() {
		// Requires downloadUrl to be set; equal URLs always give the same file name.
		return new StringBuilder(String.valueOf(downloadUrl.hashCode()))
				.append(".apk").toString();
	}

}
