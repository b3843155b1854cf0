package com.calvovex.meeting.widgets;

import android.view.View;
import android.widget.TextView;

/**
 * 会议室拨号盘按键:序号为 行*3+列,按键显示对应字符并记住它
 */
public class DialerPanelKeyView {

	private static final String KEYS = "123456789*0#";

	public static void createKeyView(View key, int index) {
		// index must be 0 to 11; e.g. row 3, column 1 gives 10, the "0" key.
		String[] info = { KEYS.substring(index, index + 1) };
		((TextView) key).setText(info[0]);
		// The tag holds an array so getInfo can cast it back.
		key.setTag(info);
	}

	/**
	 * [0]为按键输入的字符
	 */
	public static String[] getInfo(View key) {
		return (String[]) key.getTag();
	}
}
