/*
 * Checks whether numbers may be dialled, and normalises numbers before use. Both checkNumber forms
 * apply the same rules in order: blocked prefixes, then a length of 7 to 20 characters, then the
 * current user's bind number and alias. The boolean form stops at the first failing number and can
 * toast the reason. The String form returns the reason, or null if every rule passes. trimNumber
 * strips spaces, dashes and a leading China country code.
 */
package com.calvovex.util;

import android.content.Context;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;

import java.util.ArrayList;
import java.util.List;

public class NumberUtil {
	/**
	 * 检查号码是否能够呼叫
	 * @param context
	 * @param showToast
	 * @param numbers
	 * @return
	 */
	public static boolean checkNumber(Context context, boolean showToast, String... numbers){
		for (String num : numbers) {
			// && binds tighter than ||, so the 95040 exemption applies only to the
			// 400/800/168/9/12 group, and a 00 prefix is always blocked. Example: 950401234
			// passes, while 9001234 and 00123456 fail.
			if ((num.startsWith("400") || num.startsWith("800") 
					|| num.startsWith("168") || num.startsWith("9") 
					|| num.startsWith("12")) && !num.startsWith("95040")
					|| num.startsWith("00")) {
				if(showToast){
					Toast.makeText(context, "对不起,禁止拨打此类号码", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			// Length is checked after the prefixes, so a short blocked number gets the prefix
			// message.
			if(num.length() < 7 || num.length() > 20){
				if(showToast){
					Toast.makeText(context, "请输入7位以上20位以下的电话号码", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			// The user is read again for each number; with no current user, only the prefix and
			// length rules apply.
			UserManager userManager = new UserManager(context);
			SecUser user = userManager.getUserNow();
			if(user != null){
				if(num.equals(user.getBindNumber())){
					if(showToast){
						Toast.makeText(context, "禁止呼叫本人第二号码", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
				if(num.equals(user.getAlias())){
					if(showToast){
						Toast.makeText(context, "禁止呼叫本人手机号码", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
			}
		}
		// An empty numbers array also returns true.
		return true;
	}
	
	/**
	 * 检查号码是否能够呼叫
	 * @param context
	 * @param number
	 * @return
	 */
	public static String checkNumber(Context context, String number){
		if ((number.startsWith("400") || number.startsWith("800") 
				|| number.startsWith("168") || number.startsWith("9") 
				|| number.startsWith("12")) && !number.startsWith("95040")
				|| number.startsWith("00")) {
			return("对不起,禁止拨打此类号码");
		}
		if(number.length() < 7 || number.length() > 20){
			return "请输入7位以上20位以下的电话号码";
		}
		UserManager userManager = new UserManager(context);
		SecUser user = userManager.getUserNow();
		if(user != null){
			if(number.equals(user.getBindNumber())){
				return "禁止呼叫本人第二号码";
			}
			if(number.equals(user.getAlias())){
				return"禁止呼叫本人手机号码";
			}
		}
		// null means the number passed every rule.
		return null;
	}
	
	/**
	 * 修整所有电话号码
	 * @param numbers
	 * @return
	 */
	public static List<String> trimNumber(List<String> numbers){
		List<String> result = new ArrayList<String>();
		for(String num : numbers){
			result.add(trimNumber(num));
		}
		return result;
	}
	
	/**
	 * 修整所有电话号码
	 * @param numbers
	 * @return
	 */
	public static String[] trimNumber(String... numbers){
		List<String> list = new ArrayList<String>();
		for(String num : numbers){
			list.add(trimNumber(num));
		}
		return list.toArray(new String[0]);
	}
	
	/**
	 * 修整电话号码，去空格、"-"，去+86
	 * @param number
	 * @return
	 */
	public static String trimNumber(String number){
		// Example: " +86 138-0000-1111 " is trimmed, loses its spaces and dashes to become
		// "+8613800001111", then loses +86 to become "13800001111".
		String result = number.trim();
		result = result.replace(" ", "");
		result = result.replace("-", "");
		if(result.startsWith("+86")){
			result = result.replace("+86", "");
		}
		if(result.startsWith("0086")){
			result = result.replace("0086", "");
		}
		if(result.startsWith("(0086)")){
			result = result.replace("(0086)", "");
		}
		return result;
	}
}
