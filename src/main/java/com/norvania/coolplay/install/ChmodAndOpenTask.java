/*
 * Runs chmod 755 on a file path in the background step, then asks the Context to start the install
 * intent built for that path.
 */
package com.norvania.coolplay.install;

import android.content.Context;

import com.norvania.base.task.BackgroundTask;

class ChmodAndOpenTask extends BackgroundTask{
    private final String path;
    private final Context context;

    ChmodAndOpenTask(String path,Context context){
        this.path=path;
        this.context=context;
    }

    @Override
    public Object doInBackground(Object... params) {
        String cmd="chmod 755 "+path;
        try {
            Process process=Runtime.getRuntime().exec(cmd);
            process.waitFor();
            process.destroy();
        } catch (Exception e) {

        }

        // Returns null on success and failure alike, so onPostExecute cannot tell whether chmod
        // worked.
        return null;
    }

    @Override
    public void onPostExecute(Object o, String msg) {
        context.startActivity(AppUtils.createInstallIntent(path));
    }
}
