/*
 * Describes one download: a trimmed URL, its digest from Codec, an optional lowercase verification
 * key, an optional expected length and a file name. The constructor decides validity; a null or
 * blank URL leaves the task invalid with every string field null. Equality and hashing both come
 * from the URL digest, so two tasks built from the same URL match in hash sets and maps even when
 * their names or keys differ.
 */
package com.calvovex.secondarynum.activity.ym.download2;

import com.calvovex.secondarynum.activity.ym.util.codec.Codec;

import java.util.Locale;

/**
 * 下载任务
 */
public class DownloadTask
{

	public String getUrlHash()
	{
		return urlHash;
	}
	

	public void setExpectedLength(long expectedLength)
	{
		this.expectedLength = expectedLength;
	}

	/**
	 * 设置结果的标准化，去掉头尾空格，并且全小写
	 */
	protected void setNormalizedKey(String key)
	{
		try
		{
			if (key!=null)
			{
				// Lowercasing uses the default locale, so "  AbC " becomes "abc". A key that is
				// blank after trimming keeps whatever value was set before.
				key = key.trim().toLowerCase(Locale.getDefault());
				if (key.length()>0)
				{
					this.normalizedKey = key;
				}
			}
			
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * 构造一个下载任务对象，可以决定采用什么方式缓存文件、检查文件的正确性
	 * 系统默认根据输入的URL对输入的对象进行缓存
	 */
	protected DownloadTask(String url)
	{
		if (url==null)
		{
			this.valid = false;
			return;
		}
		url = url.trim();
		if (url.length()<=0)
		{
			this.valid = false;
			return;
		}
		this.url = url;
		this.urlHash = Codec.digest(this.url);
		this.name = this.url;
		this.nameHash = this.urlHash;
		// Computed once here; an invalid task keeps the default 0, so all invalid tasks hash alike
		// and compare equal.
		this.hash = this.urlHash.hashCode();
		this.valid = true;
	}
	
	protected DownloadTask(String url, String normalizedKey)
	{
		this(url);
		
		this.setNormalizedKey(normalizedKey);
	}
	
	protected DownloadTask(String url, String normalizedKey,long expectedLength)
	{
		this(url, normalizedKey);
		this.setExpectedLength(expectedLength);
	}
	
	/**
	 * 获得下载任务对应的URL
	 * @return URL
	 */
	public String getUrl()
	{
		return this.url;
	}
	
	/**
	 * 设置下载文件的保存名字，用于文件系统跨平台
	 */
	public void setName(String name)
	{
		if (name==null)
		{
			return;
		}
		try
		{
			name = name.trim();
			if (name.length()<=0)
			{
				return;
			}
			String hash = Codec.digest(name);
			this.name = name;
			this.nameHash = hash;
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * 返回任务是否有效
	 * @return 任务是否有效
	 */
	public boolean isValid()
	{
		return this.valid;
	}
	
	/**
	 * 返回文件的长度，0表示无效值
	 * @return 文件的长度
	 */
	public long getExpectedLength()
	{
		return this.expectedLength;
	}
	
	/**
	 * 返回对下载文件的验证码，当不相等时，认为文件无效，如果没有，返回null
	 */
	public String getNormalizedKey()
	{
		return this.normalizedKey;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (o==null)
		{
			return false;
		}
		// Accepts any object whose hashCode matches, not only another DownloadTask.
		return (o.hashCode()==this.hashCode());
	}
	
	@Override
	public int hashCode()
	{
		return this.hash;
	}
	
	private boolean valid = false;	
	private String url;
	private String urlHash;
	private long expectedLength = 0;
	private String normalizedKey;
	private String name;
	private String nameHash;
	private int hash;
}
