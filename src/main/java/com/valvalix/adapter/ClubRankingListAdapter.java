/*
 * A ranked list of clubs where each row shows place, avatar, theme and win, draw, loss and score
 * counts. It also handles row clicks by opening ClubDetailActivity for that club. The constructor
 * takes clubTypes and imageLoader from the static BaseApplication.app, replacing whatever the base
 * class set.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.activity.ClubDetailActivity;
import com.valvalix.entity.ClubInfo;
import com.valvalix.persistent.Entity;

import java.util.List;

public class ClubRankingListAdapter extends BaseObjectListAdapter implements OnItemClickListener {
	public ClubRankingListAdapter(BaseApplication app, Context context,
			List<? extends Entity> items) {
		super(app, context, items);
		// Both managers come from the global application instance, so BaseApplication.app must be
		// set before this adapter is built.
		clubTypes = BaseApplication.app.getResourceManager();
		imageLoader=BaseApplication.app.getDrawableManager();
	}
	@Override
	public int getCount() {
		return super.getCount();
	}
	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}
	@Override
	public long getItemId(int position) {
		// Row ids are positions, not club ids.
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RankingViewHolder holder=null;
		if (view==null) {
			holder=new RankingViewHolder();

			view=inflater.inflate(R.layout.listview_club_ranking_item, null);
			holder.ranking=(TextView) view.findViewById(R.id.club_ranking_ranking);
			holder.avatar=(ImageView) view.findViewById(R.id.club_ranking_avatar);
			holder.theme=(TextView) view.findViewById(R.id.club_ranking_club_theme);
			holder.winCount=(TextView) view.findViewById(R.id.club_ranking_win_count);
			holder.tieCount=(TextView) view.findViewById(R.id.club_ranking_tie_count);
			holder.loseCount=(TextView) view.findViewById(R.id.club_ranking_lose_count);
			holder.score=(TextView) view.findViewById(R.id.club_ranking_score);
			view.setTag(holder);
		}else {
			holder =(RankingViewHolder) view.getTag();
		}
		ClubInfo item = (ClubInfo) getItem(position);
		// Appending "" turns the numeric counts into strings, so the int resource-id overload of
		// setText is never called.
		holder.loseCount.setText(item.lose+"");
		holder.tieCount.setText(item.draw+"");
		holder.winCount.setText(item.win+"");
		holder.score.setText(item.score+"");
		// The rank comes from list order, not from score: the first row shows "1" and the fifth
		// "5", so items must already be sorted.
		holder.ranking.setText((position+1)+"");
		imageLoader.showAvatarWithResource(item.avatarUrl, holder.avatar, clubTypes.getClubType(item.type).defaultAvatar);
		holder.theme.setText(item.theme);
		return view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 转跳到俱乐部详情界面
		Intent intent =new Intent(context,ClubDetailActivity.class);
		// Uses the click position directly as the item index, so it assumes the ListView adds no
		// header rows before the items.
		ClubInfo item = (ClubInfo) getItem(position);
		// FLAG_ACTIVITY_CLEAR_TOP makes an existing ClubDetailActivity in the task, and everything
		// above it, give way to this launch.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("id", item.id);
		context.startActivity(intent);
	}
}
