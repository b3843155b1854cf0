package com.calvovex.meeting.commons;

public class UserUtils {
    /**
     * 提示无绑定的
     */
    public static final int SHOW_BIND = 39172;

    /**
     * 可以充值的
     */
    public static final int SHOW_CHARGE = SHOW_BIND - 1;


}
