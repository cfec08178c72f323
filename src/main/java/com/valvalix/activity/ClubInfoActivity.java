/*
 * Shows a stored club's profile. The club is looked up locally by the "id" extra, and its avatar,
 * theme, address and detail are written into the layout; nothing is fetched from the network here.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.ClubInfo;
import com.valvalix.view.HeaderLayout;

/**
 * Club profile opened from the avatar on ClubDetailActivity ("id" = club id): avatar, name,
 * address and introduction of the stored club.
 */
public class ClubInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_info);
		HeaderLayout header = (HeaderLayout) findViewById(R.id.header);
		header.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("俱乐部资料", null);
		header.setBackButton();
		// A missing extra gives -1. When no club is stored under the id, the screen closes at
		// once, before any view is filled.
		ClubInfo club = dataManager.getClub(getIntent().getIntExtra("id", -1));
		if (club == null) {
			finish();
			return;
		}
		// The club type's icon is the fallback image for the avatar URL. An empty detail is shown
		// as "无".
		drawableManager.showAvatarWithResource(club.avatarUrl, (ImageView) findViewById(R.id.club_avatar),
				resourceManager.getType(club.type).iconRes);
		((TextView) findViewById(R.id.club_theme)).setText(club.theme);
		((TextView) findViewById(R.id.club_address)).setText(club.address);
		((TextView) findViewById(R.id.club_detail)).setText(TextUtils.isEmpty(club.detail) ? "无" : club.detail);
	}
}
