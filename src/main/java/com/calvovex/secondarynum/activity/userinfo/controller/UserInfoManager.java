/*
 * Saves a UserInfo object to preferences and reads it back, both under the key "USERINFO" through
 * PreferenceUtil.
 */
package com.calvovex.secondarynum.activity.userinfo.controller;

import android.content.Context;

import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.util.PreferenceUtil;

public class UserInfoManager {

	/**
	 * 将用户信息保存到属性文件中
	 */
	public boolean saveUserInfoToProperty(UserInfo user, Context context) {
		PreferenceUtil pUtil = new PreferenceUtil(context);
		pUtil.setBeanPreference("USERINFO", user);
		// Returns true unconditionally, so the result does not show whether the write succeeded.
		return true;
	}

	/**
	 * 从属性文件读取用户信息
	 */
	public UserInfo getUserInfoFromProperty(Context context) {
		PreferenceUtil pUtil = new PreferenceUtil(context);
		UserInfo user = pUtil.getBean("USERINFO", UserInfo.class);
		return user;
	}

}
