/*
 * Reads the app's version code and version name from the package manager, and a channel id from an
 * asset file. Each method returns a fixed default when its lookup fails.
 */
package com.calvovex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class VersionUtil {
	
	public static int getVersionCode(Context context){
		String name = context.getPackageName();
		// Stays 1 if the package lookup throws; DataBaseHelper uses this value as its schema
		// version.
		int res = 1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(name, 0);
			res = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static String getVersionName(Context context){
		String name = context.getPackageName();
		String version = "1.0";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(name, 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取包渠道ID
	 * @return
	 */
	public static String getChannelId(Context context){
		// Stays empty when the asset can't be opened or holds only # comment lines.
		String channelId = "";
		BufferedReader reader = null;
		try{
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("market_channel.id")));
            String tmpStr;
            while((tmpStr = reader.readLine()) != null){
            	// Lines starting with # are skipped, and the first other line, even an empty one,
            	// is returned as read.
            	if(!tmpStr.startsWith("#")){
            		channelId = tmpStr;
            		break;
            	}
            }
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(reader != null){
				try{
					reader.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		return channelId;
	}
}
