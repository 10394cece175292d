/*
 * Holds a user's available, gained and consumed points, all kept as strings as read from JSON.
 */
package com.baidu.tongbao.bean;

import com.norvania.library.json.annotation.JsonField;

public class UserIntegral {

	@JsonField(name = "baiduId")
	public String baiduId;

	@JsonField(name = "pointAvailable")
	public String pointAvailable;

	@JsonField(name = "pointGain")
	public String pointGain;

	@JsonField(name = "pointConsume")
	public String pointConsume;

}
