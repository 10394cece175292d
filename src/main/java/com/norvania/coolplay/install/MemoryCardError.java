/*
 * Memory card error kinds, each carrying the text shown to the user.
 */
package com.norvania.coolplay.install;

/**
 * 内存卡错误.
 */
enum MemoryCardError {

    MEMORYCARD_FULL("内存卡没有空闲空间，请清理后再进行安装。");

    String message;

    private MemoryCardError(String msg) {
        message = msg;
    }
};
