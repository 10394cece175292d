/*
 * Each constant pairs a fixed number from 1 to 11 with a Chinese message for the user;
 * DownloadException exposes both.
 */
package com.baidu.CPL.dialog;

/**
 * Why a download failed.
 */
public enum ErrorCode {
    ERROR_PARAM_NULL_POINTER(1, "参数为空"),
    ERROR_NETWORK_DISCONNECTED(2, "网络没打开"),
    ERROR_FILE_RENAME_FAILED(3, "文件重命名失败"),
    ERROR_FILE_LENGTH(4, "文件长度不对"),
    /**
     * ResponseWriter throws this when setStop(true) interrupts a write.
     */
    USER_SOTP(5, "用户停止下载"),
    ERROR_FILE_POSITION_OVER_RANGE(6, "文件位置超出范围"),
    ERROR_SERVICE(7, "网络不给力，请重试"),
    ERROR_ONLY_WIFI(8, "仅在Wi-Fi下下载"),
    ERROR_IOEXCEPTION(9, "读写错误"),
    ERROR_UNKNOWN(10, "未知错误"),
    ERROR_NOT_ENOUGH_SPACE(11, "存储空间不足");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
