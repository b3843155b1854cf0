/*
 * Defines integer codes for conference and member states and maps single-character status flags
 * from the server onto them. Only parseMuteStatus and parseCallStatus read input; the other codes
 * are constants that callers compare against. Both methods call equals on the constant, so a null
 * flag falls into the default branch instead of throwing.
 */
package com.calvovex.meeting.conference;

/**
 * Function：ConferenceStatusParser 会议信息解析
 */
public class ConferenceStatusParser
{

    public static final int PARTY_KNOCK_DOOR = 1;

    public static final int PARTY_IN = 2;

    public static final int PARTY_OUT = 3;

    public static final int CONFERENCE_UNMUTE = 4;

    public static final int CONFERENCE_MUTE = 5;

    public static final int CONFERENCE_SUPER_MUTE = 6;

    public static final int PARTY_UNMUTE = 7;

    public static final int PARTY_MUTE = 8;

    public static final int CONFERENCE_RECORD_START = 9;

    public static final int CONFERENCE_RECORD_END = 10;

    public static final int CONFERENCE_DOOR_LOCK = 11;

    public static final int CONFERENCE_DOOR_OPEN = 12;

    public static final int CONFERENCE_EXISTS = 13;

    public static final int CONFERENCE_START = 14;

    public static final int PARTY_CALL = 15;

    public static final int PREPARE = 16;

    public static final int NOT_INIT = 17;

    public static final int CONFERENCE_EXPIRED = 18;

    /**
     * 会议结束
     */
    public static final int CONFERENCE_END = 0;

    /**
     * 解析成员静音状态
     */
    public static int parseMuteStatus(String parseString)
    {
        int conferenceStatus = PARTY_UNMUTE;
        // Only "1" means muted; any other value, including null or "", stays PARTY_UNMUTE.
        if ("1".equals(parseString))
        {
            conferenceStatus = PARTY_MUTE;
        }
        return conferenceStatus;
    }

    /**
     * 解析成员加入会议信息
     */
    public static int parseCallStatus(String parseString)
    {
        // Maps "1" to PARTY_CALL, "0" to PARTY_IN and every other value, null included, to
        // PARTY_OUT. One of the three branches always overwrites this initial value.
        int conferenceStatus = PARTY_CALL;
        if ("1".equals(parseString))
        {
            conferenceStatus = PARTY_CALL;
        }
        else if ("0".equals(parseString))
        {
            conferenceStatus = PARTY_IN;
        }
        else
        {
            conferenceStatus = PARTY_OUT;
        }
        return conferenceStatus;
    }
}
