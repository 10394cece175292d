/*
 * Holds a server reply's numeric status and text content, read from same-named JSON keys.
 */
package com.baidu.tongbao.bean;

import com.norvania.library.json.annotation.JsonField;

public class BaiTongServerMessage {

	@JsonField(name = "status")
	public int status;

	@JsonField(name = "content")
	public String content;

}
