/*
 * Grid adapter over picture URL strings. setData and setSelectMode replace state and call
 * notifyDataSetChanged, so the visible cells rebind with the new list or the new badge visibility.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalix.BaseApplication;
import com.valvalix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picture URLs; in select (edit) mode each picture shows its delete badge.
 */
public class AlbumAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<String> urls;
	private boolean selectMode;

	public AlbumAdapter(Context context, List<String> urls) {
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, here and in setData, so getCount never has to check
		// for null.
		this.urls = urls != null ? urls : new ArrayList<String>();
	}

	public void setData(List<String> urls) {
		this.urls = urls != null ? urls : new ArrayList<String>();
		notifyDataSetChanged();
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		notifyDataSetChanged();
	}

	public int getCount() {
		return urls.size();
	}

	public Object getItem(int position) {
		return urls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_album, null);
		}
		// Loads each URL into the picture view, passing defaultpic as the resource argument.
		BaseApplication.app.getDrawableManager().showAvatarWithResource(urls.get(position),
				(ImageView) view.findViewById(R.id.picture), R.drawable.defaultpic);
		ImageView del = (ImageView) view.findViewById(R.id.del);
		del.setImageResource(R.drawable.icon_del);
		// Visibility is set on every bind, so a recycled cell drops its badge when select mode is
		// off.
		del.setVisibility(selectMode ? View.VISIBLE : View.GONE);
		return view;
	}
}
