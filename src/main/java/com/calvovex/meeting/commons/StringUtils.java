/*
 * Static string helpers for an Android app. They join arrays and lists, parse delimited key-value
 * text into a map, and validate passwords and verification codes. They also pad to a fixed width,
 * read an asset file into one string, turn timestamps and Date values into short display labels,
 * fill '#' placeholders and compare dotted version numbers. The class holds no mutable state: each
 * method works only on its arguments, the constants below and, for the date labels, the current
 * clock and the default locale and time zone. Methods may be called in any order, but several,
 * such as checkPassword and getTime, call methods on their input without a null check.
 */
package com.calvovex.meeting.commons;

import android.content.Context;

import com.calvovex.secondarynum.activity.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串辅助类
 */
public class StringUtils {

    /**
     * Log tag passed to BaseHelper.log by getCustomDate.
     */
    private static final String TAG = "StringUtils";

    /**
     * 字符串连接分隔用的空格
     */
    public static final String SPACE = " ";

    /**
     * 空白字符串
     */
    public static final String EMPRTY = "";

    /**
     * 最小用户密码长度
     */
    public static final int MIN_PWD = 6;

    /**
     * 最大用户密码长度
     */
    public static final int MAX_PWD = 10;

    /**
     * 密码验证的正则表达式
     */
    public static final String PWD_REG = "[a-zA-Z0-9]";

    /**
     * 验证码位数
     */
    public static final int AUTH_CODE_LEN = 4;

    /**
     * 日期与时间的连字符
     */
    public static final char DATE_TIME_DIVIDER = ' ';

    /**
     * 月与日的连字符
     */
    public static final char MONTH_DAY_DIVIDER = '-';

    /**
     * 时与分的连字符
     */
    public static final char HOUR_MIN_DIVIDER = ':';

    /**
     * 填充的最大长度
     */
    public static final int PADDING_MAX = 50;

    /**
     * 用于填充的基础空字符串
     */
    public static final String PADDING_BASE = "                                                  ";

    /**
     * 连接数组各项
     * 
     * @param arr
     * @param mark
     * @return
     */
    public static String join(Object[] arr, String mark) {
        // Each element is appended after its own copy of mark, and the leading copy of mark is
        // then dropped. An empty array gives an empty string.
        StringBuffer result = new StringBuffer(EMPRTY);

        for (Object tmp : arr) {
            result.append(mark + tmp);
        }

        // For arr {1, 2, 3} and mark ",", the buffer holds ",1,2,3" and substring(1) gives
        // "1,2,3". Elements become text through string concatenation, so a null element appears as
        // "null".
        return result.length() > 0 ? result.substring(mark.length()) : EMPRTY;
    }

    /**
     * 连接整型数组各项
     * 
     * @param arr
     * @param mark
     * @return
     */
    public static String join(int[] arr, String mark) {
        // Each int is prefixed by mark and the first mark is cut off at the end, so {7} with "-"
        // gives "7" and an empty array gives "".
        StringBuffer result = new StringBuffer(EMPRTY);

        for (int tmp : arr) {
            result.append(mark + tmp);
        }

        return result.length() > 0 ? result.substring(mark.length()) : EMPRTY;
    }

    /**
     * 转换列表为字符串
     * 
     * @param arr
     * @param mark
     * @return
     */
    public static String join(List<String> arr, String mark) {
        StringBuffer result = new StringBuffer(EMPRTY);

        // A null entry in the list becomes "null", and an empty list gives an empty string.
        for (String tmp : arr) {
            result.append(mark + tmp);
        }

        return result.length() > 0 ? result.substring(mark.length()) : EMPRTY;
    }

    /**
     * 判断字符串是否为空
     * 
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }

        // The regex must match the whole string as zero or more whitespace characters, so "" and "
        // \t" return true while " a " returns false.
        return str.matches("^\\s*$");
    }

    /**
     * 将字符串转换为MAP
     * 
     * @param str
     * @param entryMark
     * @param valueMark
     * @return
     */
    public static Map<String, String> getMap(String str, String entryMark, String valueMark) {
        Map<String, String> result = new HashMap<String, String>();
        // Both marks are compiled with Pattern.LITERAL, so a mark such as "." or "|" splits on
        // that exact text rather than acting as a regex.
        Pattern entry = Pattern.compile(entryMark, Pattern.LITERAL);
        Pattern value = Pattern.compile(valueMark, Pattern.LITERAL);

        for (String entryStr : entry.split(str)) {
            String[] entryStrArr = value.split(entryStr);

            // Entries that don't split into exactly two parts are dropped, so "a=1&b=2&c&d=1=2"
            // with "&" and "=" yields {a=1, b=2}. split drops trailing empty strings, so "k="
            // gives one part and is dropped, while "=v" is kept with an empty key. A repeated key
            // keeps its last value.
            if (entryStrArr.length == 2) {
                result.put(entryStrArr[0], entryStrArr[1]);
            }
        }

        return result;
    }

