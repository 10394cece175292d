package com.baidu.tongbao.bean;

import com.baidu.CPL.dialog.JsonField;

import java.util.List;

public class TaskList {

	@JsonField(name = "count")
	public int count;

	@JsonField(name = "records")
	public List<Task> records;

}
