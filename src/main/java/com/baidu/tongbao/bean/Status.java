/*
 * Holds one integer status read from the JSON "status" key.
 */
package com.baidu.tongbao.bean;

import com.norvania.library.json.annotation.JsonField;

public class Status {
	
	@JsonField(name = "status")
	public int status;
	
}
