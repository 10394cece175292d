/*
 * Maps numeric download error codes to user-facing messages; fromCode scans values linearly and
 * returns the first match.
 */
package com.norvania.coolplay.constant;

/**
 * 下载错误信息
 */
public enum DownloadError {

	NETWORK_DISCONNECTED(6, "网络没打开。"), NOT_ENOUGH_SPACE(4, "存储空间不足。"), ERROR_SERVICE(1, "网络不给力，请重试。"), UNKNOWN_TOTAL_SIZE(
			2, "网络异常，请重试。"), UNREADABLE_FILE_BLOCK(
			5, "网络异常，请重试。"), UNKOWN(-1, "未知异常。");
	public String message;
	public int code;

	DownloadError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static DownloadError fromCode(int code) {
		for (DownloadError type : values()) {
			if (type.code == code)
				return type;
		}
		// Any unmatched code, such as 0 or 3, falls back to UNKOWN.
		return UNKOWN;
	}

}
