package com.calvovex.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读写应用私有目录下的文本文件(UTF-8)
 */
public class FileUtil {

	/**
	 * 读取文件内容,文件不存在或读取失败时返回""
	 */
	public static String readFileData(Context context, String fileName) {
		try {
			// A missing file throws FileNotFoundException, which is an IOException. It therefore
			// also returns "" and looks the same as an empty file.
			InputStream in = context.openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * 覆盖写入文件内容
	 */
	public static void writeFileData(Context context, String fileName, String data) {
		try {
			// MODE_PRIVATE replaces earlier content. Failures are only printed; the caller is not
			// told.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
