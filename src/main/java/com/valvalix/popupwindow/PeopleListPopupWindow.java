/*
 * Focusable, wrap-content popup that holds a ListView. setPeopleList fills it with one row per
 * person's name, in list order, and show centres it in the anchor's window.
 */
package com.valvalix.popupwindow;

import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valvalix.R;
import com.valvalix.entity.People;

/**
 * Pop-up list of the names of a set of people.
 */
public class PeopleListPopupWindow extends PopupWindow {
	private final Context mContext;
	private final ListView mListView;

	public PeopleListPopupWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.include_popupwindow_people, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.mContext = context;
		mListView = (ListView) getContentView().findViewById(R.id.popupwindow_lv_people);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	public void setPeopleList(List<People> list) {
		// A new adapter on each call replaces the old rows. With this constructor, ArrayAdapter
		// needs the row layout to be a TextView.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.listitem_popupwindow);
		for (People people : list) {
			adapter.add(people.name);
		}
		mListView.setAdapter(adapter);
	}

	public void show(View anchor) {
		// The anchor supplies only the window; the popup sits at the window's centre with no
		// offset.
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
