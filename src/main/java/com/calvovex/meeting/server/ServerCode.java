package com.calvovex.meeting.server;

import com.calvovex.secondarynum.activity.R;

/**
 * 服务器返回码对应的提示文字资源id;""为连不上服务器
 */
public class ServerCode {

	public static int getLoginMessage(String code) {
		// Codes with their own message are checked before the shared fallback; "" always maps to
		// the unreachable message.
		if ("-2".equals(code)) {
			return R.string.passwordWrongMsg;
		} else if ("-3".equals(code)) {
			return R.string.userNotExistsMsg;
		} else if ("-5".equals(code)) {
			return R.string.userMustUpdate;
		}
		return get(code, R.string.loginFailMsg);
	}

	public static int getAuthMessage(String code) {
		return get(code, R.string.getAuthFailMsg);
	}

	public static int getRegisterMessage(String code) {
		return get(code, R.string.registerFailedMsg);
	}

	public static int getResetPWDMessage(String code) {
		if ("-2".equals(code)) {
			return R.string.oldPWDWrongMsg;
		}
		return get(code, R.string.modifyPWDFailMsg);
	}

	public static int getRetreiveMessage(String code) {
		if ("-1".equals(code)) {
			return R.string.authCodeWrongMsg;
		} else if ("-3".equals(code)) {
			return R.string.userNotExistsMsg;
		}
		return get(code, R.string.retreivePWDFailedMsg);
	}

	public static int getSecondNumBindMessage(String code) {
		// Even "1" gets a message of its own here.
		if ("1".equals(code)) {
			return R.string.bindEffectDelay;
		} else if ("-5".equals(code)) {
			return R.string.bindSecondNumTimeoutMsg;
		} else if ("-6".equals(code)) {
			return R.string.remainNotEnoughForApplySecondNoMsg;
		}
		return get(code, R.string.bindSecondNumFailMsg);
	}

	public static int getUserInfoMessage(String code) {
		if ("-11".equals(code)) {
			return R.string.loginInfoInvalidMsg;
		}
		return get(code, R.string.getUserInfoFailMsg);
	}

	public static int getStartConfMessage(String code) {
		return get(code, R.string.confStartFailedMsg);
	}

	private static int get(String code, int defaultMessage) {
		// Any other code, null included, gets the caller's default message.
		return "".equals(code) ? R.string.serverNotReachMsg : defaultMessage;
	}
}
