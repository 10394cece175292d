package com.baidu.tongbao.bean;

import com.baidu.CPL.dialog.JsonField;

public class Point {

	@JsonField(name = "point")
	public int point;

}
