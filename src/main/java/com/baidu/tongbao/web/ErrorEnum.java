/*
 * Maps numeric status codes to fixed messages. The messages group them: 0–7 are request and
 * signing errors, 101–104 are account binding, 201–205 are task limits, 301–304 are reward
 * failures, 801–802 are remote interface errors and 1001–1006 are local client errors. getInstance
 * turns a received code into a constant.
 */
package com.baidu.tongbao.web;

public enum ErrorEnum {
	/**成功**/
	SUCCEED(0, "成功"),
	/**无法识别的传入参数**/
	PARAM_ERROR(1, "无法识别的传入参数"),
	/**session已过期**/
	SESSION_EXPIRE(2, "session已过期"),
	/**数据解密失败**/
	DECODE_FAILURE(3, "数据解密失败"),
	/**appId不存在**/
	APPID_NOEXIST(4, "appId不存在"),
	/**appKey认证失败**/
	APPKEY_NOEXIST(5, "appKey认证失败"),
	/**缺少timestamp参数**/
	LACK_PARAM(6, "缺少timestamp参数"),
	/**签名验证不正确**/
	SIGN_ERROR(7, "签名验证不正确"),
	/**该用户已绑定该百度帐号**/
	ACCOUNTS_YETBIND(101, "该用户已绑定该百度帐号"),
	/**登录失败（状态码：102）**/
	BAIDUID_NOEXIST(102, "登录失败（状态码：102）"),
	/**登录失败（状态码：103）**/
	BAIDUID_YETBINDOTHER(103, "登录失败（状态码：103）"),
	/**登录失败（状态码：104）**/
	BAIDUID_YETBINDOTHERUSER(104, "登录失败（状态码：104）"),
	/**任务无效**/
	TASK_INVALID(201, "任务无效"),
	/**任务超出总发放限制**/
	GETNUMBER_BEYOND(202, "任务超出总发放限制"),
	/**任务超出每用户发放限制**/
	POINT_INVALID(203, "任务超出每用户发放限制"),
	/**任务超出周期总发放限制**/
	TASK_BEYOND_PERIOD_TOTAL_LIMIT(204, "任务超出周期总发放限制"),
	/**任务超出周期每用户发放限制**/
	TASK_BEYOND_PERIOD_USER_LIMIT(205, "任务超出周期每用户发放限制"),
	/**哎呀，奖励领取失败（状态码：301）**/
	ADINTEGRAL_LACK(301, "哎呀，奖励领取失败（状态码：301）"),
	/**哎呀，奖励领取失败（状态码：302）**/
	APPINTEGRAL_LACK(302, "哎呀，奖励领取失败（状态码：302）"),
	/**哎呀，奖励领取失败（状态码：303）**/
	TASKINTEGRAL__lACK(303, "哎呀，奖励领取失败（状态码：303）"),
	/**哎呀，奖励领取失败（状态码：304）**/
	USERINTEGRAL_LACK(304, "哎呀，奖励领取失败（状态码：304）"),
	/**百通接口访问失败（状态码：801）**/
	VISIT_FAILURE(801, "百通接口访问失败（状态码：801）"),
	/**该应用已下载过（状态码：802）**/
	APP_DOWNLOADED(802, "该应用已下载过（状态码：802）"),
	/**so文件没有准备好**/
	LIBRARY_EXCEPTION(1001, "so文件没有准备好"),
	/**没有连接网络**/
	NET_DISCONNECT(1002, "没有连接网络"),
	/**服务器错误**/
	SERVER_ERROR(1003, "服务器错误"),
	/**网络错误**/
	NET_ERROR(1004, "网络错误"),
	/**数据组装错误**/
	ENCODE_ERROR(1005, "数据组装错误"),
	/**数据解析错误**/
	DECODE_ERROR(1006, "数据解析错误"),
	/**
	 * Fallback returned by getInstance for any code that has no constant.
	 */
	UNKNOWN(-1, "未知错误");

	/**错误码**/
	public int code;
	/**错误信息**/
	public String message;
	
	ErrorEnum(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	/**
	 * Linear scan over values(). Codes are distinct, so the first match is the only one. An
	 * unlisted code such as 999 falls through to UNKNOWN (-1).
	 */
	public static ErrorEnum getInstance(int code) {
		ErrorEnum errorEnum = UNKNOWN;
		for (ErrorEnum e : ErrorEnum.values()) {
			if (e.code == code) {
				return e;
			}
		}
		return errorEnum;
	}
}
