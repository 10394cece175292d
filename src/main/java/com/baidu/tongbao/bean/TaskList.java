/*
 * Holds a count and the list of Task records from one JSON reply.
 */
package com.baidu.tongbao.bean;

import com.norvania.library.json.annotation.JsonField;

import java.util.List;

public class TaskList {

	@JsonField(name = "count")
	public int count;

	@JsonField(name = "records")
	public List<Task> records;

}
