/*
 * Reports whether external storage is currently mounted with read and write access.
 */
package com.calvovex.util;

import android.os.Environment;

/**
 * 对于sdcard的操作
 *
 */
public class SdUtils {

	/**
	 * 判断是否有sdcard卡
	 * @return
	 */
	public static boolean hasSdcard(){
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
}
