/*
 * Checked exception for a reply body that cannot be decoded. ServerRequest maps it to DECODE_ERROR
 * with a retry.
 */
package com.baidu.CPL.dialog;

public class ResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResponseException(String detailMessage) {
        super(detailMessage);
    }
}
