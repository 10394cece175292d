/*
 * Bridges install callbacks to an InstallTask: progress values are republished through the task so
 * its notification updates, while memory card errors are only shown as text through
 * Toasts.showText.
 */
package com.norvania.coolplay.install;

import com.norvania.coolplay.view.a.Toasts;

/**
 * 安装进度监听器.
 */
class InstallProgressListener implements InstallCallback {

    final InstallTask task;

    InstallProgressListener(InstallTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        task.publishProgress(Integer.valueOf(progress));
    }

    @Override
    public void onError(MemoryCardError error) {
        Toasts.showText(error.message);
    }
}
