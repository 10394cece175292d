/*
 * Entry point for root work: checkRoot starts a RootCheckTask that calls detectRootStatus,
 * execCommand starts a RootCommandTask, and results come back through RootCallback. The static
 * methods are synchronized on the class, so a running detectRootStatus holds that lock while it
 * waits for su.
 */
package com.norvania.coolplay.install;

import android.util.Log;

import java.io.DataOutputStream;

public abstract class RootUtils {
    private static final Object lock=new Object();

    public synchronized static void checkRoot(RootCallback cb){
        new RootCheckTask(cb).start();
    }

    public synchronized static void execCommand(String command,RootCallback cb){
        if(command==null){
            throw new IllegalArgumentException("command could not be null..");
        }
        new RootCommandTask(cb).execute(new String[]{command});
    }


    static synchronized RootStatus detectRootStatus(){
        Process su = null;
        DataOutputStream dos=null;
        try {
            su = Runtime.getRuntime().exec("su");
            dos=new DataOutputStream(su.getOutputStream());
            dos.flush();

            //退出su 终止就是返回"exit\n"给命令行
            dos.writeBytes("exit\n");
            dos.flush();

            int waitFor = su.waitFor();
            if (waitFor == 0) {
                return RootStatus.Accepted;
            } else {
                return RootStatus.Refused;
            }
        } catch (Exception e) {
            Log.d("*** DEBUG ***", "The device has not Root yeah.. :" + e.getMessage());
            return RootStatus.Disabled;
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (su != null) {
                    // The su process is destroyed even after it has exited normally.
                    su.destroy();
                }
            } catch (Exception ex) {
                //do nothing
            }
        }
    }

}
