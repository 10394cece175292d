/*
 * Gives every subclass a toString that delegates to DebugLog.describe.
 */
package com.baidu.tongbao.bean;

import com.baidu.CPL.dialog.DebugLog;

public class BaseBean {

	@Override
	public String toString() {
		return DebugLog.describe(this);
	}
}
