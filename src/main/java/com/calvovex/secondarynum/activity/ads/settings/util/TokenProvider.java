package com.calvovex.secondarynum.activity.ads.settings.util;

import com.calvovex.secondarynum.activity.ym.util.value.ValueReader;

public class TokenProvider {

	public static String getTokenOne() {
		
		String value = "";
		
		try {
			value = ValueReader.read("", "");
		}catch (Throwable e) {
			
		}
		
		return value;
	}
	
	public static String getTokenTwo() {
		
		String value = "";
		
		try {
			value = ValueReader.read("", "");
		}catch (Throwable e) {
			
		}
		
		return value;
	}
	
	public static String getTokenThree() {
		
		String value = "";
		
		try {
			value = ValueReader.read("", "");
		}catch (Throwable e) {
			
		}
		
		return value;
	}
	
	public static String getTokenFour() {
		
		String value = "";
		
		try {
			value = ValueReader.read("", "");
		}catch (Throwable e) {
			
		}
		
		return value;
	}
	
	public static String getTokenFive() {
		
		String value = "";
		
		try {
			value = ValueReader.read("", "");
		}catch (Throwable e) {
			
		}
		
		return value;
	}
}
