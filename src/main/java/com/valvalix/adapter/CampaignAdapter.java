/*
 * List adapter for Campaign rows. A view holder means findViewById runs only when a row is
 * inflated, and every bind sets every field, so recycled rows carry nothing over. stateText
 * derives the state label from the current clock and the campaign's begin and end times.
 */
package com.valvalix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.Campaign;
import com.valvalix.util.DateUtils;

import java.util.List;

/**
 * Campaign rows: type icon, theme, state, address, begin time and distance; optionally the first
 * row carries the tag.
 */
public class CampaignAdapter extends BaseObjectListAdapter<Campaign> {

	/**
	 * Read only while binding; setHighlightFirst does not notify, so the list has to be refreshed
	 * before the change shows.
	 */
	boolean highlightFirst;

	public CampaignAdapter(BaseApplication application, Activity activity, List<Campaign> list) {
		super(application, activity, list);
	}

	public void setHighlightFirst(boolean highlightFirst) {
		this.highlightFirst = highlightFirst;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CampaignViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_campaign, null);
			holder = new CampaignViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.campaign_icon);
			holder.theme = (TextView) view.findViewById(R.id.name);
			holder.state = (TextView) view.findViewById(R.id.campaign_state);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			holder.tag = view.findViewById(R.id.tag);
			view.setTag(holder);
		} else {
			holder = (CampaignViewHolder) view.getTag();
		}
		Campaign item = getItem(position);
		// The campaign type is mapped to a position in clubTypes, and the icon at that position is
		// shown.
		holder.icon.setImageResource(clubTypes.getListItem(clubTypes.getTypePosition(item.type)).iconRes);
		holder.theme.setText(item.theme);
		holder.state.setText(stateText(item.beginTime, item.endTime));
		holder.address.setText(item.address);
		holder.time.setText(DateUtils.formatDate(mContext, item.beginTime));
		// A latitude of exactly 0 means the campaign has no location.
		holder.distance.setText(item.latitude == 0 ? "未知" : item.distance + "km");
		// Set on every bind, so a recycled row that leaves position 0 loses the tag.
		holder.tag.setVisibility(highlightFirst && position == 0 ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * Compared with System.currentTimeMillis, so begin and end must be epoch milliseconds, and end
	 * is inclusive. For example, with begin 100 and end 200, now 50 gives 未开始, now 200 gives 进行中
	 * and now 201 gives 已结束.
	 */
	static String stateText(long begin, long end) {
		long now = System.currentTimeMillis();
		if (now < begin) {
			return "未开始";
		}
		return now <= end ? "进行中" : "已结束";
	}
}

/**
 * Cached child views of one campaign row, stored as the row's tag.
 */
class CampaignViewHolder {
	ImageView icon;
	TextView theme, state, address, time, distance;
	View tag;
}
