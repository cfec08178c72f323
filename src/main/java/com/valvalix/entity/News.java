/*
 * Plain entity holding a news item's comment count, time, theme, avatar URL and news URL.
 */
package com.valvalix.entity;

import com.valvalix.persistent.Entity;

public class News extends Entity{
	 public int commentNumber;
	 public long time;
	 public String theme;
	 public String avatarUrl;
     public String newsUrl;

}
