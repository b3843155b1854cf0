/*
 * Classifies a channel id against fixed id lists. A channel matches when either string contains
 * the other, rather than only on equality.
 */
package com.calvovex.util.channel;

/**
 * 判断渠道是否为电金
 * 
 */

public class ChannelUtil {

    /**
     * The substring test runs both ways: both "1203" and "X12038Y" match "12038". A null channelId
     * throws NullPointerException from contains.
     */
    public static boolean isDianJin(String channelId) {
        String []list = { "12038", "12053" };
        for (String t : list) {
            if (t.contains(channelId) || channelId.contains(t)) {
                return true;
            }
        }
        return false;
    }

    public static boolean woStore(String channelId) {
        String[] list = { "20120347"};
        for (String t : list) {
            if (t.contains(channelId) || channelId.contains(t)) {
                return true;
            }
        }
        return false;

    }
 
    public static boolean noSp(String channelId) {
        String[] list = { "20120347","20120062"};
        for (String t : list) {
            if (t.contains(channelId) || channelId.contains(t)) {
                return true;
            }
        }
        return false;

    }    
}
