/*
 * The callback through which AdDownloadManager pushes each AdBean status or progress change to the
 * UI.
 */
package com.baidu.CPL.dialog;

import com.baidu.tongbao.bean.AdBean;

public interface AdUpdateListener {
	/**
	 * UI更新回调
	 * 
	 * @param bean
	 */
	void onAdUpdated(AdBean bean);
}
