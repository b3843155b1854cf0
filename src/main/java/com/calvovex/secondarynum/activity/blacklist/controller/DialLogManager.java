package com.calvovex.secondarynum.activity.blacklist.controller;

import android.content.Context;

import com.calvovex.secondarynum.activity.blacklist.module.DialLog;
import com.calvovex.secondarynum.activity.dial.controller.DialRecordManager;
import com.calvovex.secondarynum.activity.dial.module.DialRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取本地通话记录（表diallogre），最新的在前
 */
public class DialLogManager {

	/**
	 * Copies each stored dial record into a DialLog, keeping the order getDialLogs returns. An
	 * empty store gives an empty list.
	 */
	public static List<DialLog> getAllDialList(Context context) {
		List<DialLog> list = new ArrayList<DialLog>();
		for (DialRecord record : new DialRecordManager(context).getDialLogs(context)) {
			list.add(new DialLog(record.getName(), record.getPhoneNumber(), record.getBeginTime()));
		}
		return list;
	}
}
