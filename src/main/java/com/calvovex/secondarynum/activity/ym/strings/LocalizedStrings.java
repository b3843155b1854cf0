/*
 * Picks a table of fixed UI messages by the default locale. Simplified or traditional Chinese gets
 * its own table; any other locale, a null locale or any throwable gets English. Each table is a
 * HashMap keyed by the single letters "a" to "n". It is built lazily on first use and cached in a
 * static field. The loaders are synchronized, so concurrent first calls build a table only once.
 * All three tables fill the same fourteen keys, so a key lookup works whatever the locale.
 */
package com.calvovex.secondarynum.activity.ym.strings;

import java.util.HashMap;
import java.util.Locale;

public class LocalizedStrings {

    /**
     * Null until the matching loader first runs. Callers get the cached map itself, so a put by
     * one caller is seen by every later caller.
     */
    private static HashMap simplifiedStrings;
    private static HashMap traditionalStrings;
    private static HashMap englishStrings;

    /**
     * 获取本地化字符串集合
     */
    public static HashMap getStrings(){
        try {
            Locale locale = Locale.getDefault();
            if(locale != null){
                // equals compares language, country and variant, so zh_CN matches here. Bare zh,
                // or zh_SG, falls through to English.
                if(locale.equals(Locale.SIMPLIFIED_CHINESE)){
                    return loadSimplifiedStrings();
                }
                // Likewise only zh_TW matches; zh_HK gets English.
                if(locale.equals(Locale.TRADITIONAL_CHINESE)){
                    return loadTraditionalStrings();
                }
            }
        } catch (Throwable e) {
        }
        return loadEnglishStrings();
    }

    /**
     * 加载简体中文字符串
     */
    private synchronized static HashMap loadSimplifiedStrings(){
        try {
            // The null check runs inside the synchronized method, so the map is filled at most
            // once.
            if(simplifiedStrings == null){
                simplifiedStrings = new HashMap();  
                // Unlike the other values, "b" begins with a space.
                simplifiedStrings.put("b", " 下载失败");
                simplifiedStrings.put("a", "存储空间不足，请确保存储卡有足够空间!");
                simplifiedStrings.put("c", "请检查网络设置并且重新下载!");
                // "d", "e" and "f" end in a colon and space, so a value can follow directly.
                simplifiedStrings.put("d", "正在下载: ");
                simplifiedStrings.put("e", "已完成: ");
                simplifiedStrings.put("f", "下载速度: ");
                simplifiedStrings.put("g", "确定");
                simplifiedStrings.put("h", "重新加载");
                simplifiedStrings.put("i", "设置网络");
                simplifiedStrings.put("j", "加载失败,请选择以下操作：");
                simplifiedStrings.put("k", "连接服务器失败!");
                simplifiedStrings.put("l", "无法更新积分。");
                simplifiedStrings.put("m", "奖励积分失败。");
                simplifiedStrings.put("n", "消费积分失败。");
            }
        } catch (Throwable e) {
        }
        return simplifiedStrings;
    }

    /**
     * 加载繁体中文字符串
     */
    private synchronized static HashMap loadTraditionalStrings(){
        try {
            if(traditionalStrings == null){
                traditionalStrings = new HashMap();
                // Same keys as the simplified table, with traditional characters.
                traditionalStrings.put("b", " 下載失敗");
                traditionalStrings.put("a", "存儲空間不足，請確保存儲卡有足夠空間!");
                traditionalStrings.put("c", "請檢查網絡設置並且重新下載!");
                traditionalStrings.put("d", "正在下載: ");
                traditionalStrings.put("e", "已完成: ");
                traditionalStrings.put("f", "下載速度: ");
                traditionalStrings.put("g", "確定");
                traditionalStrings.put("h", "重新載入");
                traditionalStrings.put("i", "設置網絡");
                traditionalStrings.put("j", "載入失敗,請選擇以下操作：");
                traditionalStrings.put("k", "連接服務器失敗!");
                traditionalStrings.put("l", "無法更新積分。");
                traditionalStrings.put("m", "獎勵積分失敗。");
                traditionalStrings.put("n", "消費積分失敗。");
            }
        } catch (Throwable e) {
        }
        return traditionalStrings;
    }
    
    /**
     * 加载英文字符串
     */
    private synchronized static HashMap loadEnglishStrings(){
        try {
            if(englishStrings == null){
                englishStrings = new HashMap();
                // Fallback table, used for every locale other than the two Chinese ones above.
                englishStrings.put("b", " download failed.");
                englishStrings.put("a", "Please  make sure the storage card has enough space.");
                englishStrings.put("c", "The network links failure,please check.");
                englishStrings.put("d", "Downloading ");
                englishStrings.put("e", "Progress : ");
                englishStrings.put("f", "Speed : ");
                englishStrings.put("g", "OK");
                englishStrings.put("h", "Reload");
                englishStrings.put("i", "Check Network");
                englishStrings.put("j", "Failed to load, select the following ：");
                englishStrings.put("k", "Unable to connect to the server.");
                englishStrings.put("l", "Failed to update points.");
                englishStrings.put("m", "Failed to award points.");
                englishStrings.put("n", "Failed to spend points.");
            }
        } catch (Throwable e) {
        }
        return englishStrings;
    }
}
