package com.baidu.tongbao.bean;

import com.baidu.CPL.dialog.JsonField;

public class AppDownloadInfo {

	@JsonField(name = "appDownloadUrl")
	public String appDownloadUrl;

}
