/*
 * Enumerates download-centre states, each carrying a numeric code plus the label, button action,
 * hint text, icon and text colour the UI shows for it; fromCode turns a stored code back into a
 * state.
 */
package com.norvania.coolplay.constant;

import android.graphics.Color;

import com.norvania.coolplay.R;

/**
 * 下载中心状态
 */

public enum DownloadStatus {
	
	/**
	 * 需要显示的下载按钮
	 */
	DISPLAY(0,"开始下载","下载","立即下载",R.drawable.ic_download,Color.parseColor("#000000")),
	/**
	 * 暂停下载的状态
	 */
	PAUSE(1,"暂停中","继续","继续下载",R.drawable.ic_start,Color.parseColor("#000000")),
	/**
	 * 正在下载的状态
	 */
	DOWNLOADING(2,"下载中","暂停","下载进行中",R.drawable.ic_pause,Color.parseColor("#000000")),
	/**
	 * 下载失败的状态
	 */
	FAILED(3,"失败","继续","继续下载",R.drawable.ic_start,Color.parseColor("#000000")),
	/**
	 * 下载完毕的状态
	 */
	COMPLETED(4,"下载完毕","安装","立即安装",R.drawable.ic_install,Color.parseColor("#000000")),
	/**
	 * 安装完成的状态
	 */
	INSTALLED(5,"已安装","打开","点击打开",R.drawable.ic_open,Color.parseColor("#000000")),
	/**
	 * 游戏有更新的状态
	 */
	UPDATEABLE(6, "可更新", "升级", "立即升级", R.drawable.ic_update, Color.parseColor("#000000")), 
	/**
	 * 等待中
	 */
	WAITING(7, "等待中", "等待", "等待队列中", R.drawable.ic_pause, Color.parseColor("#000000")),
	/**
	 * 卸载
	 */
	UNINSTALL(8, "卸载", "卸载", "卸载应用", R.drawable.ic_uninstall, Color.parseColor("#000000")),
	/**
	 * 未知错误
	 */
	UNKOWN(-1, "错误", "错误", "发生错误", R.drawable.ic_download, Color.parseColor("#000000"));
	public int code;
	public int iconRes;
	public String action;
	public String label;
	public String  hint;
	/**
	 * Every state currently passes the same opaque black from parseColor.
	 */
	public int color;
	DownloadStatus(int code,String label,String action,String hint,int iconRes,int color){
		this.code=code;
		this.label = label;
		this.action = action;
		this.hint=hint;
		this.iconRes=iconRes;
		this.color=color;
	}
	
	
	/**
	 * Linear scan over values(), so codes must stay unique for the lookup to be unambiguous; an
	 * unknown code such as 9 yields UNKOWN.
	 */
	public static DownloadStatus fromCode(int code) {
		for (DownloadStatus type : values()) {
			if (type.code == code)
				return type;
		}
		return UNKOWN;
	}
	@Override
	public String toString(){
		return "CODE:"+this.code+"label:"+this.label+"action:"+this.action;
	}
}
