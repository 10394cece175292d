/*
 * Static lookup from article tag names to ARGB colours, filled once in a static initializer, with
 * several tags sharing one colour group.
 */
package com.norvania.coolplay.constant;

import java.util.HashMap;

/**
 * 标签颜色
 * 
 */
public class TagColors {
	
	private static HashMap<String, Integer> colors = new HashMap<String, Integer>();
	
	static{
		colors.put("头条", 0xFFFE4B4B);
		colors.put("专题", 0xFFFE4B4B);
		colors.put("推广", 0xFFFE4B4B);
		colors.put("苹果", 0xFF497CFC);
		colors.put("安卓", 0xFF60BE3F);
		colors.put("科技", 0xFF00B4FF);
		colors.put("行业", 0xFF00B4FF);
		colors.put("数据", 0xFF00B4FF);
		colors.put("观点", 0xFF00B4FF);
		colors.put("通信", 0xFF00B4FF);
		colors.put("评测", 0xFFF9A30D);
		colors.put("配件", 0xFFF9A30D);
		colors.put("原创", 0xFFF9A30D);
		colors.put("开箱", 0xFFF9A30D);
		colors.put("拆解", 0xFFF9A30D);
		colors.put("教程", 0xFFF9A30D);
	}
	
	public static Integer getColor(String name){
		// Returns null for any tag not in the table, so callers must handle a missing colour
		// before unboxing.
		return colors.get(name);
	}
}
