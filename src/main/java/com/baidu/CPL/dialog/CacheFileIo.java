/*
 * Saves and loads one object per file through Java serialization, so the object and everything it
 * references must be Serializable. Failures never reach the caller: reads give null, and writes
 * only print a stack trace.
 */
package com.baidu.CPL.dialog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps an object in a file by Java serialization.
 */
public class CacheFileIo {

    /** The object kept at path, or null when there is none or it cannot be read. */
    public static Object readObject(String path) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
            try {
                // The finally closes the stream once the object has been read, on success and on
                // failure alike.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing file, a truncated stream and a class that no longer matches all end here
            // as null.
            return null;
        }
    }

    public static void writeObject(String path, Object object) {
        try {
            // Opening the stream truncates an existing file, so a failure after this point leaves
            // a partial file that a later readObject returns as null.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
