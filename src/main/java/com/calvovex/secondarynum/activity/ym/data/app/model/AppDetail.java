/*
 * A mutable holder for descriptive app data: author, price, size, keyword, category, version name,
 * date text, description, a tag list and an update stamp. AppInfoCodec fills it from keys b1 to
 * b10 and reads it back into JSON. Tags go through addTag, which drops repeats, and getTags always
 * returns a non-null list.
 */
package com.calvovex.secondarynum.activity.ym.data.app.model;

import java.util.ArrayList;

/**
 * 应用信息，作者、价格、描述......
 * 
 */
public final class AppDetail {
	private String author;
	private String price;
	private String size;
	private String keyword;

	private String category; // 分类
	private String versionName; // 版本名称
	private String updateDate; // 最后更新日期
	private String description; // 应用详细描述
	/**
	 * Raw list whose elements are treated as String: toString and AppInfoCodec cast each one to
	 * String.
	 */
	private ArrayList tags; // TAGS
	private long update = 0;

	/**
	 * Lazily creates the list, so it is never null. It returns the field itself, so anything a
	 * caller adds or removes changes this object's tags directly.
	 */
	public ArrayList getTags() {
		if (tags == null) {
			tags = new ArrayList();
		}
		return tags;
	}

	// 应用数据更新时间
	public void setUpdate(long update) {
		this.update = update;
	}

	// 增加标签项
	public void addTag(String tag) {
		if (tags == null) {
			tags = new ArrayList();
		}
		// Uses equals for the duplicate check: adding "game", "game", "puzzle" leaves two tags. A
		// null tag is stored once, like any other value.
		if (!tags.contains(tag))
			tags.add(tag);
	}

	// 应用价格
	public String getPrice() {
		return price;
	}

	// 应用价格
	public void setPrice(String price) {
		this.price = price;
	}

	// 应用详细描述
	public String getDescription() {
		return description;
	}

	// 应用详细描述
	public void setDescription(String description) {
		this.description = description;
	}

	// 应用大小
	public String getSize() {
		return size;
	}

	// 应用大小
	public void setSize(String size) {
		this.size = size;
	}

	// 分类
	public String getCategory() {
		return category;
	}

	// 分类
	public void setCategory(String category) {
		this.category = category;
	}

	// 应用作者
	public String getAuthor() {
		return author;
	}

	// 应用作者
	public void setAuthor(String author) {
		this.author = author;
	}

	// 应用关键字
	public String getKeyword() {
		return keyword;
	}

	// 应用关键字
	public void setKeyword(String descKeyword) {
		this.keyword = descKeyword;
	}

	// 应用最后更新时间
	public String getUpdateDate() {
		return updateDate;
	}

	// 应用最后更新时间
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	// 应用版本名称
	public String getVersionName() {
		return versionName;
	}

	// 应用版本名称
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	// 应用数据更新时间
	public long getUpdate() {
		return update;
	}

	@Override
	public String toString() {
		String re = null;
		try {
			StringBuilder sTag = new StringBuilder();
			// Appends each tag followed by a seven-pipe separator: tags "a" and "b" become
			// "a|||||||b|||||||". With no tags, SS is empty.
			if (tags != null && tags.size() > 0) { // 至少有一个TAG
				for (int i = 0; i < tags.size(); i++) { // 拼接所有TAG
					sTag.append((String) tags.get(i));
					sTag.append("|||||||");
				}
			}
			re = String.format("Author:[%s],Cat:[%s],Price:[%s],Size:[%s],Keyword:[%s],VersionName:[%s]," +
					"UpdateDate:[%s],Desc:[%s],Update:[%d],SS:[%s]", 
					author, category, price, size, keyword, versionName, updateDate, description, update, sTag.toString());
		} catch (Throwable th) {
			// Any failure, such as a non-String element failing the cast, falls back to Object's
			// identity string.
			re = super.toString();
		}
		return re;
	}
}
