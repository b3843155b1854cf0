/*
 * Turns a JPush push broadcast into an incoming second-number SMS. It reads the push extras and
 * logs them. When a user is signed in and the message body is non-empty, it parses the body as
 * JSON into one SecondSmsDto and hands it to SecondSmsManager.receiveMsges.
 */
package com.calvovex.secondarynum.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.secondarynum.activity.secondsms.controller.SecondSmsManager;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSmsDto;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		String content_type = intent
				.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE);
		BaseHelper.log("myjpush", "title:" + title + "message:" + message + "extra:" + extra + "contenttype:" + content_type);
		SecondSmsManager secondSmsManager = new SecondSmsManager(context);
		UserManager userManager = new UserManager(context);
		SecUser user = userManager.getUserNow();
		// Drops the push when no user is current or the message is null or empty; title, extra and
		// content type are only logged.
		if (user != null && message != null && !message.equals("")) {
			SecondSmsDto messages = JSONUtil.fromJson(message,
					SecondSmsDto.class, "000");
			// A null parse result is skipped, so nothing reaches the SMS manager.
			if (messages != null) {
				// receiveMsges takes a list, so the single parsed message is wrapped in a
				// one-element list.
				List<SecondSmsDto> list = new ArrayList<SecondSmsDto>();
				list.add(messages);
				secondSmsManager.receiveMsges(list);
			}
		}
	}

}
