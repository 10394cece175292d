/*
 * Receives unzip progress values and memory card errors during an install.
 */
package com.norvania.coolplay.install;

/**
 * 安装回调.
 */
interface InstallCallback {

    // 安装进度
    void onProgress(int progress);

    void onError(MemoryCardError error);
}
