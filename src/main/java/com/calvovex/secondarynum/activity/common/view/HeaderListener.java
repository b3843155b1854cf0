package com.calvovex.secondarynum.activity.common.view;

/**
 * 类名：HeaderListener
 * 作用：定义头操作接口
 */
public interface HeaderListener {
	/**
	 * 功能描述：单击操作事件
	 */
	public void onClick();
}
