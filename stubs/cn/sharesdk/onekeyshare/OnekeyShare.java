// Stand-in for ShareSDK's OnekeyShare: no sharing service is available, so show() reports an
// error to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	private String platform;
	private PlatformActionListener callback;

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
	}

	public void setText(String text) {
	}

	public void setComment(String comment) {
	}

	public void setVenueName(String venueName) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setSilent(boolean silent) {
	}

	/** 9 is ShareSDK's share action. */
	public void show(Context context) {
		// Always fails through the callback with a null platform, unlike OnekeyShare, which opens
		// the share dialog. A callback that was never set makes this throw.
		callback.onError(null, 9, new UnsupportedOperationException(platform + " sharing is not available"));
	}
}
