/*
 * Builds a fixed list of sport types from hard-coded names, keys and drawable resources, and
 * answers lookups by type code. Each entry's type code is its insertion index, so the code, the
 * list position and the order of the add calls in the constructor are the same thing. The many
 * getters are aliases over one list and two lookups: one lookup returns null for unknown codes,
 * and the other clamps them to the last entry.
 */
package com.valvalix.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.valvalix.R;
import com.valvalix.service.NetworkService;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's catalog of sport types (campaign, circle, club, course, venue and coach types all use
 * it), in the order the hobby and venue screens list them; index 11 is "other".
 */
public class ResourceManager {

	/**
	 * One catalog entry. Each group of fields holds one value under several names, so callers may
	 * read any of them.
	 */
	public static class ListItem {
		public final int type, typeId, id, bit;
		public final String name, title, text, label;
		public final Drawable drawable, background, icon;
		public final int iconRes, iconResId, avatarRes, defaultIcon, defaultAvatar, imageRes;
		public final String imageName, imageKey, key;
		public final String iconPath;

		ListItem(Context context, int type, String name, String key, int iconRes, int avatarRes) {
			this.type = typeId = id = bit = type;
			this.name = title = text = label = name;
			// All three fields refer to one Drawable object, so a change to its state, such as
			// bounds or alpha, shows through every name.
			this.drawable = background = icon = context.getResources().getDrawable(iconRes);
			this.iconRes = iconResId = imageRes = iconRes;
			this.avatarRes = defaultIcon = defaultAvatar = avatarRes;
			this.key = imageName = imageKey = key;
			// Remote icon URL built from the key; for example, the key "tennis" gives DOMAIN +
			// "images/icon_tennis.png".
			iconPath = NetworkService.DOMAIN + "images/icon_" + key + ".png";
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static class BgItem {
		public final int imageRes;

		BgItem(int imageRes) {
			this.imageRes = imageRes;
		}
	}

	/**
	 * Six level names indexed by level code; levelNames refers to this same array, not a copy.
	 */
	public final String[] levels = { "业余初级", "业余中级", "业余高级", "专业初级", "专业中级", "专业高级" };
	public final String[] levelNames = levels;
	private final List<ListItem> items = new ArrayList<ListItem>();
	private final BgItem bgItem = new BgItem(R.drawable.bg_cover_userheader);

	public ResourceManager(Context context) {
		add(context, "羽毛球", "badminton", R.drawable.item_badminton, R.drawable.shadow_badminton);
		add(context, "网球", "tennis", R.drawable.item_tennis, R.drawable.shadow_tennis);
		add(context, "篮球", "basketball", R.drawable.item_basketball, R.drawable.shadow_basketball);
		add(context, "足球", "football", R.drawable.item_football, R.drawable.shadow_football);
		add(context, "台球", "billiards", R.drawable.item_billiards, R.drawable.shadow_billiards);
		add(context, "乒乓球", "tabletennis", R.drawable.item_tabletennis, R.drawable.shadow_tabletennis);
		add(context, "保龄球", "bowling", R.drawable.item_bowling, R.drawable.shadow_bowling);
		add(context, "高尔夫球", "kolf", R.drawable.item_kolf, R.drawable.shadow_kolf);
		add(context, "排球", "volleyball", R.drawable.item_volleyball, R.drawable.shadow_volleyball);
		add(context, "骑行", "bicycle", R.drawable.item_bicycle, R.drawable.shadow_cycling);
		add(context, "徒步", "hiking", R.drawable.item_hiking, R.drawable.shadow_hiking);
		// Added last so it sits at index 11, the fallback that getTypePosition returns for unknown
		// codes. Any entry added after it would take over that role.
		add(context, "其他", "others", R.drawable.unknown, R.drawable.unknown);
	}

	private void add(Context context, String name, String key, int iconRes, int avatarRes) {
		// The list size before the add becomes the type code, so the first entry gets 0, the
		// second gets 1, and so on.
		items.add(new ListItem(context, items.size(), name, key, iconRes, avatarRes));
	}

	public List<ListItem> getListItems() {
		// Returns the live list, so a caller that modifies it changes the catalog for every user
		// of this instance.
		return items;
	}

	public List<ListItem> getCategories() {
		return items;
	}

	public List<ListItem> getCategoryList() {
		return items;
	}

	public List<ListItem> getBallTypes() {
		return items;
	}

	public List<ListItem> getBallList() {
		return items;
	}

	public List<ListItem> getTypeList() {
		return items;
	}

	public List<ListItem> getVenueTypes() {
		return items;
	}

	public List<ListItem> getTypes() {
		return items;
	}

	public List<ListItem> getVenueList() {
		return items;
	}

	/**
	 * The item of a type code, null for a code outside the catalog.
	 */
	public ListItem getListItem(int type) {
		// Example: type 3 gives the football entry, while 12 or -1 give null, so callers must
		// check the result.
		return type >= 0 && type < items.size() ? items.get(type) : null;
	}

	public ListItem getCategory(int type) {
		return getListItem(type);
	}

	public ListItem getCampaignType(int type) {
		return getListItem(type);
	}

	public ListItem getBallType(int type) {
		return getListItem(type);
	}

	public ListItem getType(int type) {
		return getListItem(type);
	}

	public ListItem getTypeInfo(int type) {
		return getListItem(type);
	}

	public ListItem getClubType(int type) {
		return getListItem(type);
	}

	public ListItem getCourse(int type) {
		return getListItem(type);
	}

	public ListItem getCoachType(int type) {
		return getListItem(type);
	}

	public ListItem getIconInfo(int type) {
		return getListItem(type);
	}

	/**
	 * The list position of a type code; codes outside the catalog map to "other".
	 */
	public int getTypePosition(int type) {
		// Example: 4 stays 4, while -1 or 20 both give 11 (size 12 minus 1).
		return type >= 0 && type < items.size() ? type : items.size() - 1;
	}

	public int getCategoryPosition(int type) {
		return getTypePosition(type);
	}

	public int getCategoryIndex(int type) {
		return getTypePosition(type);
	}

	public int mapType(int type) {
		return getTypePosition(type);
	}

	public int getIndex(int type) {
		return getTypePosition(type);
	}

	public BgItem getBgItem() {
		return bgItem;
	}
}