    /**
     * 将字符串转换为MAP，键值以"="分隔
     * 
     * @param str
     * @param entryMark
     * @return
     */
    public static Map<String, String> getMap(String str, String entryMark) {
        // Uses "=" as the key-value mark, so "x=1;y=2" with ";" gives {x=1, y=2}.
        return getMap(str, entryMark, "=");
    }

    /**
     * 验证用户密码是否合法
     * 
     * @param pw
     * @return
     */
    public static boolean checkPassword(String pw) {
        // Accepted passwords are 6 to 8 ASCII letters or digits, because the first check rejects
        // any length outside MIN_PWD to MAX_PWD - 2. A null pw throws on the first length call.
        boolean checkResult = true;

        // 验证密码长度
        if ((pw.length() < MIN_PWD) || (pw.length() > (MAX_PWD - 2))) {
            checkResult = false;
        } else {
            // 验证密码内容
            if (!pw.matches("^[a-zA-Z0-9]+$")) {
                checkResult = false;
            } else {
                if ((pw.length() < MIN_PWD) || (pw.length() > MAX_PWD)) {
                    checkResult = false;
                }
            }
        }

        return checkResult;
    }

    /**
     * 验证验证码是否合法
     * 
     * @param authCode
     * @return
     */
    public static boolean checkAuthCode(String authCode) {
        boolean checkResult = true;

        // A code passes only if it is all ASCII letters and digits and exactly AUTH_CODE_LEN (4)
        // characters long. So "a1B2" passes while "12345" and "12-4" fail, and "" fails because
        // the regex needs at least one character.
        if (!authCode.matches("^[a-zA-Z0-9]+$")) {
            checkResult = false;
        } else if (authCode.length() != AUTH_CODE_LEN) {
            checkResult = false;
        }

        return checkResult;
    }

    /**
     * 将字符串按长度填充
     * 
     * @param src
     *            源字符串
     * @param length
     *            要填充的目标长度
     * @param paddChar
     *            用于填充的字符
     * @return
     */
    public static String paddRight(String src, int length, char paddChar) {
        int srcLen = src.length();
        // The target length is capped at PADDING_MAX (50), which is the length of PADDING_BASE, so
        // the padding substring stays in range. A negative length makes the truncation substring
        // throw.
        int tmpPaddingLen = Math.min(PADDING_MAX, length);

        if (srcLen > tmpPaddingLen) {
            // Longer input is cut to the target, so "abcdef" with length 4 becomes "abcd".
            src = src.substring(0, tmpPaddingLen);
        } else if (srcLen < tmpPaddingLen) {
            int lenLeft = tmpPaddingLen - srcLen;
            // The pad is taken from PADDING_BASE with its spaces replaced by paddChar, so "ab"
            // with length 5 and '*' becomes "ab***".
            String paddStr = PADDING_BASE.substring(0, lenLeft)
                    .replace(' ', paddChar);
            src += paddStr;
        }

        return src;
    }

