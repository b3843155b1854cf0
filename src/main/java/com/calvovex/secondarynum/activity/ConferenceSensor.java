/*
 * Defines message codes for conference status updates and errors, and a sink that takes whole
 * messages or bare codes.
 */
package com.calvovex.secondarynum.activity;

import android.os.Message;

public interface ConferenceSensor {
	public static int NEW_STAUTS = 17;
	public static int CONFERENCE_UPDATEED = 18;
	public static int HOST_ERROR = 19;
	public static int QUERY_ERROR = 20;
	public void sendMessage(Message msg);
	public void sendMessage(int msg);

}
