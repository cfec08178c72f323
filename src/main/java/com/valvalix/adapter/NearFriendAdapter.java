/*
 * Binds People entries to rows of a nearby-person list, using NearFriendAdapter$ViewCache as the
 * holder stored in each row's tag. The constructor passes BaseApplication.app to the base adapter
 * and keeps its own Context for loading the gender drawables. Each bind fills in the name, rank,
 * gender icon, avatar (through imageLoader) and a distance label.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.People;

import java.util.List;

public class NearFriendAdapter extends BaseObjectListAdapter implements SectionIndexer {

	private static final int mResource = R.layout.yq_addperson_insertperson_item;
	Context context;
	boolean enabled = true;

	public NearFriendAdapter(Context context, List<People> list, boolean enabled) {
		super(BaseApplication.app, context, list);
		this.context = context;
		this.enabled = enabled;
	}

	/**
	 * Reporting one view type for every position lets any recycled row be reused for any item,
	 * which the tag cast in getView relies on.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	public int getPositionForSection(int section) {
		return 0;
	}

	public int getSectionForPosition(int position) {
		return 0;
	}

	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NearFriendAdapter$ViewCache viewCache;
		// Reads mDataList directly by position, so the position must lie within the list's bounds.
		People item = (People) mDataList.get(position);

		if (view == null) {
			view = mInflater.inflate(mResource, null);
			viewCache = new NearFriendAdapter$ViewCache(this);
			viewCache.avatar = (ImageView) view.findViewById(R.id.yq_addperson_personavatar);
			viewCache.nameText = (TextView) view.findViewById(R.id.yq_addperson_name_text);
			viewCache.genderIcon = (ImageView) view.findViewById(R.id.yq_addperson_gender_icon);
			viewCache.distanceText = (TextView) view.findViewById(R.id.yq_addperson_distance);
			viewCache.rankText = (TextView) view.findViewById(R.id.yq_addperson_rank_text);

			view.setTag(viewCache);
		} else {
			viewCache = (NearFriendAdapter$ViewCache) view.getTag();
		}

		viewCache.nameText.setText(item.name);

		// The avatar view carries the person's uid as its own tag, separate from the row's tag,
		// which holds the view cache.
		viewCache.avatar.setTag(item.uid);
		viewCache.rankText.setText(item.rank);

		// A gender of false selects the male icon and true the female icon. Both branches set a
		// drawable, so a recycled row never keeps the previous person's icon.
		if (!item.gender) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.yq_icon_male);
			viewCache.genderIcon.setImageDrawable(drawable);
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.yq_icon_female);
			viewCache.genderIcon.setImageDrawable(drawable);
		}

		imageLoader.showAvatar(item, viewCache.avatar);

		// A distance of -1 marks an unknown distance; any other value, including 0, is printed
		// with the kilometre suffix.
		if (item.distance == -1) {
			viewCache.distanceText.setText("未知");
		} else {
			viewCache.distanceText.setText(item.distance + "千米");
		}

		return view;
	}

}
