/*
 * Holds one call record taken from an entry of the server's JSON callRecordList, with each value
 * kept as a string, and flattens it into the "|"-separated form that ConferenceControl's history
 * queries return.
 */
package com.calvovex.meeting.conference;

public class ConferenceHistory
{

    private String recordId;

    private String phoneNumber;

    private String meetingType;

    private String callDuration;

    private String beginTime;

    public String getRecordId()
    {
        return recordId;
    }

    public void setRecordId(String recordId)
    {
        this.recordId = recordId;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public String getMeetingType()
    {
        return meetingType;
    }

    public void setMeetingType(String meetingType)
    {
        this.meetingType = meetingType;
    }

    public String getCallDuration()
    {
        return callDuration;
    }

    public void setCallDuration(String callDuration)
    {
        this.callDuration = callDuration;
    }

    public String getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    /**
     * Fields are joined in the order type|number|begin|duration|id, and callers read them by this
     * position. A null field appears as the text "null", so a missing duration gives
     * "1|138|t|null|7".
     */
    public String getString()
    {
        String resultString = "";
        resultString += meetingType + '|' + phoneNumber + '|' + beginTime + '|' + callDuration
                + '|' + recordId;
        return resultString;
    }
}
