package com.calvovex.secondarynum.activity.ym.d.task;

import java.io.Serializable;

/**
 * 一个体验任务：应用包名（编码后）、需体验的时长、开始时间与状态（0 未开始，1 体验中）。
 */
public class AdData implements Serializable {

    private String packageName;
    private int delayMillis;
    private long startTime;
    /**
     * Starts at 0 (not started); AdStore treats 1 as active.
     */
    private int state;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * Returns the milliseconds set by setDelayMillis, widened to long.
     */
    public long getDuration() {
        return delayMillis;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
