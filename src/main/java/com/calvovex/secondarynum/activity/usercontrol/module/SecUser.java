package com.calvovex.secondarynum.activity.usercontrol.module;

/**
 * 当前登录用户(alias为手机号),以JSON存于偏好"userNow"
 */
public class SecUser {

	private String alias;
	private String password;
	private String bindNumber;
	/**
	 * There is no setter, so this value comes only from the stored JSON.
	 */
	private String channel;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBindNumber() {
		return bindNumber;
	}

	public void setBindNumber(String bindNumber) {
		this.bindNumber = bindNumber;
	}

	public String getChannel() {
		return channel;
	}
}
