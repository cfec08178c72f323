/*
 * Handles the tap on the match form's header button. It checks the form with validate(), copies
 * the form fields into a MsgProto.ActivityInfo and sends it as "update_activity" when the screen
 * already holds a campaign with a positive id, or as "create_activity" otherwise. It reads and
 * writes the screen's package-private fields directly, and before a create it replaces campaign
 * with a fresh Campaign so the local copy can be filled in. The nested SaveCallback gets the
 * server's reply, stores that same campaign and closes the screen. After each tap the button is
 * disabled for five seconds.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.view.HeaderLayout;

import java.util.ArrayList;

public class NewVsCreateActivity$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener {
	/**
	 * The form screen whose fields are read and whose campaign is replaced and filled in each time
	 * the button is tapped.
	 */
	final NewVsCreateActivity activity;
	public NewVsCreateActivity$OnRightImageButtonClickListener(NewVsCreateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick() {
		// validate() has already shown its own message when it returns false, so nothing is sent
		// and the button stays enabled.
		if(!activity.validate())
			return;
		String address = activity.addressText.getText().toString();
		String detail = activity.detailEdit.getText().toString();
		String theme = activity.themeEdit.getText().toString();
		final MsgProto.ActivityInfo builder = new MsgProto.ActivityInfo();
		builder.address.set(address);
		builder.detail.set(detail);
		builder.latitude.set(activity.latitude);
		builder.longitude.set(activity.longitude);
		builder.begin_time.set(activity.beginTime);
		builder.end_time.set(activity.endTime);
		builder.type.set(activity.type);
		builder.theme.set(theme);
		// The subtype is fixed at 1 here and again in the local copy below.
		builder.subtype.set(1);
		builder.is_public.set(activity.publicCheck.isChecked());
		builder.is_public_vs.set(activity.publicVsCheck.isChecked());
		builder.parent_id.set(activity.parentId);
		// Team types send clubs, and only the first selected club of each side, so extra picks are
		// ignored. Other types send every picked person's uid for each side.
		if(NewVsCreateActivity.isTeamType(activity, activity.type)){
			if(activity.aClubIds != null && activity.aClubIds.size() > 0){
				int clubId = activity.aClubIds.get(0);
				builder.aclub.set(clubId);
			}
			if(activity.bClubIds != null && activity.bClubIds.size() > 0){
				int clubId = activity.bClubIds.get(0);
				builder.bclub.set(clubId);
			}
		}else{
			if(activity.aTeamPeople != null){
				for(int i=0; i < activity.aTeamPeople.size(); i++){
					builder.a_users.add(activity.aTeamPeople.get(i).getUid());
				}
			}else{
				// A null A side becomes an empty list on the screen. A null B side is left null,
				// and neither side adds any uid to the message.
				activity.aTeamPeople = new ArrayList<People>();
			}
			if(activity.bTeamPeople != null){
				for(int i=0; i < activity.bTeamPeople.size(); i++){
					builder.b_users.add(activity.bTeamPeople.get(i).getUid());
				}
			}
		}
		// Only an update carries an id in the message. A create leaves it unset, and SaveCallback
		// takes the new id from the reply.
		if(activity.campaign != null && activity.campaign.id > 0){
			builder.id.set(activity.campaign.id);
			// A send failure is only printed. The local campaign is still filled in and the button
			// is still disabled below.
			try {
				activity.requestHelper.sendRequest("update_activity", builder.toByteArray(), new SaveCallback());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// SaveCallback treats campaign.id <= 0 as a create, so this object stands for the new
			// match until the reply gives it an id.
			activity.campaign = new Campaign();
			try {
				activity.requestHelper.sendRequest("create_activity", builder.toByteArray(), new SaveCallback());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// SaveCallback persists this same object, so these values are what is stored locally,
		// together with fields such as needConfirm and uid that the message does not carry.
		activity.campaign.address = address;
		activity.campaign.beginTime = activity.beginTime;
		activity.campaign.endTime = activity.endTime;
		activity.campaign.detail = detail;
		activity.campaign.latitude = activity.latitude;
		activity.campaign.longitude = activity.longitude;
		activity.campaign.uid = activity.userId;
		activity.campaign.theme = theme;
		activity.campaign.type = activity.type;
		activity.campaign.subtype = 1;
		activity.campaign.parentId = activity.parentId;
		activity.campaign.needConfirm = true;
		activity.campaign.isPublicVs = activity.publicVsCheck.isChecked();
		activity.campaign.isPublic = activity.publicCheck.isChecked();
		//提交过程中，禁用按钮
		activity.header.rightButton.setEnabled(false);
		//5秒后回复按钮
		activity.header.rightButton.postDelayed(() -> activity.header.rightButton.setEnabled(true), 5000);
		
	}
	
	

	/**
	 * On "activity_result" with ret 0 stores the match (a new one under the server's id, then
	 * opened) and tells the other screens; the screen closes.
	 */
	class SaveCallback extends NetworkAIDLServiceCallback.Stub {
		@Override
		public void onMessageReceive(String action, byte[] data) {
			// Replies on every action, including failures, arrive here as a MsgProto.Result.
			MsgProto.Result result = new MsgProto.Result();
			// A parse failure is only printed, and the checks below run on whatever the result
			// holds.
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// Any other action, or an activity_result with a nonzero ret, shows a message and
			// keeps the form open. The server's info text is shown for a failed activity_result,
			// and a fixed text for an unexpected action.
			if (!action.equals("activity_result") || result.ret.a() != 0) {
				activity.showMessage(action.equals("activity_result") ? result.info.a() : "不好意思，后台好像出问题了~");
				return;
			}
			Intent intent = new Intent();
			intent.setAction("com.message");
			// A non-positive id marks the create path: the campaign takes the server's id and
			// VsDetailActivity is opened with it.
			if (activity.campaign.id <= 0) {
				intent.putExtra("type", "create_activity");
				activity.campaign.id = result.id.a();
				Intent in = new Intent(activity, VsDetailActivity.class);
				in.putExtra("id", activity.campaign.id);
				activity.startActivity(in);
			} else {
				intent.putExtra("type", "update_activity");
				// On an update, the caller that started this screen for a result receives
				// RESULT_OK.
				activity.setResult(Activity.RESULT_OK);
			}
			// The campaign is persisted only after any new id has been assigned, so a new match is
			// stored under the server's id.
			activity.dataManager.persistEntity(activity.campaign);
			// Other screens listen for action "com.message", and the "type" extra tells them
			// whether a match was created or updated.
			activity.localBroadcastManager.sendBroadcast(intent);
			activity.finish();
		}
	}
}
