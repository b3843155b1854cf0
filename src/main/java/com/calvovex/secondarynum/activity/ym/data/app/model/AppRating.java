/*
 * Stores an app's average rating as text, its download count and the time this data was last
 * updated. AppInfoCodec maps these to keys e1, e2 and e3 and only rebuilds a rating when the text
 * is present or downloads are above 0.
 */
package com.calvovex.secondarynum.activity.ym.data.app.model;

/**
 * App的评测分数信息，包括分数和下载人数统计
 * 
 */
public final class AppRating {

	/**
	 * The average rating is kept as a string and is null until set.
	 */
	private long downloads = 0;
	private String averageRating;
	private long update;

	public long getUpdate() {
		return update;
	}

	// 该数据最后一次更新的时间
	public void setUpdate(long update) {
		this.update = update;
	}

	// 平均分数
	public void setAverageRating(String averageRating) {
		this.averageRating = averageRating;
	}
	
	public long getDownloads() {
		return downloads;
	}

	// 下载人数
	public void setDownloads(long downloads) {
		this.downloads = downloads;
	}
	
	public String getAverageRating(){
		return averageRating;
	}

	@Override
	public String toString() {
		String re = null;
		try {
			// If formatting throws, it falls back to Object's identity string.
			re = String.format("AverageRating:[%s],Downloads:[%d],Update:[%d]", averageRating,
					downloads, update);
		} catch (Throwable th) {
			re = super.toString();
		}
		return re;
	}
}
