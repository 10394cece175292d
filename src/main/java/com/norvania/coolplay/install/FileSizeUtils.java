/*
 * Measures files and folders in bytes and turns byte counts into short text such as 1.5K;
 * getFolderSize sums one folder's entries, recursing through getFileSize for subfolders, and
 * formats the total with formatSize.
 */
package com.norvania.coolplay.install;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * 获取文件大小
 **/
public class FileSizeUtils {
    /**
     * 把文件转化为long型字节数，文件夹为其中所有文件之和
     * **/
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        FileInputStream fis = null;
        if (file.isDirectory()) {
            for (File f : file.listFiles()) size = size + getFileSize(f);
        } else if (file.exists()) {
            fis = new FileInputStream(file);
            size = fis.available();
        } else {
            file.createNewFile();
        }
        if (fis != null) {
            fis.close();
        }
        return size;
    }

    /**
     * long类型文件大小字节数转化为文件大小B/K/M/G
     **/
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";
        // Thresholds are 1024, 1024² and 1024³, so 1048576 bytes gives 1.0M.
        if (size < 1024L) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576L) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824L) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else{
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        // The pattern #.0 drops the integer zero, so 0 bytes formats as .0B and is returned as
        // 0.0B; 1536 bytes gives 1.5K.
        return fileSizeString.startsWith(".")?"0"+fileSizeString:fileSizeString;
    }

    /**
     * 获取文件夹大小
     **/
    public static String getFolderSize(File file) {
        long size = 0;
        // A missing folder yields 0.0B.
        if (file.exists()) {
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    // A subfolder whose measurement throws adds nothing to the total, and the loop
                    // goes on.
                    try {
                        size = size + getFileSize(f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Top-level files use length() directly; only subfolders go through
                    // getFileSize.
                    size = size + f.length();
                }
            }
        }
        return formatSize(size);
    }
}
