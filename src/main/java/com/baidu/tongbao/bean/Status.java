package com.baidu.tongbao.bean;

import com.baidu.CPL.dialog.JsonField;

public class Status {
	
	@JsonField(name = "status")
	public int status;
	
}
