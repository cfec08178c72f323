/*
 * Lists club members with avatar, name and a remove button. A remove click hands that row's uid to
 * an OnDeleteClickListener supplied from outside. The current account's own row hides the button.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.persistent.Entity;

import java.util.List;

public class ClubUserListAdapter extends BaseObjectListAdapter {
	public interface OnDeleteClickListener {
		void onClick(String uid);
	}
	/**
	 * Must be set before any remove button is clicked; the click handler calls it without a null
	 * check.
	 */
	private OnDeleteClickListener deleteListener;
	public void setDeleteListener(OnDeleteClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public ClubUserListAdapter(BaseApplication app, Context context,
			List<? extends Entity> items) {
		super(app, context, items);
		clubTypes= BaseApplication.app.getResourceManager();
		imageLoader=BaseApplication.app.getDrawableManager();
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		UserViewHolder holder=null;
		if (view==null) {
			holder=new UserViewHolder(this);
			view=inflater.inflate(R.layout.listview_club_user_item, null);
			holder.avatar=(ImageView) view.findViewById(R.id.club_user_avatar);
			holder.nick=(TextView) view.findViewById(R.id.club_user_nick);
			holder.remove=(Button) view.findViewById(R.id.club_user_remove);
			view.setTag(holder);
		}else {
			holder=(UserViewHolder) view.getTag();
		}
		People item=(People) getItem(position);
		holder.nick.setText(item.name);
		imageLoader.showAvatar(item, holder.avatar);
		// Compares the logged-in account with the member uid; only the user's own row hides the
		// button. Both branches run on every bind, so a recycled row never keeps a stale state.
		if (BaseApplication.app.getAccount().equals(item.uid)) {
			holder.remove.setVisibility(View.GONE);
		}else {
			holder.remove.setVisibility(View.VISIBLE);
		}
		holder.remove.setTag(position);
		final String uid = item.uid;
		// A new listener is attached on every bind and captures this row's uid, so a recycled
		// button reports the member now shown, not the earlier one.
		holder.remove.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deleteListener.onClick(uid);
			}
		});
		return view;
	}
}
