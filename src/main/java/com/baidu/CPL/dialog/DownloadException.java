package com.baidu.CPL.dialog;

/**
 * A failed download, with its error and the HTTP status (0 when there was none).
 */
public class DownloadException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ErrorCode error;
    private final int httpStatus;

    public DownloadException(ErrorCode error, int httpStatus) {
        super(error.message + (httpStatus != 0 ? " (" + httpStatus + ")" : ""));
        this.error = error;
        this.httpStatus = httpStatus;
    }

    public int getCode() {
        return error.code;
    }

    public ErrorCode getError() {
        return error;
    }
}
