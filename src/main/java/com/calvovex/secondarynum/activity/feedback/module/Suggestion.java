/*
 * Holds one submitted suggestion as parsed from the feedback history JSON: its id, its URL-encoded
 * text, its timestamp and the replies to it. FeedBackManager.getAllFeedBacks reads the text, time
 * and replies to build the message list, and it skips a null feedbackList.
 */
package com.calvovex.secondarynum.activity.feedback.module;

import java.util.Date;
import java.util.List;

public class Suggestion {
    private long suggestionId;
    private String suggestion;
    private Date suggestionTime;
    private List<Reply> feedbackList;

    public List<Reply> getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(List<Reply> feedbackList) {
        this.feedbackList = feedbackList;
    }

    public long getSuggestionId() {
        return suggestionId;
    }

    public void setSuggestionId(long suggestionId) {
        this.suggestionId = suggestionId;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public Date getSuggestionTime() {
        return suggestionTime;
    }

    public void setSuggestionTime(Date suggestionTime) {
        this.suggestionTime = suggestionTime;
    }
}
