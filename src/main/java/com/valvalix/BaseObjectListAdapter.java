/*
 * The adapter base keeps each context, inflater and list under two field names (mContext/context,
 * mInflater/inflater, mDataList/items), and each pair always holds the same object. Every getter
 * returns that same live list, not a copy.
 */
package com.valvalix;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.valvalix.manager.DrawableManager;
import com.valvalix.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the list (a null list counts as empty), the application, an
 * inflater and the image loader; the setters replace the list and redraw.
 */
public abstract class BaseObjectListAdapter<T> extends BaseAdapter {

	protected BaseApplication mApplication;
	protected Context mContext;
	protected Context context;
	protected LayoutInflater mInflater;
	protected LayoutInflater inflater;
	protected List<T> mDataList;
	protected List<T> items;
	protected DrawableManager imageLoader;
	protected ResourceManager clubTypes;

	/**
	 * application must not be null, since its managers are read straight away.
	 */
	public BaseObjectListAdapter(BaseApplication application, Context context, List<? extends T> list) {
		mApplication = application;
		mContext = this.context = context;
		mInflater = inflater = LayoutInflater.from(context);
		imageLoader = application.getDrawableManager();
		clubTypes = application.getResourceManager();
		replace(list);
	}

	@SuppressWarnings("unchecked")
	private void replace(List<? extends T> list) {
		// The caller's list is kept, not copied, so the caller's own later changes show after
		// notifyDataSetChanged. A null list becomes a new empty ArrayList, so getCount returns 0
		// instead of throwing.
		mDataList = items = list != null ? (List<T>) list : new ArrayList<T>();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * setEntities and setList both come here, so all three replace the list and redraw the same
	 * way.
	 */
	public void setData(List<? extends T> list) {
		replace(list);
		notifyDataSetChanged();
	}

	public void setEntities(List<? extends T> list) {
		setData(list);
	}

	public void setList(List<? extends T> list) {
		setData(list);
	}

	public List<T> getData() {
		return mDataList;
	}

	public List<T> getEntities() {
		return mDataList;
	}

	public List<T> getList() {
		return mDataList;
	}

	public List<T> getItems() {
		return mDataList;
	}
}
