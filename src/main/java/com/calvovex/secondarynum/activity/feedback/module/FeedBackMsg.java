package com.calvovex.secondarynum.activity.feedback.module;

import java.util.Date;

/**
 * 反馈对话中的一条:用户发出的建议或客服的回复
 */
public class FeedBackMsg {
    /**
     * The adapter shows TYPE_SEND on the right. Every other value, not only TYPE_RECEIVE, is shown
     * as received.
     */
    public static final int TYPE_SEND = 1;
    public static final int TYPE_RECEIVE = 2;

    private String content;
    private int type;
    private Date dateTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }
}
