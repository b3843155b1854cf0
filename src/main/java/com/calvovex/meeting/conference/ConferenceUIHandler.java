package com.calvovex.meeting.conference;

/**
 * 会议界面状态
 */
public class ConferenceUIHandler {

	/** 会议已结束 */
	public static final int STATUS_END = 0;
}
