package com.baidu.tongbao.bean;

import com.baidu.CPL.dialog.JsonField;

public class Session {

	@JsonField(name = "sessionId")
	public String sessionId;

	@JsonField(name = "serverKey")
	public String serverKey;

}
