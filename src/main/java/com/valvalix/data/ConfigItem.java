/*
 * Holds one row of a settings list; each constructor fills a different subset of the public fields
 * and sets type, so type tells which fields carry data for that row.
 */
package com.valvalix.data;

/***
 * 设置列表的数据项
 * 
 *
 */
public class ConfigItem {
	/**
	 * Row kind set by the constructor: 1 for title-only or extra/level rows, 2 for description
	 * rows, 4 for image/link rows, 6 for level-only rows; the (id, title, tail, type) constructor
	 * takes it from the caller.
	 */
	public int type;
	public String description;
	public String title;
	public int id;
	public int extra;
	
	/**
	 * Starts true; only the (title, description) constructor and the image/link constructor set it
	 * false.
	 */
	public boolean enabled = true;
	public int level;
	
	public String hint;
	public String imageUrl;
	public String linkUrl;
	
	public ConfigItem(int id, String title, String tail, int type){
		this.title = title;
		// The tail text is kept in hint, not description.
		this.hint = tail;
		this.type = type;
		this.id = id;
	}

	public ConfigItem(String title, String description){
		this.title = title;
		this.description = description;
		this.type = 2;
		this.enabled = false;
	}

	public ConfigItem(int id, String title, String description){
		this.title = title;
		this.description = description;
		this.type = 2;
		this.id = id;
	}

	public ConfigItem(int id, String title, int extra, int level){
		this.title = title;
		this.extra = extra;
		this.level = level;
		this.type = 1;
		this.id = id;
	}
	
	public ConfigItem(int id, String title, String imageUrl, String linkUrl){
		this.title = title;
		this.id = id;
		enabled = false;
		this.imageUrl = imageUrl;
		this.linkUrl = linkUrl;
		this.type = 4;
	}
	
	public ConfigItem(int id, String title, int level){
		this.id = id;
		this.title = title;
		this.level = level;
		this.type = 6;
	}
	
	public ConfigItem(int id, String title){
		this.title = title;
		this.type = 1;
		this.id = id;
	}
}
