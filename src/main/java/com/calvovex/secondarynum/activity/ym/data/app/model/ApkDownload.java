/*
 * Holds where an APK is fetched from, plus its MD5, byte size, version code and update time.
 * AppInfoCodec writes these under keys c1 to c5 and rebuilds an instance only when the URL or the
 * MD5 is present.
 */
package com.calvovex.secondarynum.activity.ym.data.app.model;

/**
 * APK下载的URL对像，包括MD5和版本信息
 *
 */
public final class ApkDownload {

	private String url;
	private String md5;
	private long update = 0;
	private int versionCode = 0;
	private int size = 0; // APK文件大小
	
	public long getUpdate() {
		return update;
	}

	// App最后一次修改时间
	public void setUpdate(long update) {
		this.update = update;
	}

	// APK文件URL
	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getVersionCode() {
		return versionCode;
	}

	// 版本号，默认为0
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public void setSize(int size){
		this.size = size;
	}
	
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUrl() {
		return url;
	}

	// APK文件的MD5值
	public String getMd5() {
		return md5;
	}

	// APK文件大小
	public int getSize() {
		return size;
	}

	@Override
	public String toString() {
		String re = null;
		try {
			// Formats all five fields on one line. If formatting throws, it falls back to Object's
			// identity string instead of propagating the error.
			re = String.format("URL:[%s],MD5:[%s],VersionCode:[%d],Size:[%d],Update:[%d]", url, md5,
					versionCode, size, update);
		} catch (Throwable throwable) {
			re = super.toString();
		}
		return re;
	}
}
