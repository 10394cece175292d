/*
 * Checked exception without a message, declared by RequestEncoder.encode.
 */
package com.baidu.CPL.dialog;

/**
 * The request encoder's native library could not be used.
 */
public class LibraryException extends Exception {

    private static final long serialVersionUID = 1L;
}
