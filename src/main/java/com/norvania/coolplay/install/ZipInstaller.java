/*
 * Extracts a zip archive, decoding entry names as GBK, and reports percent progress and errors to
 * an InstallCallback. Entries ending in the APK extension go to a download folder under locPath;
 * every other entry is written under locPath itself. The return value is the path of the last APK
 * written, or null. unzipFromPath checks its arguments, unzipFile opens and closes the ZipFile,
 * unzipArchive checks free space and walks the entries, and extractEntry copies one entry. install
 * runs a per-package InstallTask kept in a static map.
 */
package com.norvania.coolplay.install;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.a.Toasts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipInstaller {

    /**
     * Keyed by packageName.hashCode(), so two packages whose names have the same hash share one
     * task.
     */
    private static SparseArray<InstallTask> tasks = new SparseArray<InstallTask>();

    public static String unzipArchive(ZipFile archFile, String locPath, InstallCallback callback) {
        String res = null;

        if (archFile != null) {
            // Every entry is gathered first, so the total uncompressed size is known before
            // anything is written.
            Enumeration<ZipEntry> entries = archFile.getEntries();
            List<ZipEntry> list = new ArrayList<ZipEntry>();
            long totalSize = 0, downloadedSize = 0;
            while (entries.hasMoreElements()) {
                ZipEntry zipEnt = entries.nextElement();
                if (null != zipEnt) {
                    totalSize += zipEnt.getSize();
                    list.add(zipEnt);
                }
            }

            // The free-space check compares against the sum of the entry sizes. With 300 MB of
            // entries and 200 MB free, it reports MEMORYCARD_FULL and returns null before any file
            // is touched.
            if (AppUtils.getAvailableSpace(locPath) < totalSize) {
                callback.onError(MemoryCardError.MEMORYCARD_FULL);
                return res;
            }

            // Zero is sent once up front; extractEntry then reports only when the integer percent
            // changes.
            callback.onProgress(0);
            String lastPath = null;
            for (ZipEntry zipEnt : list) {
                String zipEnName = zipEnt.getName();
                String name = "";
                // An APK entry is flattened to its last path segment in the download folder, and
                // lastPath keeps the most recent one. For example, "games/x.apk" with locPath
                // "/sdcard/" becomes "/sdcard/coolgames/download/x.apk".
                if (isApkFile(zipEnName)) {
                    name = getDownloadPath(locPath, zipEnName);
                    lastPath = name;
                } else {
                    name = locPath + File.separator + zipEnName;
                    // A non-APK entry whose canonical path falls outside locPath, such as "../a",
                    // ends the whole extraction with null. Files written before it stay on disk.
                    if (!isInsideFolder(locPath, new File(name))) {
                        return res;
                    }
                }

                File file = new File(name);

                // Directory entries create nothing here; their folders appear when prepareFile
                // calls mkdirs for the files inside them. Their sizes still count toward
                // downloadedSize.
                if (!zipEnt.isDirectory()) {
                    if (prepareFile(file)) {
                        // downloadedSize carries the bytes done before this entry, so
                        // extractEntry's percentages cover the whole archive, not just this entry.
                        boolean unzipSucc = extractEntry(archFile, zipEnt, file, totalSize,
                                downloadedSize, callback);
                        if (!unzipSucc) {
                            return res;
                        }
                    } else {
                        return res;
                    }
                }

                downloadedSize += zipEnt.getSize();
            }

            // Null when the archive held no APK, even if every entry was extracted.
            res = lastPath;
        }
        return res;
    }

    public static String unzipFile(File archive, String locPath, InstallCallback callback) {
        String res = null;
        try {
            // The second argument sets the charset used for entry names, so names stored as GBK
            // bytes decode correctly.
            ZipFile archFile = new ZipFile(archive, "GBK");

            res = unzipArchive(archFile, locPath, callback);
            archFile.close();
        } catch (IOException e) {
            // A failure to open or read the archive returns null; no onError is sent for it.
            e.printStackTrace();
        }
        return res;
    }

    private static String getDownloadPath(String locPath, String url) {
        String fileName = url;
        try {
            String[] parts = url.split("/");
            // Keeps the text after the last "/": "a/b/c.apk" gives "c.apk", and a name with no "/"
            // is kept whole.
            fileName = parts[parts.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No separator is added after locPath, so locPath must end with one. "/sdcard/" gives
        // "/sdcard/coolgames/download/c.apk", while "/sdcard" gives
        // "/sdcardcoolgames/download/c.apk".
        return String.format(Locale.getDefault(), "%s%s/%s", locPath,
                "coolgames/download", fileName);
    }

    public static String unzipFromPath(String path, String locPath, InstallCallback callback) {
        String res = null;
        try {
            // A null or empty path or locPath returns null without calling the callback.
            if (isBlank(path)) {
                return res;
            }

            if (isBlank(locPath)) {
                return res;
            }

            File fileToUnzip = new File(path);
            res = unzipFile(fileToUnzip, locPath, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public static void install(Context context, AppInfo app) {
        if (app == null || TextUtils.isEmpty(app.packageName)) {
            return;
        }
        int key = app.packageName.hashCode();
        InstallTask install = tasks.get(key);
        // One task per key, reused for later installs of the same package. BackgroundTask allows
        // the same instance to run again while a run is in progress.
        if (install == null) {
            install = new InstallTask();
            tasks.append(key, install);
        }
        Toasts.showText(" 解压安装中,请稍等片刻。 ");

        // The package name becomes the task name passed back to onPostExecute; context and app are
        // the background params.
        install.start(app.packageName, false, context, app);
    }

    private static void closeInputStream(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    private static void closeOutputStream(OutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    private static boolean extractEntry(ZipFile zipFile, ZipEntry zipEntry,
                                        File targetFile, long totalSize, long downloadedSize, InstallCallback callback) {
        boolean res = true;
        InputStream input = null;
        OutputStream output = null;

        try {
            input = zipFile.getInputStream(zipEntry);
            output = new FileOutputStream(targetFile);

            byte[] buf = new byte[1024];
            int bytesRead = 0, lastProgress = 0;
            // read returns -1 at the end of the entry. The loop also stops on a 0-byte read.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
                // Only the local copy advances. unzipArchive adds the entry's declared size itself
                // after this returns.
                downloadedSize += bytesRead;

                // Percent of the whole archive: 512 KB done of 2048 KB gives 25. lastProgress
                // starts at 0, so the 0 already sent before the loop is not repeated.
                int progress = (int) ((double) downloadedSize / (double) totalSize * 100);
                if (lastProgress != progress) {
                    callback.onProgress(progress);
                    lastProgress = progress;
                }
            }
        } catch (ZipException e) {
            res = false;
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            res = false;
            e.printStackTrace();
        } catch (IOException e) {
            res = false;
            e.printStackTrace();
        } finally {
            closeInputStream(input);
            closeOutputStream(output);
        }

        return res;
    }

    private static boolean isInsideFolder(String basePath, File file) {
        try {
            // Canonical paths resolve ".", ".." and symbolic links before the prefix comparison.
            String base = new File(basePath).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/app2" from matching the base
            // "/data/app".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            // A path that cannot be resolved counts as outside the folder, which ends the
            // extraction.
            return false;
        }
    }

    private static boolean prepareFile(File file) {
        boolean success = true;
        if (file.exists()) {
            // An existing file is deleted so the entry is written into a new, empty file.
            file.delete();
        }
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try {
            // Only an IOException marks failure; a false return from createNewFile does not.
            file.createNewFile();
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    public static boolean isZipFile(String file){
        return hasSuffix(file, AppInfo.ZIP_EXT);
    }

    private static boolean isApkFile(String file){
        return hasSuffix(file, AppInfo.APK_EXT);
    }

    private static boolean hasSuffix(String file, String suffix){
        // A null or empty name or suffix gives false, and endsWith compares case by case.
        return !isBlank(file) && !isBlank(suffix) && file.endsWith(suffix);
    }

    private static boolean isBlank(String s){
        return TextUtils.isEmpty(s);
    }

}
