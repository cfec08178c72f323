/*
 * A confirmation dialog. Its positive button closes it and starts ProfileActivity with the
 * member's uid under the extra key uid. Its neutral button only closes it.
 */
package com.valvalix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valvalix.BaseDialog;
import com.valvalix.activity.ProfileActivity;

/**
 * Offers to open a member's profile.
 */
public class ProfileDialog extends BaseDialog {
	/**
	 * context and uid are final so that the anonymous listeners below can use them.
	 */
	public ProfileDialog(final Context context, final String uid) {
		super(context);
		setTitle("提示");
		setMessage("查看TA的资料？");
		setPositiveButton("查看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				Intent intent = new Intent(context, ProfileActivity.class);
				intent.putExtra("uid", uid);
				context.startActivity(intent);
			}
		});
		setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
	}
}
