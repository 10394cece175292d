/*
 * Reads one process stream to its end into memory in a background task and returns the text with
 * the tag it was given; onPostExecute routes tag 1 to onOutput and any other tag to onError.
 */
package com.norvania.coolplay.install;

import com.norvania.base.task.BackgroundTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class StreamReaderTask extends BackgroundTask {
    RootCallback callback;
    public StreamReaderTask(RootCallback cb){
        this.callback=cb;
    }

    @Override
    public Object doInBackground(Object... params) {
        BufferedInputStream bis=(BufferedInputStream) params[1];
        ByteArrayOutputStream buffer=new ByteArrayOutputStream();

        byte[] buf=new byte[1024];
        try {
            int bytesRead;
            // read blocks until data arrives or the stream ends and returns -1 at the end, so the
            // text arrives in one piece only after the stream closes.
            while((bytesRead=bis.read(buf,0,buf.length))>0){
                buffer.write(buf,0,bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if(bis!=null){
                try { bis.close(); }catch(IOException e){  };
            }
        }

        return new Object[]{params[0],buffer.toString()};
    }

    @Override
    public void onPostExecute(Object o, String msg) {
        if(callback!=null){
            Object[] objs=(Object[])o;
            int type=(Integer)objs[0];
            String message=(String)objs[1];
            if(type==1){
                callback.onOutput(message);
            }else{
                callback.onError(message);
            }
        }
    }
}
