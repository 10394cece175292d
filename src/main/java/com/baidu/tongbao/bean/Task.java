/*
 * Describes one task record; its point value is kept as a string, unlike the integer in Point.
 */
package com.baidu.tongbao.bean;

import com.norvania.library.json.annotation.JsonField;

public class Task {

	@JsonField(name = "point")
	public String point;

	@JsonField(name = "taskId")
	public long taskId;

	@JsonField(name = "taskName")
	public String taskName;

	@JsonField(name = "description")
	public String description;

	@JsonField(name = "status")
	public int status;

}
