package com.calvovex.util.pinyin4j;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），多音字取第一个读音，非汉字原样保留
 */
public class Cn2Spell {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Lower case, no tone marks, and ü written as v, e.g. "绿" -> "lv".
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 汉字的拼音，非汉字为null */
	private static String spell(char c) {
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			// pinyin4j gives null for characters that are not Chinese. A character with several
			// readings keeps only the first.
			return all == null || all.length == 0 ? null : all[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/** 全拼，每个字的拼音首字母大写，如"张三" -> "ZhangSan" */
	public static String converterToSpellWithHeader(String chines) {
		StringBuilder sb = new StringBuilder();
		// chines must be non-null. Characters that are not Chinese are copied unchanged, keeping
		// their case.
		for (char c : chines.toCharArray()) {
			String py = spell(c);
			if (py == null) {
				sb.append(c);
			} else {
				sb.append(Character.toUpperCase(py.charAt(0))).append(py.substring(1));
			}
		}
		return sb.toString();
	}

	/** 每个字拼音的首字母（小写），非汉字原样（小写），如"张三" -> "zs" */
	public static String converterToFirstSpell(String chines) {
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String py = spell(c);
			// Other characters are lowered too, e.g. "A张" -> "az".
			sb.append(py == null ? Character.toLowerCase(c) : py.charAt(0));
		}
		return sb.toString();
	}

	/** 全拼中各字首字母（大写字母）的位置，如"ZhangSan" -> {0,5} */
	public static int[] getPositions(String spellWithHeader) {
		// The first pass sizes the array and the second fills it.
		int count = 0;
		for (char c : spellWithHeader.toCharArray()) {
			// Any upper-case letter counts, including ones copied from the input, e.g. "张A" ->
			// "ZhangA" -> {0,5}.
			if (Character.isUpperCase(c)) {
				count++;
			}
		}
		int[] positions = new int[count];
		for (int i = 0, j = 0; i < spellWithHeader.length(); i++) {
			if (Character.isUpperCase(spellWithHeader.charAt(i))) {
				positions[j++] = i;
			}
		}
		return positions;
	}
}
