package com.talrivex.adapter.report.handle;

/**
 * 追加采集完成后，由采集对象回调该接口进行相关的数据处理
 */
public interface HandleListener {
	/**
	 * 当追加采集对象完成数据采集后，调用该方法，进行结束相关处理
	 */
	public void  handleFinish();
}
