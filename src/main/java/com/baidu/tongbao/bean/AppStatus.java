/*
 * Lists an ad's download and install states, each with two display labels.
 */
package com.baidu.tongbao.bean;

public enum AppStatus {

	/**
	 * AdBean stores these as ordinals, so reordering the constants changes what stored values
	 * mean.
	 */
	NOT_INSTALL("下载", "下载"), UPDATEABLE("下载", "可更新"), DOWNLOADING("下载中", "下载中"), PAUSE(
			"下载", "暂停"), DOWNLOADED("安装", "下载完成"), INSTALLED("已安装", "已安装"), DOWNLOAD_WAITING(
			"下载等待", "下载等待"), REPORTED_SUCCEED("上报成功", "上报成功");

	public String appStatusLable;

	public String statusLable;

	AppStatus(String appStatusLable, String statusLable) {
		this.appStatusLable = appStatusLable;
		this.statusLable = statusLable;
	}
}
