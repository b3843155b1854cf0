package com.calvovex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.conference.ConferenceInfo;
import com.calvovex.meeting.conference.UserControl;
import com.calvovex.secondarynum.activity.R;

import java.util.Map;

public class UpdateUtil {
	/**
	 * Runs the update request off the calling thread, then shows a dialog on the main thread, so
	 * the context must be able to host an AlertDialog.
	 */
	public static void checkUpdate(final Context context) {
		new Thread() {
			public void run() {
				UserControl userControl = new UserControl();

				final String result = userControl.getUpdate(ConferenceInfo
						.getDefaultConference().getHost());

				// Takes the text between the first "(" and the first ")"; a failed request or a
				// reply without them shows nothing.
				if (result.indexOf(")") < result.indexOf("(") + 1) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						String returns = result.substring(result.indexOf("(") + 1, result
								.indexOf(")"));

						// The text is split on "&" into a map; "location" supplies the download address.
						final Map<String, String> versionInfo = StringUtils.getMap(returns,
								"&");

						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(R.string.checkUpdateTitle);
						builder.setMessage(R.string.userMustUpdate);
						// The dialog offers only a download button, and that button opens the address in a viewer.
						AlertDialog downloadDialog = builder.setPositiveButton(
								R.string.downloadLabel, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int i) {
										Intent downloadIntent = new Intent(Intent.ACTION_VIEW,
												Uri.parse(versionInfo.get("location")));

										context.startActivity(downloadIntent);
										dialog.dismiss();
									}
								}).create();
						downloadDialog.show();
					}
				});
			}
		}.start();

	}
}
