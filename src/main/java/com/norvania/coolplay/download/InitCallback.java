/*
 * Notified once InitDataTask ends, whether initDataAsync succeeded or threw.
 */
package com.norvania.coolplay.download;

public interface InitCallback {
	void onComplete();
}
