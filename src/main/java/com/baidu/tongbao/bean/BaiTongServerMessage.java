package com.baidu.tongbao.bean;

import com.baidu.CPL.dialog.JsonField;

public class BaiTongServerMessage {

	@JsonField(name = "status")
	public int status;

	@JsonField(name = "content")
	public String content;

}
