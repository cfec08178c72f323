/*
 * Shows one league campaign: its details, organizer, watch count, a calendar card for the featured
 * match, clubs from the latest matches, the first ranking entry and an image pager. handleIntent
 * reads the id, draws cached data, registers the broadcast receiver and sends server requests;
 * ResponseCallback2 parses and stores each reply, then calls onResponse on the UI thread. Replies
 * that change the campaign or club list post UPDATE_ALL to messageHandler, which rebinds the
 * screen and ends pull-to-refresh. findViews must run before setListeners and handleIntent, which
 * use the views and popups it creates. Menu items depend on ownership and are decoded by menuMode.
 */
package com.valvalix.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.BaseActivity;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.message.ActivityChatActivity;
import com.valvalix.adapter.ImageBarAdapter;
import com.valvalix.dialog.VsDetailDialog;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.entity.RankingInfo;
import com.valvalix.persistent.EntityManager;
import com.valvalix.popupwindow.MenuPopupWindow;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.proto.MsgProto;
import com.valvalix.proto.MsgProto.Id;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.urldrawable.URLDrawable;
import com.valvalix.util.DateUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.util.Utils;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.MultiLineLayout;
import com.valvalix.view.RefreshView;
import com.valvalix.view.RefreshView.OnCancelListener;
import com.valvalix.view.RefreshView.OnRefreshListener;
import com.valvalix.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CupDetailActivity extends BaseActivity implements OnClickListener, MenuPopupWindow.OnItemClickListener, OnCancelListener, OnRefreshListener {
	/**
	 * Message codes for messageHandler: UPDATE_ALL is posted after the campaign info or latest
	 * matches arrive; SHOW_USER_INFO carries arg1, where -1 means a network error.
	 */
	protected static final int UPDATE_ALL = 3;
	protected static final int SHOW_USER_INFO = 4;
	/**
	 * Read from the intent's "id" extra, defaulting to 0; sent in every request and passed to
	 * notificationManager.cancel.
	 */
	int campaignId; // 赛事id
	Campaign campaign; // 赛事主体信息
	/**
	 * Read from the same store and id as campaign in handleIntent, but requestCampaignInfo
	 * refreshes only campaign, so the calendar card keeps this first copy.
	 */
	Campaign cupCampaign; // 联赛日历信息
	/**
	 * Looked up from the store only while null, so after the first successful lookup
	 * showCalendarInfo reuses them.
	 */
	ClubInfo clubA, clubB;
	People owner; // 发起人信息
	List<String> preList = null;
	/**
	 * Recomputed from userId and campaign.uid in bindCampaignInfo and setupMenu; decides the menu
	 * items and what the cancel dialog does.
	 */
	boolean isOwner = false;
	boolean pendingFlag = true;
	
	private final int defaultStatus = 0;
	final int statusCancelled = 2;
	final int statusFinished = 5;
	final int statusOngoing = 6;
	final int statusClosed = 7;
	
	/**
	 * 1 selects the owner's five-item menu, 2 the three-item menu for other users; set to 2 in
	 * setupMenu and decoded by onClick(int).
	 */
	int menuMode = 1;
	HeaderLayout header;
	HandyTextView themeText, detailText;
	private HandyTextView addressText;
	HandyTextView organizerText;
	private HandyTextView timeText;
	TextView watchCountText;
	private Button chatButton;
	LinearLayout imageBarLayout;
	MultiLineLayout clubLayout;
	Button bottomButton, rankingButton;
	ScrollViewPager imagePager;
	private BaseDialog loginDialog;
	BaseDialog cancelDialog;
	View detailMask, calendarView;
	PeopleListPopupWindow peopleListPopup;
	List<ClubInfo> clubList;
	MenuPopupWindow menuPopup;
	RefreshView refreshView;
	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the main looper where views may be touched.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case SHOW_USER_INFO:
				// arg1 of -1 marks a failed lookup; any other value rebinds the text fields.
				if (msg.arg1 == -1) {
					showToast(getString(R.string.network_error));
				} else {
					bindCampaignInfo();
				}
				break;
			// With no campaign yet only the refresh spinner is stopped, since bindCampaign stops
			// it itself otherwise; the calendar card is redrawn either way because it depends on
			// cupCampaign alone.
			case UPDATE_ALL:
				if (campaign != null)
					bindCampaign();
				else
					refreshView.onRefreshComplete();
				showCalendarInfo();
				
				break;
			}
		}
	};
	
	View ownerActionView, ownerActionsView;
	/**
	 * Pixel values of 130 dp and 54 dp computed in findViews: the menu popup's width and its
	 * vertical offset under the status bar.
	 */
	int popupWidth, popupOffset;
	VsDetailDialog vsDetailDialog;
	/**
	 * Replaced on each handleIntent after the previous one is unregistered, so at most one is
	 * registered at a time; unregistered in onDestroy.
	 */
	CupDetailActivity$MyBroadcastReceiver receiver;
	NotificationManager notificationManager;

	/**
	 * 显示排名信息
	 * 
	 * @param rankingInfo
	 */
	private void showRanking(RankingInfo rankingInfo) {
		// Switches the ranking card from the empty state that requestRanking may have set to the
		// filled state.
		noRankingText.setVisibility(View.GONE);
		rankingContent.setVisibility(View.VISIBLE);
		rankingButton.setVisibility(View.VISIBLE);
		TextView nameText = (TextView) rankingView.findViewById(R.id.tv_title);
		ImageView avatarView = (ImageView) rankingView.findViewById(R.id.iv_avatar);
		TextView winText = (TextView) rankingView.findViewById(R.id.tv_win);
		TextView loseText = (TextView) rankingView.findViewById(R.id.tv_lose);
		TextView drawText = (TextView) rankingView.findViewById(R.id.tv_draw);
		TextView scoreText = (TextView) rankingView.findViewById(R.id.tv_score);
		
		// A club entry shows the club avatar with its type's default image as fallback; otherwise
		// the entry is a single player.
		if (rankingInfo.club != null) {
			drawableManager.showAvatarWithResource(rankingInfo.club.avatarUrl, avatarView, resourceManager.getTypeInfo(rankingInfo.club.type).avatarRes);
			nameText.setText(rankingInfo.club.theme + "");
		} else {
			drawableManager.showAvatar(rankingInfo.user, avatarView);
			nameText.setText(rankingInfo.user.name);
		}
		
		// The counts are appended to an empty string because TextView.setText with an int would
		// look up a string resource id.
		winText.setText(rankingInfo.win + "");
		loseText.setText(rankingInfo.lose + "");
		drawText.setText(rankingInfo.draw + "");
		scoreText.setText(rankingInfo.score + ""); 
	}

	/**
	 * 显示俱乐部信息
	 * 
	 * @param clubList
	 */
	private void showClubs(List<ClubInfo> clubList) {
		// Null or empty list: one placeholder cell with "?" and the default club icon, with no
		// click handler.
		if (clubList == null || clubList.size() <= 0) {
			clubLayout.removeAllViews();
			View view = activity.getLayoutInflater().inflate(R.layout.view_cup_club, null);
			TextView clubNameText = (TextView) view.findViewById(R.id.tv_club_name);
			ImageView clubAvatar = (ImageView) view.findViewById(R.id.iv_club_avatar);
			clubNameText.setText("?");
			clubAvatar.setBackgroundResource(R.drawable.icon_club);
			clubLayout.addView(view);
			
		} else {
			clubLayout.removeAllViews();
			// One cell per club in list order; the tag holds the ClubInfo so clubClickListener
			// knows which club to open. A club listed twice by requestLatestVs gets two cells.
			for (int i = 0; i < clubList.size(); i++) {
				View view = activity.getLayoutInflater().inflate(R.layout.view_cup_club, null);
				TextView clubNameText = (TextView) view.findViewById(R.id.tv_club_name);
				ImageView clubAvatar = (ImageView) view.findViewById(R.id.iv_club_avatar);
				ClubInfo club = clubList.get(i);
				clubNameText.setText(club.theme);
				clubLayout.addView(view);
				drawableManager.showAvatarWithResource(club.avatarUrl, clubAvatar, resourceManager.getTypeInfo(club.type).avatarRes);
				view.setTag(club);
				view.setOnClickListener(clubClickListener);
			}
			
			// Asks for another layout pass 10 ms later, after the new cells are attached.
			clubLayout.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					clubLayout.requestLayout();
				}
			}, 10);
		}
	}

	/**
	 * Order matters: handleIntent may bind the campaign at once, which needs the views from
	 * findViews and the listeners from setListeners.
	 */
	private void initialize() {
		findViews();
		setListeners();
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		// A missing extra gives 0, which is then used as a real id for lookups and requests.
		campaignId = intent.getIntExtra("id", 0);
		campaign = dataManager.findCampaign(campaignId);
		EntityManager em = application.getEntityManagerFactory().createEntityManager();
		// Up to 200 stored chat messages for this campaign with the given toType and contentType,
		// newest first; showImageBar turns their contents into pager images.
		latestMessages = em.query(Message.class, false, "aid=? and toType=3 and contentType=2", new String[] { campaignId + "" }, null, null, "id desc", "0,200");
		em.close();
		// Draws cached data at once; on the first call clubList is still null, so showClubs shows
		// the "?" placeholder until requestLatestVs replies.
		if (campaign != null)
			bindCampaign();
		// localBroadcastManager is assigned below, but this branch runs only when an earlier call
		// already registered a receiver and set the manager, as happens via onNewIntent.
		if (receiver != null)
			localBroadcastManager.unregisterReceiver(receiver);
		receiver = new CupDetailActivity$MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		localBroadcastManager.registerReceiver(receiver, filter);

		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(campaignId); // 取消赛事消息推送

		cupCampaign = dataManager.findCampaign(campaignId);
		// Reset so a rebind before requestLatestVs replies shows the placeholder rather than clubs
		// from an earlier intent.
		clubList = new ArrayList<ClubInfo>();
		showCalendarInfo();
		// The requests run independently; requestCampaignInfo and requestLatestVs may each post
		// UPDATE_ALL when they reply, so the screen can be rebound twice.
		requestCampaignInfo();
		requestLatestVs();
		requestRanking();
		// Sent after bindCampaign so latestMessageId holds the newest cached message id when the
		// campaign was cached, and 0 otherwise.
		loadActivityImages();
	}

	/**
	 * Requires campaign to be non-null; ends the pull-to-refresh once all parts are redrawn.
	 */
	final void bindCampaign() {
		bindCampaignInfo();
		setupMenu();
		showImageBar();
		showClubs(clubList);
		refreshView.onRefreshComplete();
	}

	private void bindCampaignInfo() {
		// Three cases: a stored owner shows the name and enables the profile tap; online, the name
		// is fetched and set when found while owner stays null; offline, the raw uid is shown.
		owner = dataManager.findPeople(campaign.uid);
		if (owner != null) {
			organizerText.setText(owner.name);
		} else if (application.isOnline()) {
			requestHelper.findUserByUidWithCache(campaign.uid, new ResponseCallback2() {

				@Override
				public void onResponse(final Object obj, boolean flag, short res) {
					People user = (People) obj;
					if (user != null)
						organizerText.setText(user.name);
				}

			});
		} else {
			organizerText.setText(campaign.uid);
		}
		themeText.setText(campaign.theme);
		if (TextUtils.isEmpty(campaign.detail)) {
			detailText.setText("无");
		} else {
			detailText.setText(campaign.detail);
			// Runs after each layout: when top padding plus bottom padding plus lineCount ×
			// lineHeight fits the measured height, the fade mask is hidden. Example: 10 + 10 + 3 ×
			// 40 = 140 ≤ 150 hides it; a fourth line makes 180 and shows it.
			detailText.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					if (detailText.getTotalPaddingTop() + detailText.getPaddingBottom() + detailText.getLineCount() * detailText.getLineHeight() <= detailText.getMeasuredHeight()) {
						detailMask.setVisibility(View.GONE);
					} else {
						detailMask.setVisibility(View.VISIBLE);
					}
					
				}
			});
			detailText.setOnClickListener(this);
		}

		if (campaign.address != null && campaign.address.length() > 0)
			addressText.setText(campaign.address);
		else
			addressText.setText("未知地址");

		timeText.setText(DateUtils.getDate(campaign.beginTime) + "~" + DateUtils.getDate(campaign.endTime));

		// Ownership decides here whether the owner action views are hidden, and in setupMenu which
		// menu is built.
		isOwner = userId.equals(campaign.uid);

		if (!isOwner) {
			ownerActionsView.setVisibility(View.GONE);
			ownerActionView.setVisibility(View.GONE);
		}
		priceText.setText("收取约球币：" + campaign.price + "/人");
		// Price is shown only to users who neither joined nor own the campaign, and only when it
		// is non-zero; e.g. price 5 for a visitor shows "收取约球币：5/人".
		if (campaign.isJoin || isOwner) {
			priceText.setVisibility(View.GONE);
		} else {
			if (campaign.price == 0) {
				priceText.setVisibility(View.GONE);
			} else {
				priceText.setVisibility(View.VISIBLE);
			}
		}
		
		// showFollowed swaps in the red heart and removes the tap handler, so a followed campaign
		// can't be followed again.
		if (campaign.isFollow) {
			showFollowed();
		}
		watchCountText.setText("围观人数：" + campaign.followCount);
	}

	/**
	 * Newest first, as queried in handleIntent; assigned only there.
	 */
	List<Message> latestMessages;
	/**
	 * Image URLs in oldest-first order, built by showImageBar and handed to ImageBrowserActivity.
	 */
	List<String> messageContents;
	RankingInfo rankingInfo;

	View rankingView;
	LinearLayout rankingContent;
	TextView noRankingText;

	/**
	 * Pager contents: the campaign type's image at slot 0, then one image per message, oldest
	 * first.
	 */
	List<Drawable> drawables = new ArrayList<Drawable>();
	/**
	 * Id of the newest cached message, sent by loadActivityImages; stays 0 when there are no
	 * messages.
	 */
	int latestMessageId = 0;

	/**
	 * 加载赛事图片
	 */
	private void loadActivityImages() {
		// Skipped offline; on success only a toast is shown, and the reply's images are not read
		// here.
		if (application.isNetworkAvailable()) {
			MsgProto.GroupMessage msg = new MsgProto.GroupMessage();
			msg.aid.set(campaignId);
			msg.id.set(latestMessageId);
			requestHelper.sendRequest("get_activity_image_message", msg.toByteArray(), new ResponseCallback2() {

				@Override
				public void onResponse(final Object obj, boolean result, short errorCode) {
					if (result) {
						if (errorCode == 0) {
							showToast("获取赛事图片成功");
						}
					}
				}
			});
		}
	}

	View.OnClickListener barItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// drawables has the type image at slot 0 ahead of the message images, while
			// messageContents holds only message URLs, so the tag is shifted down by one to index
			// into messageContents.
			int index = (int) v.getTag();
			Intent intent = new Intent(CupDetailActivity.this, ImageBrowserActivity.class);
			intent.putExtra("image_type", "url_list");
			intent.putExtra("list", (ArrayList<String>) messageContents);
			intent.putExtra("index", index - 1);
			startActivity(intent);
		}
	};

	private ImageBarAdapter imageBarAdapter;
	/**
	 * Number of pager pages and dots: message count plus one for the type image, or 0 when there
	 * are no messages.
	 */
	int imageCount;

	/**
	 * 设置右上角菜单
	 */
	private void setupMenu() {
		isOwner = userId.equals(campaign.uid);
		
		// Status 1 is what deleteLocal stores, so the menu button stays hidden for a campaign
		// marked deleted.
		if (campaign.status == 1) // 已被删除
			return;
		
		// Item positions must match onClick(int): owner 0 share, 1 recommend, 2 edit, 3 reminder,
		// 4 cancel (menuMode stays 1); others 0 share, 1 recommend, 2 delete.
		if (isOwner) { // 自己发起
			menuPopup.setItems(new String[] { "分享联赛", "推荐给球友", "修改联赛", "设置提醒", "取消联赛" });
		} else {
			menuPopup.setItems(new String[] { "分享联赛", "推荐给球友", "删除联赛" });
			menuMode = 2;
		}
		
		header.showRightBtn(); // 显示按钮
	}

	private View.OnClickListener clubClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ClubInfo club = (ClubInfo) v.getTag();
			Intent intent = new Intent(CupDetailActivity.this, ClubDetailActivity.class);
			intent.putExtra("id", club.id);
			startActivity(intent);
		}
	};

	/**
	 * 创建取消赛事对话框
	 */
	private void createCancelDialog() {
		// Built once in findViews; confirming makes the owner delete on the server first, while
		// other users only drop the campaign locally.
		cancelDialog = BaseDialog.getDialog(CupDetailActivity.this, "提示", "确定要取消联赛吗？取消联赛会通知到所有参加活动的俱乐部。", "确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消联赛
				if (isOwner) { // 自己发起
					deleteCampaign();
				} else {
					deleteLocal();
				}
			}
		}, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelDialog.dismiss();
			}
		});
	}

	/**
	 * 删除赛事
	 */
	final void deleteCampaign() {
		Id id = new Id();
		id.id.set(campaignId);
		// Only a successful reply triggers deleteLocal; error 16 is reported as not being the
		// organizer, any other code is shown as a number, and a failed parse shows nothing.
		requestHelper.sendRequest("delete_activity", id.toByteArray(), new ResponseCallback2() {

			@Override
			public void onResponse(final Object obj, boolean flag, short errorCode) {
				if (flag) {
					if (errorCode == 0) {
						showToast("删除赛事成功");
						deleteLocal();
					} else if (errorCode == 16) {
						showToast("只有赛事发起人能删除赛事");
					} else {
						showToast("删除赛事失败:" + errorCode);
					}
				}
			}
		});
	}

	public void deleteLocal() {
		// Marks the stored campaign with status 1 rather than removing it, then notifies
		// "com.message" listeners; this activity's own receiver ignores the "delete_activity"
		// type. Needs localBroadcastManager, which handleIntent sets.
		campaign.status = 1; // 已被删除
		dataManager.persistEntity(campaign);
		Intent intent = new Intent();
		intent.setAction("com.message");
		intent.putExtra("type", "delete_activity");
		localBroadcastManager.sendBroadcast(intent);
		finish();
	}

	private void shareCampaign() {
		Intent intent = new Intent(CupDetailActivity.this, ShareActivity.class);
		// The screen is captured, saved, reloaded through compression and passed to ShareActivity
		// as bytes.
		Bitmap bmp = PhotoUtils.takeScreenShot(CupDetailActivity.this);
		bmp = PhotoUtils.CompressionPhoto(100, PhotoUtils.savePhotoToSDCard(bmp), 1);
		byte[] bytes = PhotoUtils.bmpToByteArray(bmp, true);
		intent.putExtra("bytes", bytes);
		intent.putExtra("title", "分享联赛");
		intent.putExtra("shareTitle", campaign.theme);
		intent.putExtra("url", "http://www.matchplay.example/activity.php?" + campaignId);
		intent.putExtra("desc", "地点：" + campaign.address + "\n时间：" + DateUtils.formatDate(CupDetailActivity.this, campaign.beginTime));
		startActivity(intent);
	}

	@Override
	public void onClick(int position) {
		// Positions follow the item order that setupMenu set for the current menuMode.
		if (menuMode == 1) {
			if (position == 0) {
				shareCampaign();
			} else if (position == 1) {
				Intent intent = new Intent(this, SelectContactActivity.class);
				intent.putStringArrayListExtra("preList", (ArrayList<String>) preList);
				// Request code 1 returns the chosen contacts to onActivityResult, which sends the
				// recommendations.
				startActivityForResult(intent, 1);
			} else if (position == 2) {
				Intent intent = new Intent(this, NewCupCreateActivity.class);
				intent.putExtra("id", campaignId);
				if (preList != null) {
					intent.putStringArrayListExtra("preList", (ArrayList<String>) preList);
				}
				// Request code 0: on RESULT_OK the screen is rebound from the campaign object
				// already in memory.
				startActivityForResult(intent, 0);

			} else if (position == 3) {
				Intent intent = new Intent(this, AlarmSettingActivity.class);
				intent.putExtra("id", campaignId);
				startActivity(intent);
			} else if (position == 4) {
				cancelDialog.show();
			}

		} else if (menuMode == 2) {
			if (position == 0) {
				shareCampaign();
			} else if (position == 1) { 
				// 推荐给好友
				if (!application.isLoggedIn()) {
					loginDialog.show();
				} else {
					Intent intent = new Intent(this, SelectContactActivity.class);
					intent.putStringArrayListExtra("preList", (ArrayList<String>) preList);
					startActivityForResult(intent, 1);
				}

			} else if (position == 2) {
				// With menuMode 2 the user was not the owner when the menu was built, so this
				// usually removes the campaign locally.
				if (isOwner) {
					cancelDialog.show(); // 取消赛事
				} else {
					deleteLocal();
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled; a cancelled picker or edit changes nothing.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				// Each picked contact gets a campaign card; then each chosen club circle and each
				// chosen group gets a recommendation, passing 4 and 2 respectively as the target
				// kind.
				ArrayList<People> peopleList = data.getParcelableArrayListExtra("peopleList");
				requestHelper.sendCampaignCardToList(campaign, "推荐你个联赛【" + campaign.theme + "】", peopleList);
				showToast("已分享给好友");
				List<Integer> circleList = data.getIntegerArrayListExtra("circleList"); // 分享到俱乐部
				List<Integer> groupList = data.getIntegerArrayListExtra("groupList"); // 分享到群

				if (circleList != null) {
					for (int i = 0; i < circleList.size(); i++) {
						requestHelper.recommendToGroup(campaign, "推荐你们一个联赛【" + campaign.theme + "】", circleList.get(i), 4);
					}
				}

				if (groupList != null) {
					for (int i = 0; i < groupList.size(); i++) {
						requestHelper.recommendToGroup(campaign, "推荐你们一个联赛【" + campaign.theme + "】", groupList.get(i), 2);
					}
				}

			} else if (requestCode == 0) {
				bindCampaign();
			}

			break;
		}
	}

	/**
	 * 显示赛事日历数据
	 */
	final void showCalendarInfo() {
		// Hidden when the campaign was not in the store when handleIntent ran.
		if (cupCampaign == null) {
			calendarView.setVisibility(View.GONE);
		} else {
			calendarView.setVisibility(View.VISIBLE);
			long beginTime = cupCampaign.beginTime;
			((TextView) calendarView.findViewById(R.id.tv_day_of_week)).setText("周" + DateUtils.getWeekStr(beginTime));
			((TextView) calendarView.findViewById(R.id.tv_date)).setText(DateUtils.getCalendarDateStr(beginTime));
			((TextView) calendarView.findViewById(R.id.tv_day)).setText(DateUtils.getCalendarDayStr(beginTime));
			TextView clubATextView = (TextView) calendarView.findViewById(R.id.tv_name_a);
			ImageView clubAAvatar = (ImageView) calendarView.findViewById(R.id.iv_head_a);
			TextView clubBTextView = (TextView) calendarView.findViewById(R.id.tv_name_b);
			ImageView clubBAvatar = (ImageView) calendarView.findViewById(R.id.iv_head_b);
			// A positive aclub means a club-versus-club match; otherwise each side is a player
			// list, shown by its first player, or by "?" when the list is null or empty.
			if (cupCampaign.aclub > 0) {
				if (clubA == null) {
					clubA = dataManager.getClub(cupCampaign.aclub);
				}
				
				if (clubB == null) {
					clubB = dataManager.getClub(cupCampaign.bclub);
				}
				
				// A club missing from the store leaves that side's name and avatar as laid out.
				if (clubA != null) {
					drawableManager.showAvatarWithResource(clubA.avatarUrl, clubAAvatar, resourceManager.getTypeInfo(clubA.type).avatarRes);
					clubATextView.setText(clubA.theme);
				}
				
				if (clubB != null) {
					drawableManager.showAvatarWithResource(clubB.avatarUrl, clubBAvatar, resourceManager.getTypeInfo(clubB.type).avatarRes);
					clubBTextView.setText(clubB.theme);
				}
				
			} else {
				if (cupCampaign.ateams != null && cupCampaign.ateams.size() > 0) {
					People p = cupCampaign.ateams.get(0);
					clubATextView.setText(p.name);
					drawableManager.showAvatar(p, clubAAvatar);
				} else {
					clubATextView.setText("?");
				}
				
				if (cupCampaign.bteams != null && cupCampaign.bteams.size() > 0) {
					People p = cupCampaign.bteams.get(0);
					clubBTextView.setText(p.name);
					drawableManager.showAvatar(p, clubBAvatar);
				} else {
					clubBTextView.setText("?");
				}
			}
		}
	}

	/**
	 * 请求赛事信息
	 */
	final void requestCampaignInfo() {
		Id id = new Id();
		id.id.set(campaignId);
		id.time.set(0L);
		requestHelper.sendRequest("get_activity_info", id.toByteArray(), new ResponseCallback2() {

			@Override
			public void onResponse(final Object obj, boolean flag, short res) {
				// On success ResponseCallback2 has already stored the reply as "activity_info", so
				// re-reading the store picks up the new data before UPDATE_ALL rebinds; any other
				// outcome only stops the refresh spinner.
				if (flag) {
					if (res == 0) {
						campaign = dataManager.findCampaign(campaignId);
						android.os.Message msg = android.os.Message.obtain(messageHandler, UPDATE_ALL);
						messageHandler.sendMessage(msg);
					} else {
						if (refreshView != null) {
							refreshView.onRefreshComplete();
						}
					}
				} else {
					showToast(getString(R.string.network_error));
					if (refreshView != null) {
						refreshView.onRefreshComplete();
					}
				}
			}
		});
	}

	/**
	 * 请求赛事排名
	 */
	private void requestRanking() {
		Id id = new Id();
		id.id.set(campaignId);
		id.time.set(0L);
		requestHelper.sendRequest("get_cup_ranking", id.toByteArray(), new ResponseCallback2() {

			@Override
			public void onResponse(final Object obj, boolean flag, short res) {
				if (flag) {
					// The reply's matches are ranked and only the first entry is shown; ranking
					// runs before res is checked.
					List<RankingInfo> ranking = CupRankingListActivity.rank(dataManager, (List<Campaign>) obj);
					// A non-zero res or an empty ranking switches the card to the no-ranking text
					// and hides the full-list button; a network failure leaves the card as it was.
					if (res == 0 && ranking.size() > 0) {
						rankingInfo = ranking.get(0);
						showRanking(rankingInfo);
					} else {
						rankingInfo = null;
						rankingContent.setVisibility(View.GONE);
						noRankingText.setVisibility(View.VISIBLE);
						rankingButton.setVisibility(View.GONE);
					}
				} else {
					showToast(getString(R.string.network_error));
				}

			}

		});
	}

	private void requestLatestVs() {
		Id id = new Id();
		id.id.set(campaignId);
		id.time.set(0L);
		requestHelper.sendRequest("get_latest_vs", id.toByteArray(), new ResponseCallback2() {
			@Override
			public void onResponse(final Object obj, boolean flag, short res) {
				if (flag) {
					if (res == 0) {
						// The clubs of the matches, A before B, the ones stored here only.
						List<ClubInfo> clubs = new ArrayList<ClubInfo>();
						for (Campaign c : (List<Campaign>) obj) {
							ClubInfo clubInfoA = dataManager.getClub(c.aclub);
							ClubInfo clubInfoB = dataManager.getClub(c.bclub);
							if (clubInfoA != null)
								clubs.add(clubInfoA);
							if (clubInfoB != null)
								clubs.add(clubInfoB);
						}

						// Replaced only on success, so on error the previous list stays. Example:
						// matches A1–B1 and A2–B2 with B2 not stored give [A1, B1, A2]; a club in
						// two matches appears twice.
						clubList = clubs;
					}
				} else {
					showToast(getString(R.string.network_error));
				}
				// Posted even on failure, so the screen is rebound when possible and refresh ends.
				sendMessage(UPDATE_ALL);
			}
		});
	}

	/**
	 * 关注赛事
	 */
	private void followCampaign() {
		Id id = new Id();
		id.id.set(campaignId);
		requestHelper.sendRequest("follow", id.toByteArray(), new ResponseCallback2() {

			@Override
			public void onResponse(final Object obj, boolean flag, short res) {
				if (flag) {
					if (res == 0) {
						// 成功返回
						campaign.followCount++;
						campaign.isFollow = true;
						bindCampaignInfo();
					} else {
						// Restores the tap handler that onClick removed before sending, so the
						// user can try again.
						watchCountText.setOnClickListener(CupDetailActivity.this);
						showToast("关注赛事失败");
					}
				} else {
					showToast(getString(R.string.network_error));
					watchCountText.setOnClickListener(CupDetailActivity.this);
				}

			}
		});
	}

	/**
	 * 显示已关注
	 */
	final void showFollowed() {
		Drawable drawable = getResources().getDrawable(R.drawable.icon_heart_red);
		// 16 dp square: screenDensity scales dp to pixels, e.g. 16 × 2.0 = 32 px.
		drawable.setBounds(0, 0, (int) (screenDensity * 16), (int) (screenDensity * 16));
		watchCountText.setCompoundDrawables(drawable, null, null, null);
		watchCountText.setOnClickListener(null);
	}

	/**
	 * 广播已加入赛事
	 */
	final void notifyJoinActivity() {
		// Sent on "com.message"; this activity's own receiver ignores the "join_activity" type.
		Intent intent = new Intent();
		intent.setAction("com.message");
		intent.putExtra("type", "join_activity");
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * 显示赛事图片栏及页码指示点
	 */
	final void showImageBar() {
		// Rebuilt from scratch on every bind, so old images and dots are dropped first.
		drawables.clear();
		drawables.add(getResources().getDrawable(resourceManager.getTypeInfo(campaign.type).imageRes));
		imageBarLayout.removeAllViews();
		imageCount = 0;
		if (latestMessages != null && latestMessages.size() > 0) {
			messageContents = new ArrayList<String>();
			// latestMessages is newest first, so walking it backwards lists images oldest first.
			// Example: ids 9, 7, 4 give order 4, 7, 9, latestMessageId 9 and imageCount 4.
			for (int j = latestMessages.size() - 1; j >= 0; j--) {
				Message message = latestMessages.get(j);
				messageContents.add(message.content);
				drawables.add(URLDrawable.getDrawable(message.content));
			}
			latestMessageId = (int) latestMessages.get(0).id;
			imageCount = latestMessages.size() + 1;
			// One 8 dp dot with 5 dp side margins per page, the first highlighted; addView gives
			// the dot LinearLayout params, which the cast relies on.
			for (int i = 0; i < imageCount; i++) {
				View dot = new View(this);
				imageBarLayout.addView(dot);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
				params.height = params.width = (int) (screenDensity * 8);
				params.leftMargin = params.rightMargin = (int) (5 * screenDensity);
				dot.setBackgroundResource(R.drawable.page_circle_bg);
				if (i == 0)
					dot.setBackgroundResource(R.drawable.page_circle_bg2);
				dot.setLayoutParams(params);
			}
			imageBarAdapter = new ImageBarAdapter(application, drawables, "");
			imageBarAdapter.setItemClickListener(barItemClickListener);
			imagePager.setAdapter(imageBarAdapter);
		} else {
			// With no message images the pager is disabled and holds only the type image.
			imagePager.setEnabled(false);
		}
		// This adapter is the one left on the pager; item taps are wired only when at least one
		// message image exists, since the type image has no URL in messageContents.
		imageBarAdapter = new ImageBarAdapter(application, drawables, "");
		if (imageCount > 1) {
			imageBarAdapter.setItemClickListener(barItemClickListener);
		}
		imagePager.setAdapter(imageBarAdapter);
	}

	private Button vsAllButton;

	protected void findViews() {
		refreshView = (RefreshView) findViewById(R.id.lv_refresh);
		header = (HeaderLayout) findViewById(R.id.header);
		header.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		// The right image button opens menuPopup through
		// CupDetailActivity$OnRightImageButtonClickListener.
		header.setTitleRightImageButton("联赛详情", null, R.drawable.icon_menu, new CupDetailActivity$OnRightImageButtonClickListener(this));
		loginDialog = Utils.makeLoginDialog(CupDetailActivity.this);
		// 130 dp and 54 dp converted to pixels with the display metrics; e.g. at density 2.0 these
		// are 260 and 108 px.
		popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, displayMetrics);
		popupOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, displayMetrics);
		ownerActionsView = (View) findViewById(R.id.ll_owner_actions);
		ownerActionView = (View) findViewById(R.id.fl_owner_actions);
		calendarView = (View) findViewById(R.id.rl_calendar_view);
		detailText = (HandyTextView) findViewById(R.id.tv_detail);
		themeText = (HandyTextView) findViewById(R.id.tv_theme);
		addressText = (HandyTextView) findViewById(R.id.tv_address);
		organizerText = (HandyTextView) findViewById(R.id.tv_organizer);
		timeText = (HandyTextView) findViewById(R.id.tv_time);
		watchCountText = (TextView) findViewById(R.id.tv_watch_count);
		imageBarLayout = (LinearLayout) findViewById(R.id.ll_image_bar);
		chatButton = (Button) findViewById(R.id.bt_chat);
		vsAllButton = (Button) findViewById(R.id.bt_vs_all);
		rankingButton = (Button) findViewById(R.id.bt_ranking);
		rankingView = findViewById(R.id.content_ranking);
		rankingContent = (LinearLayout) findViewById(R.id.ll_ranking);
		noRankingText = (TextView) findViewById(R.id.tv_no_ranking);
		// Default empty heart at 16 dp; showFollowed swaps it for the red one.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_heart2);
		drawable.setBounds(0, 0, (int) (screenDensity * 16), (int) (screenDensity * 16));
		watchCountText.setCompoundDrawables(drawable, null, null, null);
		detailMask = (View) findViewById(R.id.view_detail_mask);
		imagePager = (ScrollViewPager) findViewById(R.id.svp_image);
		menuPopup = new MenuPopupWindow(this, popupWidth, LayoutParams.WRAP_CONTENT);
		// Created here so cancelDialog exists before any menu tap can show it.
		createCancelDialog();
		clubLayout = (MultiLineLayout) findViewById(R.id.mll_clubs);
		clubLayout.setShowLine(1);
		bottomButton = (Button) findViewById(R.id.bottom_btn);
		peopleListPopup = new PeopleListPopupWindow(this);
		priceText = (TextView) findViewById(R.id.tv_price);
	}

	private TextView priceText;

	protected void setListeners() {
		// An empty click handler makes the view clickable, so taps on it are consumed instead of
		// reaching views behind it.
		ownerActionsView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		calendarView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the featured match; does nothing if the campaign was not in the store.
				if (cupCampaign != null) {
					Intent intent = new Intent(CupDetailActivity.this, VsDetailActivity.class);
					intent.putExtra("id", cupCampaign.id);
					startActivity(intent);
				}
			}
		});

		menuPopup.setOnItemClickListener(this);
		// Returning true consumes long presses on the header so no further handling runs.
		header.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		refreshView.setOnRefreshListener(this);
		refreshView.setOnCancelListener(this);
		organizerText.setOnClickListener(this);
		addressText.setOnClickListener(this);
		watchCountText.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		vsAllButton.setOnClickListener(this);
		rankingButton.setOnClickListener(this);

		imagePager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 更新页码指示点
				int index = imageCount - position - 1;
				for (int i = 0; i < imageBarLayout.getChildCount(); i++) {
					View v = imageBarLayout.getChildAt(i);
					v.setBackgroundResource(R.drawable.page_circle_bg);
					if (i == index)
						v.setBackgroundResource(R.drawable.page_circle_bg2);
				}

			}
		});

		bottomButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == detailText) {
			// Tapping the detail text expands it to all lines and drops the fade mask.
			detailText.setSingleLine(false);
			detailMask.setVisibility(View.GONE);
		}
		else if (v == addressText) {

			// A longitude or latitude of 0 is treated as no location.
			if (campaign.longitude != 0 && campaign.latitude != 0) {
				Intent intent = new Intent(this, MyMapActivity.class);
				intent.putExtra("longitude", campaign.longitude);
				intent.putExtra("latitude", campaign.latitude);
				intent.putExtra("click", false);
				startActivity(intent);
			} else {
				showToast("未知地址，无法在地图上显示");
			}
		} else if (v == organizerText) {
			// owner is set only when the organizer was already stored; a name fetched online
			// leaves it null, so the tap does nothing.
			if (owner == null)
				return;
			Intent intent = new Intent(this, ProfileActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("uid", owner.uid);
			startActivity(intent);
		} else if (v == watchCountText) {
			// The handler is removed before the request so repeated taps send one follow;
			// followCampaign restores it on failure.
			watchCountText.setOnClickListener(null);
			followCampaign();
		} else if (v == chatButton) { // 进入聊天页面
			Intent intent = new Intent(this, ActivityChatActivity.class);
			intent.putExtra("campaign", campaign);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("id", campaignId);
			startActivity(intent);
		} else if (v == vsAllButton) {
			Intent intent = new Intent(this, CupVsAllActivity.class);
			intent.putExtra("id", campaignId);
			startActivity(intent);

		} else if (v == rankingButton) {
			Intent intent = new Intent(this, CupRankingListActivity.class);
			intent.putExtra("id", campaignId);
			startActivity(intent);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cup_detail);
		initialize();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in handleIntent; receiver is null only if handleIntent never
		// ran.
		if (receiver != null)
			localBroadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 发送消息
	 * 
	 * @param what
	 *            消息类型
	 */
	@Override
	public void sendMessage(int what) {
		if (messageHandler != null) {
			// messageHandler.sendMessage retargets the message to itself, so it is handled by
			// messageHandler and not messageHandler.
			android.os.Message msg = android.os.Message.obtain(messageHandler, what);
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param what
	 *            消息类型
	 * @param arg1
	 * 
	 */
	public void sendMessage(int what, int arg1) {
		if (messageHandler != null) {
			android.os.Message msg = android.os.Message.obtain(messageHandler, what);
			// arg1 reaches messageHandler; with SHOW_USER_INFO a value of -1 means a network
			// error.
			msg.arg1 = arg1;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRefresh() {
		// Images are not re-requested on pull; requestLatestVs always posts UPDATE_ALL, which ends
		// the refresh.
		requestCampaignInfo();
		requestLatestVs();
		requestRanking();
	}

	@Override
	public void onCancel() {
		cancelAllTasks();
		refreshView.onRefreshComplete();
	}
	

	/**
	 * Parses a reply and hands it to onResponse on the UI thread: obj is the stored People of
	 * user_info, the stored Campaign of activity_info or the stored matches of activity_list;
	 * res is the ret of a Result reply (0 for the others); flag is false when it doesn't parse.
	 */
	abstract class ResponseCallback2 extends NetworkAIDLServiceCallback.Stub {
		public abstract void onResponse(Object obj, boolean flag, short res);

		@Override
		public void onMessageReceive(String action, byte[] data) {
			Object obj = null;
			boolean flag = true;
			short res = 0;
			// One entity manager serves the parse and store for this reply and is closed before
			// the UI callback is queued.
			EntityManager em = application.getEntityManagerFactory().createEntityManager();
			try {
				if (action.equals("user_info")) {
					MsgProto.UserInfo ui = new MsgProto.UserInfo();
					ui.mergeFrom(data);
					People p = dataManager.mapPeople(em, ui);
					dataManager.saveEntity(em, p);
					obj = p;
				} else if (action.equals("activity_info")) {
					MsgProto.ActivityInfo ai = new MsgProto.ActivityInfo();
					ai.mergeFrom(data);
					obj = CupVsAllActivity.store(dataManager, em, ai);
				} else if (action.equals("activity_list")) {
					obj = CupVsAllActivity.storeList(dataManager, em, data);
				} else if (!action.equals("messages")) {
					MsgProto.Result r = new MsgProto.Result();
					r.mergeFrom(data);
					res = (short) r.ret.a();
				}
			} catch (InvalidProtocolBufferMicroException e) {
				// A malformed reply reaches onResponse with flag false.
				flag = false;
			}
			em.close();
			// Copied to finals because obj, flag and res are reassigned above and the lambda may
			// capture only effectively final locals.
			final Object o = obj;
			final boolean f = flag;
			final short r = res;
			runOnUiThread(() -> onResponse(o, f, r));
		}
	}
}