    /**
     * 获取Assets文件夹资源
     * 
     * @param fileName
     * @param context
     * @return
     */
    public static String getFileAssetContent(String fileName, Context context) {
        StringBuffer result = new StringBuffer(EMPRTY);
        BufferedReader reader = null;

        try {
            // InputStreamReader built without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String tmp;

            // readLine strips line terminators and none are added back, so a file with lines "a"
            // and "b" returns "ab".
            while ((tmp = reader.readLine()) != null) {
                result.append(tmp);
            }

        } catch (IOException e) {
            // On a read failure the stack trace is printed and the text read so far is returned,
            // which may be "".
            e.printStackTrace();

        } finally {
            // reader is still null if opening the asset threw, so close is called only on a reader
            // that was created.
            if (reader != null) {
                try {
                    reader.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }

    /**
     * 将时间字符串格式化为MM-dd HH:mm格式
     * 
     * @param dateString
     * @return
     */
    public static String getPrettyDate(String dateString) {
        String result = dateString;

        // Input shorter than 14 characters is returned unchanged. Longer input drops the year and
        // seconds, so "20120702201359" becomes "07-02 20:13".
        if (dateString.length() >= 14) {
            // dateString的格式为yyyyMMddHHmmss
            // 例如：20120702201359
            result = dateString.substring(4, 6) + MONTH_DAY_DIVIDER +
                    dateString.substring(6, 8) + DATE_TIME_DIVIDER +
                    dateString.substring(8, 10) + HOUR_MIN_DIVIDER +
                    dateString.substring(10, 12);
        }

        return result;
    }

    /**
     * 将dateString（yyyyMMdd）格式化为"今天"、"昨天"或MM月dd日
     * 
     * @param context
     * @param dateString
     * @return
     */
    public static String getCustomDate(Context context, String dateString) {
        String result = dateString;

        // Input shorter than 8 characters is returned unchanged. Only the first 8 characters are
        // compared, so any time part after the date is ignored.
        if (dateString.length() >= 8) {
            // Today and yesterday are rendered as yyyyMMdd in the default time zone. Calendar.add
            // rolls back across month and year, so on 20120101 yesterday is 20111231.
            Calendar calToday = new GregorianCalendar();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String todayStr = format.format(calToday.getTime());

            calToday.add(Calendar.DAY_OF_YEAR, -1);
            format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String yesterdayStr = format.format(calToday.getTime());

            String tmpDateString = dateString.substring(0, 8);

            // Logs the three compared strings under TAG.
            BaseHelper.log(TAG, todayStr + ", " + yesterdayStr + ", " + tmpDateString);

            if (tmpDateString.equals(todayStr)) {
                // The labels come from string resources, so their text follows the app's resources
                // for the current locale.
                result = context.getString(R.string.todayLabel);

            } else if (tmpDateString.equals(yesterdayStr)) {
                result = context.getString(R.string.yesterdayLabel);

            } else if (Locale.getDefault().getLanguage()
                    .equals(Locale.CHINESE.getLanguage())) {
                // replaceFirst removes a leading '0' from the month, so "07" becomes "7". In this
                // branch the day keeps its leading zero.
                result = dateString.substring(4, 6).replaceFirst("^0", "") +
                        context.getString(R.string.monthLabel) +
                        dateString.substring(6, 8) +
                        context.getString(R.string.dayLabel);

            } else {
                // Outside the Chinese locale, both month and day lose a leading '0', so 20120702
                // gives "7-2".
                result = dateString.substring(4, 6).replaceFirst("^0", "") + "-" +
                        dateString.substring(6, 8).replaceFirst("^0", "");
            }
        }

        return result;
    }

    /**
     * 设置时间显示，用于消息等
     * 
     * @param time
     * @return
     */
    public static String getCustomDateTime(Date time) {
        String result = "";
        // A null time yields an empty string.
        if (time == null) {
            return result;
        }

        GregorianCalendar nowCalendar = new GregorianCalendar();
        Date nowTime = nowCalendar.getTime();
        // Midnight at the start of today: only year, month and date are set, so the time fields
        // are zero.
        GregorianCalendar todayStartCalendar = new GregorianCalendar(nowCalendar.get(GregorianCalendar.YEAR), nowCalendar.get(GregorianCalendar.MONTH), nowCalendar.get(GregorianCalendar.DATE));

        GregorianCalendar yesterdayStartCalendar = new GregorianCalendar(nowCalendar.get(GregorianCalendar.YEAR), nowCalendar.get(GregorianCalendar.MONTH), nowCalendar.get(GregorianCalendar.DATE));
        // Midnight one day earlier, with month and year rolled back as needed.
        yesterdayStartCalendar.add(GregorianCalendar.DAY_OF_YEAR, -1);

        GregorianCalendar beforeYesterdayStartCalendar = new GregorianCalendar(nowCalendar.get(GregorianCalendar.YEAR), nowCalendar.get(GregorianCalendar.MONTH), nowCalendar.get(GregorianCalendar.DATE));
        // Midnight two days earlier, the lower bound for the "前天" label.
        beforeYesterdayStartCalendar.add(GregorianCalendar.DAY_OF_YEAR, -2);
        GregorianCalendar chatTime = new GregorianCalendar();
        chatTime.setTime(time);

        // The gap to now is measured in milliseconds. Any gap under 60000 ms gives "刚刚", including
        // a future time whose gap is negative.
        if (nowTime.getTime() - time.getTime() < 60000) {
            result = "刚刚";
        } else if (nowTime.getTime() - time.getTime() < 60 * 60 * 1000) {
            // Under an hour the gap is floored to whole minutes, so 150000 ms gives "2分钟前".
            result = String.valueOf((nowTime.getTime() - time.getTime()) / 60000) + "分钟前";
        } else if (nowCalendar.get(GregorianCalendar.DAY_OF_YEAR) == chatTime.get(GregorianCalendar.DAY_OF_YEAR)) {
            // Reached when the day-of-year matches today's. The "00" pattern pads to two digits,
            // so 9:05 prints "09:05".
            DecimalFormat df = new DecimalFormat();
            String style = "00";
            df.applyPattern(style);
            result = df.format(chatTime.get(GregorianCalendar.HOUR_OF_DAY)) + ":" + df.format(chatTime.get(GregorianCalendar.MINUTE));
        } else if (chatTime.after(yesterdayStartCalendar) && chatTime.before(todayStartCalendar)) {
            // Both bounds are strict, so a time exactly at a midnight boundary falls through to a
            // later branch.
            result = "昨天";
        } else if (chatTime.after(beforeYesterdayStartCalendar)
                && chatTime.before(yesterdayStartCalendar)) {
            result = "前天";
        } else {
            // Older times show month and day without padding. MONTH gets + 1 because Calendar
            // months start at 0, so July 2 gives "7月2日".
            result = (chatTime.get(GregorianCalendar.MONTH) + 1) + "月"
                    + chatTime.get(GregorianCalendar.DATE) + "日";
        }

        return result;
    }

    /**
     * 设置时间显示，用于消息等
     * 
     * @param time
     * @return
     */
    public static String getIntelligenceTime(Date time) {
        String result = "";

        if (time == null) {
            // A null time yields an empty string.
            return result;
        }

        GregorianCalendar nowCalendar = new GregorianCalendar();
        GregorianCalendar todayStartCalendar = new GregorianCalendar(nowCalendar.get(GregorianCalendar.YEAR), nowCalendar.get(GregorianCalendar.MONTH), nowCalendar.get(GregorianCalendar.DATE));

        GregorianCalendar yesterdayStartCalendar = new GregorianCalendar(nowCalendar.get(GregorianCalendar.YEAR), nowCalendar.get(GregorianCalendar.MONTH), nowCalendar.get(GregorianCalendar.DATE));
        yesterdayStartCalendar.add(GregorianCalendar.DAY_OF_YEAR, -1);

        GregorianCalendar beforeYesterdayStartCalendar = new GregorianCalendar(nowCalendar.get(GregorianCalendar.YEAR), nowCalendar.get(GregorianCalendar.MONTH), nowCalendar.get(GregorianCalendar.DATE));
        beforeYesterdayStartCalendar.add(GregorianCalendar.DAY_OF_YEAR, -2);

        GregorianCalendar weekAgoCalendar = new GregorianCalendar();
        // The week-ago bound is now minus seven days and keeps the current clock time, not
        // midnight.
        weekAgoCalendar.add(GregorianCalendar.DAY_OF_YEAR, -7);

        GregorianCalendar chatTime = new GregorianCalendar();
        chatTime.setTime(time);

        // A time whose day-of-year matches now's gives a plain "HH:mm".
        if (nowCalendar.get(GregorianCalendar.DAY_OF_YEAR) == chatTime.get(GregorianCalendar.DAY_OF_YEAR)) {
            DecimalFormat df = new DecimalFormat();
            String style = "00";
            df.applyPattern(style);
            result = df.format(chatTime.get(GregorianCalendar.HOUR_OF_DAY)) + ":" + df.format(chatTime.get(GregorianCalendar.MINUTE));
        } else if (chatTime.after(yesterdayStartCalendar) && chatTime.before(todayStartCalendar)) {
            DecimalFormat df = new DecimalFormat();
            String style = "00";
            df.applyPattern(style);
            // Yesterday's times get "昨天" followed directly by the time, as in "昨天08:30".
            result = "昨天"
                    + df.format(chatTime.get(GregorianCalendar.HOUR_OF_DAY))
                    + ":"
                    + df.format(chatTime.get(GregorianCalendar.MINUTE));
        } else if (chatTime.after(weekAgoCalendar)
                && chatTime.before(yesterdayStartCalendar)) {
            DecimalFormat df = new DecimalFormat();
            String style = "00";
            df.applyPattern(style);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 maps Sunday to 0
            // ("日") and Monday to 1 ("一").
            int week = chatTime.get(GregorianCalendar.DAY_OF_WEEK) - 1;
            String weekStr = "";

            if (week == 1) {
                weekStr = "一";
            } else if (week == 2) {
                weekStr = "二";
            } else if (week == 3) {
                weekStr = "三";
            } else if (week == 4) {
                weekStr = "四";
            } else if (week == 5) {
                weekStr = "五";
            } else if (week == 6) {
                weekStr = "六";
            } else if (week == 0) {
                weekStr = "日";
            }

            // Gives text such as "周三 14:05".
            result = "周"
                    + weekStr
                    + " "
                    + df.format(chatTime.get(GregorianCalendar.HOUR_OF_DAY))
                    + ":"
                    + df.format(chatTime.get(GregorianCalendar.MINUTE));
        } else {
            DecimalFormat df = new DecimalFormat();
            String style = "00";
            df.applyPattern(style);
            // The year keeps its last two digits and month and day are not padded, so 2012-07-02
            // 20:13 gives "12/7/2 20:13".
            String year = String.valueOf(chatTime.get(GregorianCalendar.YEAR)).substring(2);
            result = year + "/" + (chatTime.get(GregorianCalendar.MONTH) + 1)
                    + "/" + chatTime.get(GregorianCalendar.DATE)
                    + " "
                    + df.format(chatTime.get(GregorianCalendar.HOUR_OF_DAY))
                    + ":"
                    + df.format(chatTime.get(GregorianCalendar.MINUTE));
        }
        return result;
    }

    /**
     * 获取指定格式字符串的时间，该字符串的格式为yyyyMMddHHmmss或HHmmss
     * 
     * @param dateString
     * @return
     */
    public static String getTime(String dateString) {
        String date = dateString;

        // Only the last six characters are used, read as hours, minutes and seconds, so
        // "20120702201359" and "201359" both give "20:13:59". Shorter input is returned unchanged.
        if (dateString.length() >= 6) {
            int intDateLen = dateString.length();
            date = dateString.substring(intDateLen - 6, intDateLen - 4) + ":"
                    + dateString.substring(intDateLen - 4, intDateLen - 2) + ":"
                    + dateString.substring(intDateLen - 2, intDateLen);
        }

        return date;
    }

    /**
     * 填充有'＃'占位符的字符串
     * 
     * @param src
     * @param content
     * @return
     */
    public static String fillHolder(String src, String[] content) {
        // A null or "" src is returned as is. Any other src needs a non-null content array.
        if ((src == null) || (src.equals(""))) {
            return src;
        }

        int contentLen = content.length;
        StringBuffer result = new StringBuffer(src);

        // Each '#' is replaced by the next content element in order, so "# and #" with {"a", "b"}
        // gives "a and b". Placeholders left after the array runs out stay as '#', and extra
        // values are ignored.
        for (int i = 0, j = 0; (i < result.length()) && (j < contentLen); j++) {
            int index = result.indexOf("#", i);

            if (index < 0) {
                break;
            }

            result.replace(index, index + 1, content[j]);
            // The search resumes after the inserted value, so a '#' inside a value is never
            // replaced. If that position reaches the buffer end, the loop stops.
            i = index + content[j].length();
        }

        return result.toString();
    }

    /**
     * 填充有'＃'占位符的字符串
     * 
     * @param context
     * @param resourceId
     * @param content
     * @return
     */
    public static String fillHolder(Context context, int resourceId, String[] content) {
        // Loads the template from the string resource and fills it the same way.
        return fillHolder(context.getString(resourceId), content);
    }

    /**
     * 比较版本号
     * 
     * @param v1
     * @param v2
     * @return
     */
    public static boolean compareVersion(String v1, String v2) {
        // Returns true only when v1 is newer than v2.
        boolean result = true;
        // split takes a regex, so the dot is wrapped in a character class to match a literal '.'.
        String[] v1Arr = v1.split("[.]");
        String[] v2Arr = v2.split("[.]");

        int v2Len = v2Arr.length;
        int v1Len = v1Arr.length;

        // Parts are compared as integers from left to right and the first differing part decides,
        // so "1.10" vs "1.9" is true and "1.2" vs "1.3" is false. A part that is not an integer
        // throws NumberFormatException.
        for (int i = 0; ((i < v2Len) && (i < v1Len));) {
            int v1Tmp = Integer.parseInt(v1Arr[i]);
            int v2Tmp = Integer.parseInt(v2Arr[i]);

            i++;

            if (v1Tmp == v2Tmp) {
                continue;
            }

            if (v1Tmp > v2Tmp) {
                return true;
            }

            return false;
        }

        // When all shared parts match, v1 is newer only if it has more parts: "1.2.1" vs "1.2" is
        // true, and equal versions give false.
        return (v1Len <= v2Len) ? false : true;
    }

    /**
     * 过滤字符串中除数字外的所有其他字符
     * 
     * @param str
     * @return
     */
    public static String filterUnNumber(String str) {
        String regEx = "[^0-9]"; // 表示非数字字符
        // Removes every character that is not an ASCII digit, so "a1-2 b3" gives "123".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        return m.replaceAll("").trim();
    }
}
