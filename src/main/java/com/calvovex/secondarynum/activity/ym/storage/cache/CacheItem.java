package com.calvovex.secondarynum.activity.ym.storage.cache;

/**
 * 缓存中的一项：键、数据和到期时间
 */
public interface CacheItem {

	String getKey();

	String getData();

	/**
	 * The interface fixes neither the unit nor the meaning of zero.
	 */
	long getExpiry();

	/** 接受从缓存读出的数据；数据不可用时返回 false */
	boolean acceptValue(String value);
}
