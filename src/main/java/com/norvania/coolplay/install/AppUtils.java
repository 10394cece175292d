/*
 * Stateless static helpers that wrap platform calls: resource lookup by name, version comparison,
 * intents that launch, install, uninstall or open settings for a package, storage checks, manifest
 * and device identifiers, bitmap rotation and input checks. Every intent started from a plain
 * Context carries FLAG_ACTIVITY_NEW_TASK, which the platform requires when that context is not an
 * Activity.
 */
package com.norvania.coolplay.install;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.File;

/**
 * 应用相关的工具方法。
 */
public class AppUtils {

    private static final String APK_MIME = "application/vnd.android.package-archive";
    private static final String DEFAULT_CHANNEL = "coolplay";

    /** 按名字取 R.id 的值，没有时为 0。 */
    public static int getResourceId(Context context, String name) {
        // Looks up an id resource by name in the app's own package. For example, "icon_2" gives
        // its generated R.id value, and an unknown name gives 0.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** 服务端版本号（整数字符串）大于本地版本号时为 true，无法解析时为 false。 */
    public static boolean isUpdateAvailable(int localVersion, String remoteVersion) {
        try {
            // trim lets " 12 " parse. Local 11 with remote "12" gives true, and "12" against 12
            // gives false. "1.2" throws NumberFormatException and a null remote throws
            // NullPointerException; both are caught and give false.
            return Integer.parseInt(remoteVersion.trim()) > localVersion;
        } catch (Exception e) {
            return false;
        }
    }

    /** 启动应用；没有启动入口时抛出 ActivityNotFoundException。 */
    public static void launchApp(Context context, String pkg) {
        // getLaunchIntentForPackage returns null for a package with no launcher activity or one
        // that is not installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            throw new ActivityNotFoundException("no launch intent for " + pkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApk(Context context, String path) {
        // Delegates to createInstallIntent, so callers that only need the intent can build it
        // without starting it.
        context.startActivity(createInstallIntent(path));
    }

    public static Intent createInstallIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type on the file URI routes the intent to the system package
        // installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void uninstallPackage(Context context, String pkg) {
        // The "package:" URI names which package the uninstall confirmation is for.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAppSettings(Context context, String pkg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** path 所在分区的可用字节数。 */
    public static long getAvailableSpace(String path) {
        File f = new File(path);
        while (f != null && !f.exists()) f = f.getParentFile();
        if (f == null) return 0;
        StatFs fs = new StatFs(f.getPath());
        // getAvailableBytes counts the space usable by the app, not every free block on the
        // partition.
        return fs.getAvailableBytes();
    }

    /** 数据包的解压目录（SD 卡根目录），以 "/" 结尾。 */
    public static String getUnzipDir() {
        // ZipInstaller.getDownloadPath joins locPath and its download folder with no separator, so
        // a value like this one, ending in "/", is the form that path building expects.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /** 渠道号：AndroidManifest 中 meta-data "CHANNEL" 的值，没有时为默认渠道。 */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData.get returns an Object, so String.valueOf also handles a numeric channel: an
            // integer meta-data value 1001 becomes "1001".
            if (ai.metaData != null && ai.metaData.get("CHANNEL") != null) {
                return String.valueOf(ai.metaData.get("CHANNEL"));
            }
        } catch (Exception e) {
            // Any lookup failure, including an unknown package name, falls through to the default
            // channel.
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }

    public static String getDeviceUuid(Context context) {
        // Read from secure settings on each call; nothing is cached.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 把图片旋转 degrees 度。 */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // With filter true the rotated pixels are smoothed. Width and height swap at 90 or 270
        // degrees: a 100x50 bitmap rotated 90 gives 50x100.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static boolean isValidContent(String content) {
        // isEmpty rejects null and ""; trim then rejects whitespace-only text such as "   ".
        return !TextUtils.isEmpty(content) && content.trim().length() > 0;
    }

    public static boolean isValidEmail(String s) {
        // matches() requires the whole string to fit the email pattern, not just part of it.
        return !TextUtils.isEmpty(s) && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    public static boolean isValidPhone(String s) {
        // Exactly 11 digits with a leading 1: "12345678901" passes, while a leading "+" or a
        // 10-digit string fails.
        return !TextUtils.isEmpty(s) && s.matches("1\\d{10}");
    }
}
