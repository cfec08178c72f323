/*
 * A single-selection strip of sport entries, each with an icon and a label. The selected entry
 * gets its own highlighted background drawable and white text. The caller supplies parallel images
 * and labels arrays; the highlight drawables are fixed in the constructor.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.R;

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int[] images;
	private String[] labels;
	/**
	 * Defaults to 0, so the first entry is highlighted until setSelectedPosition changes it; the
	 * caller must then notify the adapter.
	 */
	private int selectedPosition = 0;// 选中的位置
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Loaded from R.color.white, but only unselected labels use it; selected labels use
	 * Color.WHITE directly.
	 */
	int selectedTextColor;
	private int[] selectedBackgrounds;
	public HorizontalListViewAdapter(Context context,String[] labels, final int[] images) {
		this.context = context;
		this.images=images;
		this.labels = labels;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selectedTextColor = this.context.getResources().getColor(R.color.white);
		// Indexed by the selected position, so the highlight needs position < 14 and must match
		// the order of the images array.
		this.selectedBackgrounds = new int[] { R.drawable.sport_wushu_selected,
				R.drawable.sport_meigui_selected, R.drawable.sport_zuqiu_selected,
				R.drawable.sport_xiangxian_selected, R.drawable.sport_shui_selected,
				R.drawable.sport_shousw_selected, R.drawable.sport_qixianwpy_selected,
				R.drawable.sport_qice_selected, R.drawable.sport_maliqiu_selected,
				R.drawable.sport_jibei_selected, R.drawable.sport_huoshao_selected,
				R.drawable.sport_huanyuq_selected, R.drawable.sport_hangz_selected,
				R.drawable.sport_halibanche_selected,
				};
	}

	@Override
	public int getCount() {
		// The count follows images, so labels must have at least as many entries.
		return this.images.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		HorizontalViewHolder horizontalViewHolder = null;
		if (view == null) {
			horizontalViewHolder = new HorizontalViewHolder();
			view = inflater.inflate(R.layout.horizontal_listview_item, null);
			horizontalViewHolder.image=(ImageView) view.findViewById(R.id.horizontal_listview_image);
			horizontalViewHolder.label = (TextView) view.findViewById(R.id.horizontal_listview_label);
			view.setTag(horizontalViewHolder);
		} else {
			horizontalViewHolder = (HorizontalViewHolder) view.getTag();
		}
		if (position == selectedPosition) {
			view.setSelected(true);
			view.setBackgroundResource(selectedBackgrounds[position]);// 背景图
			horizontalViewHolder.label.setTextColor(Color.WHITE);
		} else {
			view.setSelected(false);
			horizontalViewHolder.label.setTextColor(selectedTextColor);
			// Resource 0 removes the background, so a recycled view that was selected loses its
			// highlight.
			view.setBackgroundResource(0);
		}
			horizontalViewHolder.label.setText(labels[position]);
			
			// 显示什么类型
			horizontalViewHolder.image.setImageResource(images[position]);
		return view;
	}
}
