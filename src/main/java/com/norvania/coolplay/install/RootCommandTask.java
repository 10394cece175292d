/*
 * Runs one command in a root shell: doInBackground writes it to su and publishes the Process, so
 * the UI-thread progress step can start readers for its stdout and stderr; it then ends the shell
 * and maps the exit code to a RootStatus for the callback.
 */
package com.norvania.coolplay.install;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;

class RootCommandTask extends AsyncTask{
    RootCallback callback;

    RootCommandTask(RootCallback cb){
        this.callback=cb;
    }

    protected RootStatus runCommand(String... params){
        String command=params[0];
        Process su= null;
        DataOutputStream dos=null;
        try {
            su = Runtime.getRuntime().exec("su");
            dos=new DataOutputStream(su.getOutputStream());

            dos.writeBytes(command+"\n");
            dos.flush();
            // Output readers are started only when a callback exists, since they report nowhere
            // else.
            if(callback!=null){
                publishProgress(new Process[]{su});
            }

            //退出su,终止就是返回"exit\n"给命令行
            dos.writeBytes("exit\n");
            dos.flush();

            // Exit code 0 means Accepted and any other code Refused; an exception, such as su
            // failing to start, gives Disabled.
            int waitFor = su.waitFor();
            if (waitFor == 0) {
                return RootStatus.Accepted;
            } else {
                return RootStatus.Refused;
            }
        } catch (Exception e) {
            Log.d("*** DEBUG ***", "excuteRootCmd error: " + e.getMessage());
            return RootStatus.Disabled;
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
            } catch (Exception ex) {
                //do nothing
            }
        }
    }
    protected void deliverResult(RootStatus status){
        if(callback!=null){
            callback.onResult(status);
        }
    }

    public void readOutput(Process... params){
        Process process=params[0];
        BufferedInputStream bisInput=new BufferedInputStream(process.getInputStream());
        BufferedInputStream bisErrorStream=new BufferedInputStream(process.getErrorStream());
        StreamReaderTask task=new StreamReaderTask(callback);
        // Tag 1 marks stdout and tag 2 stderr; StreamReaderTask sends 1 to onOutput and any other
        // tag to onError.
        task.execute(null,new Object[]{1,bisInput});
        task.execute(null,new Object[]{2,bisErrorStream});
    }

    @Override
    protected Object doInBackground(Object... params) {
        // execCommand passes a String[], which Java uses as the varargs array itself, so this cast
        // succeeds; the Process[] given to publishProgress reaches onProgressUpdate the same way.
        return runCommand((String[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((RootStatus)o);
    }

    @Override
    public void onProgressUpdate(Object... values) {
        readOutput((Process[])values);
    }
}
