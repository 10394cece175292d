/*
 * Receives a root command's full stdout text, its stderr text and the final RootStatus.
 */
package com.norvania.coolplay.install;

public interface RootCallback {
    void onOutput(String line);
    void onError(String error);
    void onResult(RootStatus status);
}
