package com.calvovex.secondarynum.activity.ym.data.app.model;

/**
 * APK下载的URL对像，包括MD5和版本信息
 *
 */
public final class ApkDownload {

	/**
	 * Setters are split by parameter type: a(long) sets the update time, a(int) the version code
	 * and a(String) the URL. b(int) sets the size and b(String) the MD5. An int argument to a()
	 * lands in the version code.
	 */
	private String url;
	private String md5;
	private long update = 0;
	private int versionCode = 0;
	private int size = 0; // APK文件大小
	
	public long a() {
		return update;
	}

	// App最后一次修改时间
	public void a(long update) {
		this.update = update;
	}

	// APK文件URL
	public void a(String url) {
		this.url = url;
	}
	
	public int b() {
		return versionCode;
	}

	// 版本号，默认为0
	public void a(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public void b(int size){
		this.size = size;
	}
	
	public void b(String md5) {
		this.md5 = md5;
	}

	public String c() {
		return url;
	}

	// APK文件的MD5值
	public String d() {
		return md5;
	}

	// APK文件大小
	public int e() {
		return size;
	}

	@Override
	public String toString() {
		String re = null;
		try {
			re = String.format("URL:[%s],MD5:[%s],VersionCode:[%d],Size:[%d],Update:[%d]", url, md5,
					versionCode, size, update);
		} catch (Throwable throwable) {
			re = super.toString();
		}
		return re;
	}
}
