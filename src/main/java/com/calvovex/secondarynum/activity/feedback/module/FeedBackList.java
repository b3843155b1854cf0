package com.calvovex.secondarynum.activity.feedback.module;

import java.util.List;

/**
 * 建议列表的JSON模型
 */
public class FeedBackList {
    /**
     * The name matches the JSON key suglist, so renaming it breaks parsing.
     */
    private List<Suggestion> suglist;

    public List<Suggestion> getSuglist() {
        return suglist;
    }
}
