/*
 * Carries a download URL read from the JSON "appDownloadUrl" key.
 */
package com.baidu.tongbao.bean;

import com.norvania.library.json.annotation.JsonField;

public class AppDownloadInfo {

	@JsonField(name = "appDownloadUrl")
	public String appDownloadUrl;

}
