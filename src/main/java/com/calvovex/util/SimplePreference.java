/*
 * Reads and writes two preference values: a benefit flag that defaults to false and a tip string
 * that defaults to empty.
 */
package com.calvovex.util;

import android.content.Context;

public class SimplePreference {
	
	public static boolean isBenefit(Context context){
		PreferenceUtil pUtil = new PreferenceUtil(context);
		return pUtil.getBoolean("BENEFITNOW", false);
	}
	
	public static void setBenefit(Context context, boolean benefit){
		PreferenceUtil pUtil = new PreferenceUtil(context);
		pUtil.setPreference("BENEFITNOW", benefit);
	}
	
	public static String getTipNow(Context context){
		PreferenceUtil pUtil = new PreferenceUtil(context);
		return pUtil.getString("TIPNOW", "");
	}
	
	/**
	 * setTipNow sets this to whether the new tip differed from the stored one. It lives in memory
	 * only, so it is false after a process restart, and callers can clear it with setTipChange.
	 */
	private static boolean tipChange = false;
	public static void setTipNow(Context context, String tipNow){
		PreferenceUtil pUtil = new PreferenceUtil(context);
		String preTip = pUtil.getString("TIPNOW");
		if(preTip.equals(tipNow)){
			tipChange = false;
		}else{
			tipChange = true;
			pUtil.setPreference("TIPNOW", tipNow);
		}
	}

	public static boolean isTipChange(){
		return tipChange;
	}

	public static void setTipChange(boolean change){
		tipChange = change;
	}
	
}
