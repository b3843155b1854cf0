package com.calvovex.meeting.commons;

import android.annotation.SuppressLint;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 将汉字转成拼音工具类
 */
@SuppressLint("DefaultLocale")
public class ChineseUtils {
	// TAG
	private static final String TAG = "ChineseUtils";

	/**
	 * 汉字转拼音，遇到第一个非汉字字符时追加该字符并结束
	 * @param text text
	 * @return pingyin string
	 */
	public static String getPinYinName(String text) {
		String str = text == null ? "" : text;
		String py = "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String[] strArr;
		boolean isFirst = true;
		char[] arr = str.toCharArray();
		for (char c : arr) {
			// Conversion stops at the first non-Chinese character, which is appended as-is; later
			// characters are dropped.
			if (!isChinese(c)) {
				py += c;
				break;
			}
			String tTotal = "";
			try {
				// The first character takes the first reading and later characters take the last
				// reading of a polyphone.
				if (isFirst) {
					tTotal = PinyinHelper.toHanyuPinyinStringArray(c, format)[0];
					isFirst = false;
				} else {
					strArr = PinyinHelper.toHanyuPinyinStringArray(c, format);
					if (strArr != null && strArr.length > 0) {
						tTotal = strArr[strArr.length - 1];
					}
				}
			} catch (Exception e) {
				// On a lookup failure (including a null result for the first character) the
				// character itself is kept.
				tTotal = c + "";
			}
			py += tTotal;
		}
		return py.toLowerCase();
	}

	/**
	 * Return whether the specific character is Chinese character.
	 *
	 * @param c Char to be check
	 * @return True if is chinese
	 */
	public static boolean isChinese(char c) {
		// Only the range 0x4E00 to 0x9FBA counts, so other CJK blocks are treated as non-Chinese.
		return c >= 0x4E00 && c < 0x9FBB;
	}
}
