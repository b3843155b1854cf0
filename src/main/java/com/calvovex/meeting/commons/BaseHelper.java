package com.calvovex.meeting.commons;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.calvovex.secondarynum.activity.R;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 日志、摘要加密、对话框和Message的公共方法
 */
public class BaseHelper {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * 32位小写十六进制MD5;出错时返回null
	 */
	public static String md5(String text, String charset) {
		try {
			// The charset name decides which bytes are hashed; an unknown name throws, and null is
			// returned.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives an int from 0 to 255, so %02x always gives two digits: a zero
				// byte gives "00" and 255 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * DES(ECB/PKCS5Padding)加密后Base64编码;出错时返回null
	 */
	public static String des(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec uses only the first 8 bytes of the key and throws if fewer than 8 are
			// given, which also returns null.
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			// NO_WRAP keeps the Base64 text on one line with no trailing newline.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void showDialog(Context context, String title, String msg, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.confirmLabel, null).show();
	}

	public static ProgressDialog showProgress(Context context, CharSequence title,
			CharSequence msg, boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, msg, indeterminate, cancelable);
	}

	public static Message getMessage(int what, Bundle data) {
		Message message = new Message();
		message.what = what;
		message.setData(data);
		return message;
	}

	/**
	 * 从start起复制到末尾
	 */
	public static String[] copyArray(String[] src, int start) {
		return Arrays.copyOfRange(src, start, src.length);
	}
}
