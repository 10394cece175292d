/*
 * Checked exception that wraps one ErrorCode, exposing its number through getCode and its text as
 * the exception message.
 */
package com.baidu.CPL.dialog;

/**
 * A failed download: its error, and in the message the HTTP status when there was one.
 */
public class DownloadException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ErrorCode error;

    public DownloadException(ErrorCode error, int httpStatus) {
        // A status of 0 means there was none: ERROR_SERVICE with 503 gives its message followed by
        // " (503)", and with 0 the message alone.
        super(error.message + (httpStatus != 0 ? " (" + httpStatus + ")" : ""));
        this.error = error;
    }

    public int getCode() {
        return error.code;
    }

    public ErrorCode getError() {
        return error;
    }
}
