/*
 * Binds Campaign items to match rows that show two sides, their scores, a status label and the
 * start time. A campaign with a positive aclub is shown as club against club, with both clubs
 * looked up through the application's data manager. Otherwise the first person of each team list
 * is shown. The status comes from comparing the current time with beginTime and endTime.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.People;
import com.valvalix.persistent.Entity;
import com.valvalix.util.DateUtils;

import java.util.List;

/**
 * <ul>
 * <li>VsListAdapter，用于显示各个比赛对象的视图的邻接器类</li>
 * </ul>
 */
public class VsListAdapter extends BaseObjectListAdapter {
	private boolean hidden = false;

	float density = mApplication.getResources().getDisplayMetrics().density;
	/**
	 * Assigned in the constructor and handed to DateUtils below.
	 */
	Context context;

	public VsListAdapter(BaseApplication application, Context context, List<? extends Entity> list) {
		super(application, context, list);
		this.context = context;

	}

	/**
	 * Delegates to the base adapter's setData. getView casts every entry to Campaign, so the list
	 * passed here must hold Campaign objects.
	 */
	public void setCampaigns(List<? extends Entity> list) {
		setData(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		VsListViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.yq_vslist_item, null);
			holder = new VsListViewHolder(this);

			holder.aAvatar = (ImageView) view.findViewById(R.id.iv_aclubavatar);
			holder.bAvatar = (ImageView) view.findViewById(R.id.iv_bclubavatar);
			holder.aNameText = (TextView) view.findViewById(R.id.tv_aclubname);
			holder.bNameText = (TextView) view.findViewById(R.id.tv_bclubname);
			holder.aScoreText = (TextView) view.findViewById(R.id.tv_ascore);
			holder.bScoreText = (TextView) view.findViewById(R.id.tv_bscore);
			holder.statusText = (TextView) view.findViewById(R.id.tv_status);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);

			view.setTag(holder);
		} else {
			holder = (VsListViewHolder) view.getTag();
		}

		Campaign item = (Campaign) getItem(position);

		// Only aclub is tested; bclub is looked up the same way whatever its value. A null result
		// from getClub leaves that side's avatar and name as the recycled row had them.
		if (item.aclub > 0) {
			ClubInfo club1 = null;
			if (club1 == null) {
				club1 = mApplication.getDataManager().getClub(item.aclub);
			}

			ClubInfo club2 = null;
			if (club2 == null) {
				club2 = mApplication.getDataManager().getClub(item.bclub);
			}

			if (club1 != null) {
				imageLoader.showAvatarWithResource(club1.avatarUrl, holder.aAvatar, clubTypes.getType(club1.type).avatarRes);
				holder.aNameText.setText(club1.theme);// 设置主题
			}

			if (club2 != null) {
				imageLoader.showAvatarWithResource(club2.avatarUrl, holder.bAvatar, clubTypes.getType(club2.type).avatarRes);
				holder.bNameText.setText(club2.theme);
			}
		} else {
			// A null or empty team shows "?" as the name but does not reset that side's avatar.
			if (item.ateams == null || item.ateams.size() <= 0) {
				holder.aNameText.setText("?");
			} else {
				People p1 = item.ateams.get(0);
				holder.aNameText.setText(p1.name);// 设置名称
				imageLoader.showAvatar(p1, holder.aAvatar);
			}

			if (item.bteams == null || item.bteams.size() <= 0) {
				holder.bNameText.setText("?");
			} else {
				People p2 = item.bteams.get(0);
				holder.bNameText.setText(p2.name);// 设置名称
				imageLoader.showAvatar(p2, holder.bAvatar);
			}
		}

		// 双方的比分
		if (item.ascore >= 0) {
			// A negative score is shown as "-", so -1 displays "-" while 0 displays "0"; the b
			// side follows the same rule.
			holder.aScoreText.setText(item.ascore + "");
		} else {
			holder.aScoreText.setText("-");
		}
		if (item.bscore >= 0) {
			holder.bScoreText.setText(item.bscore + "");
		} else {
			holder.bScoreText.setText("-");
		}

		// The checks run in order. With beginTime 100 and endTime 200, a time of 50 shows not
		// started, 150 shows in progress, and 200 or later shows ended. currentTimeMillis is read
		// separately for each check.
		if (System.currentTimeMillis() < item.beginTime) {// 比赛还没开始
			holder.statusText.setText("未开始");
			// Every branch sets both the text and the color, so a recycled row never keeps the
			// previous match's status color.
			holder.statusText.setTextColor(Color.rgb(33, 150, 243));
		} else if (System.currentTimeMillis() < item.endTime) {// 比赛进行中
			holder.statusText.setText("进行中");
			holder.statusText.setTextColor(Color.rgb(221, 44, 0));
		} else {// 比赛结束
			holder.statusText.setText("已结束");
			holder.statusText.setTextColor(Color.rgb(160, 160, 160));
		}

		// The time shown is always the start time, formatted with the context kept from the
		// constructor.
		holder.timeText.setText(DateUtils.formatDate(context, item.beginTime));
		return view;
	}

}
