package com.baidu.tongbao.web;

/**
 * 接口
 * <p>
 * 回调接口，监听的结果<br>
 * {@code onSucceed(Object obj)} 成功<br>
 * {@code onError(ErrorEnum errorEnum)} 失败
 */
public interface OnReceiveListener<T> {
	public void onSucceed(T data);
	/**
	 * Failure is reported as an ErrorEnum rather than a raw code.
	 */
	public void onError(ErrorEnum errorEnum);
}
