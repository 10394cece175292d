/*
 * Runs the su check from RootUtils as a background task and hands the resulting RootStatus to the
 * callback, if one was given.
 */
package com.norvania.coolplay.install;

import com.norvania.base.task.BackgroundTask;

class RootCheckTask extends BackgroundTask {
    private final RootCallback callback;

    RootCheckTask(RootCallback callback){
        this.callback=callback;
    }

    @Override
    public Object doInBackground(Object... params) {
        return runRootCheck(params);
    }

    @Override
    public void onPostExecute(Object o, String msg) {
        if(callback!=null){
            // The cast matches the RootStatus that doInBackground returns.
            callback.onResult((RootStatus)o);
        }
    }

    public RootStatus runRootCheck(Object... params){
        return RootUtils.detectRootStatus();
    }
}
