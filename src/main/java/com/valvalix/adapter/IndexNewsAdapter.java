/*
 * Binds News items to news rows, keeping the avatar, theme, time and reply-count views in a holder
 * stored as the row's tag. For each position it picks an avatar address and hands it to
 * imageLoader. It formats the item time through DateUtils with the adapter's context and appends a
 * reply-count suffix.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.News;
import com.valvalix.persistent.Entity;
import com.valvalix.util.DateUtils;

import java.util.List;

/**
 * 这是一个列表适配器
 */
public class IndexNewsAdapter extends BaseObjectListAdapter {

	public IndexNewsAdapter(BaseApplication application, Context context, List<? extends Entity> list) {
		super(application, context, list);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		IndexNewsViewHolder holder = null;

		if (view == null) {
			view = mInflater.inflate(R.layout.yq_index_item_news, null);
			holder = new IndexNewsViewHolder(this);
			holder.avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
			holder.themeText = (TextView) view.findViewById(R.id.thread_info);
			holder.timeText = (TextView) view.findViewById(R.id.thread_time);
			holder.repliesText = (TextView) view.findViewById(R.id.thread_replies);
			view.setTag(holder);
		} else {
			holder = (IndexNewsViewHolder) view.getTag();
		}

		News item = (News) getItem(position);
		// A fixed fallback image address is used unless the item's avatarUrl is longer than one
		// character, so an empty or one-character value keeps the fallback.
		String avatarurl = "http://img1.iqilu.com/ed/10/02/02/25/54_100202084239_1.jpg";

		if (item.avatarUrl.length() > 1) {
			avatarurl = item.avatarUrl;
		}
		// 加载头像
		imageLoader.showAvatarWithResource(avatarurl, holder.avatarImage, 0);
		holder.themeText.setText(item.theme);// 设置新闻主题
		holder.timeText.setText(DateUtils.formatDate(mContext, item.time));// 设置该新闻的时间

		// The count is concatenated as it stands, so a news item with no replies shows "0跟帖".
		holder.repliesText.setText(item.commentNumber + "跟帖");// 设置该新闻有多少跟帖量

		return view;
	}
}
