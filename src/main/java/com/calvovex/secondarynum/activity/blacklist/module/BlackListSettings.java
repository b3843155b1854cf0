package com.calvovex.secondarynum.activity.blacklist.module;

/** 黑名单设置：是否开启黑名单拦截。 */
public class BlackListSettings {
	/**
	 * Sent to the server as "1" when true and "0" when false.
	 */
	private boolean enable;

	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
