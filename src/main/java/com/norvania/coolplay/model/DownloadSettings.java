package com.norvania.coolplay.model;

/**
 * 下载设置，由 SettingsManager 保存。
 */
public class DownloadSettings {
    public boolean wifiDownload = true;
    public boolean wifiImage = false;
    public boolean autoInstall = false;
    public boolean autoDelete = false;
    public boolean downloadSounds = true;
    public boolean rootInstall = false;
    public boolean updateNotice = true;
    public int downloadCount = 3;
    public String downloadDir = "coolgames/download";
}
