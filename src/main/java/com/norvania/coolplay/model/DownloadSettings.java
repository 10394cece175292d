/*
 * Plain mutable holder of download preferences. Every flag defaults to false, downloadCount to 0,
 * and downloadDir to a relative folder path.
 */
package com.norvania.coolplay.model;

/**
 * 下载设置，由 SettingsManager 保存。
 */
public class DownloadSettings {
    public boolean wifiDownload;
    public boolean wifiImage;
    public boolean autoInstall;
    public boolean autoDelete;
    public boolean downloadSounds;
    public boolean rootInstall;
    public boolean updateNotice;
    public int downloadCount;
    public String downloadDir = "coolgames/download";
}
