/*
 * Helpers that cast a list of objects to a typed list and test whether a string array holds a
 * given string.
 */
package com.calvovex.meeting.commons;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils<T> {
	
	public List<T> convert(List<Object> objects){
		List<T> ret=new ArrayList<T>();
		for(Object obj:objects){
			ret.add((T)obj);
		}
		
		return ret;
	}
	/**
	 * 判断字符串是否包含在数组里面
	 */
	public static boolean contains(String[] src,String findStr){
		boolean ret=false;
		// When StringUtils.isEmpty(findStr) holds, src is never scanned and the result is false.
		if(!StringUtils.isEmpty(findStr)){
			for(String tmp:src){
				if(tmp.equals(findStr))
					return true;
			}
		}
		return ret;
	}

}
