package com.calvovex.secondarynum.activity.feedback.module;

import java.util.Date;

/**
 * 客服对一条建议的回复(JSON模型)
 */
public class Reply {
    private String replyContent;
    /**
     * No setters, so both fields come only from parsed JSON.
     */
    private Date replyTime;

    public String getReplyContent() {
        return replyContent;
    }

    public Date getReplyTime() {
        return replyTime;
    }
}
