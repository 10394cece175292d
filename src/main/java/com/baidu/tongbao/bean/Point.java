/*
 * Holds one integer point value read from the JSON "point" key.
 */
package com.baidu.tongbao.bean;

import com.norvania.library.json.annotation.JsonField;

public class Point {

	@JsonField(name = "point")
	public int point;

}
