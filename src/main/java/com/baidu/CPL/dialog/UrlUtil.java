/*
 * One static method that trims an address and escapes its spaces.
 */
package com.baidu.CPL.dialog;

/**
 * Cleans an address handed over by the server.
 */
public class UrlUtil {

    public static String formatUrl(String url) {
        // Only spaces are escaped, e.g. " my game.apk " becomes "my%20game.apk".
        return url.trim().replace(" ", "%20");
    }
}
