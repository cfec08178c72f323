/*
 * Immutable pair of an icon and a label for one row of the drawer menu; the no-argument
 * constructor leaves both null.
 */
package com.valvalix.slidemenu;

import android.graphics.drawable.Drawable;

public class DrawerListItem {
	private Drawable icon;
	private String text;
	public DrawerListItem(){}
	public DrawerListItem(Drawable icon,String text)
	{
	  this.icon=icon;
	  this.text=text;
	}
	public Drawable getIcon() {
		return icon;
	}
	
	public String getText() {
		return text;
	}
	
}
