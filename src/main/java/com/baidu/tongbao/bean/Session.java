/*
 * Holds a session id and a server key, mapped from same-named JSON keys.
 */
package com.baidu.tongbao.bean;

import com.norvania.library.json.annotation.JsonField;

public class Session {

	@JsonField(name = "sessionId")
	public String sessionId;

	@JsonField(name = "serverKey")
	public String serverKey;

}
