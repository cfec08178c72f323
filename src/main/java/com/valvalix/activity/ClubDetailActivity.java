/*
 * Shows one club: cached data from dataManager is bound first, then server requests are sent to
 * refresh the club info and its latest match, each with its own listener object, and sendMessage
 * posts to a Handler that rebinds the club or its members, or opens a profile. onCreate runs
 * initViews, bindListeners and handleIntent in that order, and onNewIntent reruns handleIntent
 * with the new intent. bindClub is the one path that fills the screen from clubInfo: it derives
 * isOwner, then basic info, members and the header menu, which also sets joinState. View taps go
 * through onClick(View) and header-menu picks through onClick(int), which lead to other screens,
 * confirmation dialogs, or join, follow, exit and delete requests keyed by clubId.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.BaseActivity.MyBroadcastReceiver;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.message.CircleChatActivity;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.People;
import com.valvalix.popupwindow.MenuPopupWindow;
import com.valvalix.popupwindow.MenuPopupWindow.OnItemClickListener;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.DateUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.util.SerializeUtils;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.MultiLineLayout;

import java.util.ArrayList;
import java.util.List;

public class ClubDetailActivity extends BaseActivity implements OnClickListener,OnItemClickListener {
	/**
	 * Handles a header-menu pick. After the shift, positions 0 to 3 reach cases 1 to 4. With the
	 * owner's four-item menu these are recommend, edit, member management and disband. A
	 * non-owner's second item (position 1, case 2) reaches the exit dialog because
	 * updateActionButtons sets joinState to 2 for non-owners.
	 */
	@Override
	public void onClick(int index) {
		// menu positions are shifted by one before dispatching
		index = index + 1;
		if (index == 0) {
			shareClub();
		} else if (index == 1) {
			Intent intent = new Intent(this,
					SelectContactActivity.class);
			// Request code 1 makes onActivityResult send a club recommendation to the people
			// picked.
			startActivityForResult(intent, 1);
		} else if (index == 2) {
			// joinState is 1 by default and becomes 2 only in the non-owner branch of
			// updateActionButtons; 1 opens the edit screen for this club, and any other value
			// shows the exit confirmation.
			if (joinState == 1) {
				// 跳转到编辑
				Intent intent = new Intent(this, CircleCreateActivity.class);
				intent.putExtra("id", clubId);
				startActivity(intent);
			}else {
				exitDialog.show();
			}
		} else if (index == 3){
			Intent intent = new Intent(this,ClubMemberManagementActivity.class);
			intent.putExtra("id", clubId);
			startActivity(intent);
		}else if (index == 4){
			disbandDialog.show();
		}
	}
    /**
     * Routes taps by view id for the views registered in bindListeners and bindBasicInfo; unknown
     * ids do nothing.
     */
    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.club_notice_layout:
	    launchActivity(ClubNotice.class);
	    break;
	case R.id.club_address:
	    // hasLocation is set in bindBasicInfo when either coordinate is non-zero; without it the
	    // map is not opened and only a toast is shown.
	    if (hasLocation) {
		Intent intent = new Intent(this, MyMapActivity.class);
		intent.putExtra("longitude", clubInfo.longitude);
		intent.putExtra("latitude", clubInfo.latitude);
		intent.putExtra("click", false);
		startActivity(intent);
		break;
	    }
	    showToast("未知地址，无法在地图上显示");
	    break;
	case R.id.rank_layout: {
	    Intent intent = new Intent(this, ClubRanking.class);
	    intent.putExtra("type", clubInfo.type);
	    startActivity(intent);
	    break;
	}
	case R.id.club_follow:
	    requestFollow();
	    break;
	case R.id.club_detail:
	    // Expands the description to all its lines and hides the more indicator, which
	    // bindBasicInfo shows when the text needs more than two lines.
	    detailText.setSingleLine(false);
	    detailMoreView.setVisibility(View.GONE);
	    break;
	case R.id.club_vs_all: {
	    Intent intent = new Intent(this, ClubVsAllActivity.class);
	    intent.putExtra("id", clubId);
	    startActivity(intent);
	    break;
	}
	case R.id.club_member_layout:
	case R.id.club_member_list:
	    // The member strip and its button both open the same people popup, whose list bindMembers
	    // fills.
	    peopleListPopup.showAtLocation(memberLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
	    break;
	case R.id.club_action: {
	    // Taps are ignored until a club has been loaded from cache or bound.
	    if (clubInfo == null) {
		break;
	    }
	    // Non-members who are not the owner send a join request. Members and the owner open the
	    // club chat instead, with CLEAR_TOP so that any activities above an existing chat instance
	    // in the task are cleared.
	    if (!clubInfo.isJoin && !isOwner) {
		requestJoin();
		break;
	    }
	    Intent intent = new Intent(this, CircleChatActivity.class);
	    intent.putExtra("club", clubInfo);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.putExtra("id", clubInfo.id);
	    startActivity(intent);
	    break;
	}
	default:
	    break;
	}
    }
    /**
     * Looks up the views, creates the dialogs and popups, and sizes the menu. bindListeners and
     * bindClub read these fields, so this must run first.
     */
    protected void initViews() {
	rankLayout = (LinearLayout) findViewById(R.id.rank_layout);
	memberLayout = (MultiLineLayout) findViewById(R.id.club_member_layout);
	memberLayout.setShowLine(1);
	addressText = (TextView) findViewById(R.id.club_address);
	detailText = (TextView) findViewById(R.id.club_detail);
	detailMoreView = findViewById(R.id.club_detail_more);
	typeIcon = (ImageView) findViewById(R.id.team_type_icon);
	memberCountText = (TextView) findViewById(R.id.club_member_count);
	themeText = (TextView) findViewById(R.id.club_theme);
	campaignView = findViewById(R.id.campaign_items);
	campaignContainer = findViewById(R.id.club_campaign_contanier);
	noticeLayout = (RelativeLayout) findViewById(R.id.club_notice_layout);

	header = (HeaderLayout) findViewById(R.id.club_detail_header);
	header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);

	header.setBackButton();
	header.setTitleRightImageButton("俱乐部详情", null,
			R.drawable.base_action_bar_action_bg,
			new ClubDetailActivity$OnRightImageButtonClickListener(this));

	avatarImage = (ImageView) findViewById(R.id.club_avatar);
	actionText = (TextView) findViewById(R.id.club_action);
	vsAllText = (TextView) findViewById(R.id.club_vs_all);
	memberButton = (Button) findViewById(R.id.club_member_list);
	followIcon = (ImageView) findViewById(R.id.club_follow_icon);
	followCountText = (TextView) findViewById(R.id.club_follow_count);
	followButton = findViewById(R.id.club_follow);
	peopleListPopup = new PeopleListPopupWindow(this);
	winsText = (TextView) findViewById(R.id.club_detail_wins);
	lossText = (TextView) findViewById(R.id.club_detail_loss);
	drawText = (TextView) findViewById(R.id.club_detail_draw);
	scoreText = (TextView) findViewById(R.id.club_detail_score);
	rankText = (TextView) findViewById(R.id.club_detail_rank);
	createDisbandDialog();
	createExitDialog();
	
	// Dip values become pixels for this screen; at density 2.0, 130 dip gives a 260 px menu width
	// and 60 dip a 120 px offset, which the right-button listener adds to the popup's y position.
	menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, displayMetrics);
	menuOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics);

	// The menu button stays hidden until updateActionButtons has run and calls showRightBtn.
	header.hideRightBtn();
	
	menuPopup = new MenuPopupWindow(this, menuWidth, LayoutParams.WRAP_CONTENT);
    }
    /**
     * Builds the exit confirmation once; confirming dismisses it and sends the exit_club request,
     * while cancel only dismisses it.
     */
    private void createExitDialog() {
	exitDialog = BaseDialog.getDialog(this, "提示",
		"确定要退出吗？退出之后就不能收到消息了", "确认", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			requestExit();
		    }
		}, "取消", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		    }
		});
    }
    int menuWidth;
    int menuOffset;
    MenuPopupWindow menuPopup;
    /**
     * Uses the views and popups created in initViews, so it must run after them. The description's
     * click listener is set again in bindBasicInfo when there is a description.
     */
    protected void bindListeners() {
	noticeLayout.setOnClickListener(this);
	actionText.setOnClickListener(this);
	rankLayout.setOnClickListener(this);
	memberButton.setOnClickListener(this);
	followIcon.setOnClickListener(this);
	followButton.setOnClickListener(this);
	addressText.setOnClickListener(this);
	detailText.setOnClickListener(this);
	menuPopup.setOnItemClickListener(this);
	vsAllText.setOnClickListener(this);
	campaignView.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// A campaign without a positive vsId has no report to open; for example, vsId 0 only shows
		// a toast.
		if (campaign == null || campaign.vsId < 1) {
		    showToast("无法查看对战战报");
		    return;
		}
		Intent intent = new Intent(ClubDetailActivity.this, VsDetailActivity.class);
		intent.putExtra("id", campaign.vsId);
		intent.putExtra("aclub", campaign.aclub);
		startActivity(intent);
	    }
	});

	avatarImage.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(ClubDetailActivity.this, ClubInfoActivity.class);
		intent.putExtra("id", clubId);
		startActivity(intent);
	    }
	});

	// Long-pressing the header removes the club locally; returning false leaves the long-press
	// unconsumed.
	header.setOnLongClickListener(new OnLongClickListener() {
	    @Override
	    public boolean onLongClick(View view) {
		deleteLocal();
		return false;
	    }
	});
    }
    /**
     * Marks the cached club with status 1, saves it, broadcasts a delete_club message on the
     * com.message action and closes the screen; clubInfo must be non-null. Status 1 also makes
     * updateActionButtons skip setting menu items.
     */
    public void deleteLocal() {
	clubInfo.status = 1;
	dataManager.persistEntity(clubInfo);
	Intent i = new Intent();
	i.setAction("com.message");
	i.putExtra("type", "delete_club");
	localBroadcastManager.sendBroadcast(i);
	finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	switch (resultCode) {
	case Activity.RESULT_OK:
	    if (requestCode == 1) {
		@SuppressWarnings("unchecked")
		ArrayList<People> recipients = data.getParcelableArrayListExtra("peopleList");
		// 发送
		requestHelper.recommendClub(clubInfo, "推荐你个俱乐部【" + clubInfo.theme + "】", recipients);
		// 分享完成
		showToast("已分享给好友");
	    }else if (requestCode == 0) {
		bindClub();
	    }
	    break;
	case Activity.RESULT_CANCELED:
	    break;

	}
    }
    /**
     * Codes the handler reads from msg.arg1; only UPDATE_USER_LIST, UPDATE_ALL and SHOW_USER_INFO
     * have cases there, and the rest are ignored.
     */
    protected static final int UPDATE_USER_LIST = 0;
    protected static final int UPDATE_JOIN_BTN = 1;
    protected static final int UPDATE_ALL = 2;
    protected static final int SHOW_USER_INFO = 3;
    protected static final int UPDATE_TALK_BTN = 4;
    protected static final int UPDATE_CANCEL = 5;
    protected static final int UPDATE_FIELD = 6;
    int joinState = 1;
    /**
     * Switches on arg1, not what. sendMessage(int, int) sets arg1, while sendMessage(int) leaves
     * it at 0, which selects UPDATE_USER_LIST and rebinds the members. SHOW_USER_INFO expects the
     * uid as a String in msg.obj.
     */
    Handler handler = new Handler() {

	@SuppressWarnings("rawtypes")
	    @Override
	    public void handleMessage(Message msg) {
	    	switch (msg.arg1) {
	    	case SHOW_USER_INFO:
	    		Intent intent = new Intent(ClubDetailActivity.this, ProfileActivity.class);
	    		intent.putExtra("uid", (String)msg.obj);
	    		startActivity(intent);
	    		break;
	    	case UPDATE_ALL:
	    		bindClub();
	    		break;
	    	case UPDATE_USER_LIST:
	    		bindMembers();
	    		break;
	    	}
	    }
	};

    /**
     * Recomputed on every bindClub call by comparing userId with the club's uid.
     */
    boolean isOwner = false;
    final protected int typeNormal = 7;
    final protected int typeSpecial = 8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_detail);
		
	
		initViews();
		bindListeners();
		handleIntent(getIntent());
    }
    /**
     * Also runs from onNewIntent, so it must tolerate a second call; each call replaces the
     * previously registered receiver.
     */
    private void handleIntent(Intent intent) {
	// clubId defaults to -1 when the intent has no id, and then no cached club is looked up.
	needRefresh = true;
	clubId = intent.getIntExtra("id", -1);
	if (clubId != -1) {
	    clubInfo = dataManager.getClub(clubId);
	    // A cached club is shown at once, before any server request is sent.
	    if (clubInfo != null) {
		bindClub();
	    }
	}
	
	if (receiver != null && localBroadcastManager != null) {
	    localBroadcastManager.unregisterReceiver(receiver);
	}
	receiver = new MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		// 添加需要监听的Action通知
		filter.addAction("com.message");
		// 注册广播接受者
		localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		localBroadcastManager.registerReceiver(receiver, filter);
		
		// Cancels any notification posted under this club id.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(clubId);

	// The latest match is bound from cache and re-requested before the club info request goes out.
	loadLatestVs();
	
	requestClubInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
	handleIntent(intent);
    }
    int clubId;
    ClubInfo clubInfo;
    /**
     * Fills the screen from clubInfo, which must be non-null, as must userId. isOwner is computed
     * first because bindBasicInfo and updateActionButtons both read it.
     */
    final void bindClub() {
	isOwner = userId.equals(clubInfo.uid) ;
	bindBasicInfo();
	bindMembers();
	updateActionButtons();
    }

    /**
     * Menu items are set only while status is not 1. The owner gets four items that match cases 1
     * to 4 of onClick(int), a member gets two and a non-member only the recommend item, and
     * non-owners also get joinState 2. The right button is shown in every case, and the action
     * text switches between join and chat on the same test that onClick(View) uses.
     */
    final void updateActionButtons() {
	if (clubInfo.status != 1) {
	    if (isOwner) {
		menuPopup.setItems(new String[]{"推荐给球友","编辑资料","成员管理","解散俱乐部"});
	    }else {
		if (clubInfo.isJoin) {
		    menuPopup.setItems(new String[]{"推荐给球友","退出俱乐部"});
		}else {
		    menuPopup.setItems(new String[]{"推荐给球友"});
		}
		joinState = 2;
	    }
	}
	header.showRightBtn();
	if (!clubInfo.isJoin && !isOwner) {
	    actionText.setText("加入俱乐部");

	    if (clubInfo.isFollow) {
		followIcon.setBackgroundResource(R.drawable.ic_like);
	    }else {
		followIcon.setBackgroundResource(R.drawable.ic_not_like);
	    }

	}else {
	    actionText.setText("聊天");
	    followIcon.setBackgroundResource(R.drawable.ic_like);
	}
    }
    /**
     * Writes the club's text, avatar, type icon and follow state, then the record through
     * bindRecord. It reads isOwner, so bindClub sets that first.
     */
    private void bindBasicInfo() {
	themeText.setText(clubInfo.theme);
	drawableManager.showAvatarWithResource(clubInfo.avatarUrl, avatarImage, resourceManager.getType(clubInfo.type).iconRes);
	addressText.setText(clubInfo.address);
	detailText.setText(clubInfo.detail);
	memberCountText.setText(clubInfo.memberCount + "人");
	if (clubInfo.followCount > 0) {
	    followCountText.setText("关注人数：" + clubInfo.followCount);
	}else {
	    followCountText.setText("");
	}
	// Following disables the follow button; further down it is also disabled for members and the
	// owner, whatever the follow flag says.
	if (clubInfo.isFollow) {
	    followButton.setEnabled(false);
	}else {
	    followButton.setEnabled(true);
	}
	// A null or empty description shows a placeholder. Otherwise a layout listener decides on the
	// more indicator: for example, a three-line text shows it and a two-line text hides it.
	if (TextUtils.isEmpty(clubInfo.detail)) {
	    detailText.setText("无");
	}else {
	    detailText.setText(clubInfo.detail);
	    detailText.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
		    if (detailText != null) {
			int lineCount = detailText.getLineCount();
			if (lineCount > 2) {
			    detailMoreView.setVisibility(View.VISIBLE);
			}else {
			    detailMoreView.setVisibility(View.GONE);
			}
		    }
		}
	    });
	    detailText.setOnClickListener(this);

	}

	typeIcon.setBackgroundResource(resourceManager.getType(clubInfo.type).iconRes);

	if (clubInfo.isJoin || isOwner) {
	    followButton.setEnabled(false);
	    followIcon.setBackgroundResource(R.drawable.ic_like);
	}else if (clubInfo.isFollow){
	    
	    followIcon.setBackgroundResource(R.drawable.ic_like);
	}

	// Coordinates of exactly 0,0 do not set the flag.
	if (clubInfo.latitude != 0 || clubInfo.longitude != 0) {
	    hasLocation  = true;
	}
	
	bindRecord();
    }
    /**
     * Each count is shown as its decimal text, and a rank of 0 or less shows blank.
     */
    final void bindRecord() {
	winsText.setText(new StringBuilder().append(clubInfo.win).toString());
	lossText.setText(new StringBuilder().append(clubInfo.lose).toString());
	drawText.setText(new StringBuilder().append(clubInfo.draw).toString());
	scoreText.setText(new StringBuilder().append(clubInfo.score).toString());
	if (clubInfo.pos > 0) {
	    rankText.setText(new StringBuilder().append(clubInfo.pos).toString());
	}else {
	    rankText.setText("");
	}
    }

    /**
     * Asks for the member list of clubId, passing ClubActionListener as the callback.
     */
    final void requestMembers() {
	MsgProto.Id id = new MsgProto.Id();
	id.id.set(clubId);
	requestHelper.sendRequest("get_club_members", id.toByteArray(), new ClubActionListener(this));
    }
    /**
     * Sends the club id with the cached club's updateTime, or 0 when nothing is cached, as on a
     * first visit; the same Id object is also handed to ClubInfoListener.
     */
    private void requestClubInfo() {
	MsgProto.Id id = new MsgProto.Id();
	id.id.set(clubId);
	long updateTime;
	if (clubInfo != null) {
	    updateTime = clubInfo.updateTime;
	}else {
	    updateTime = 0;
	}
	id.time.set(updateTime);
	requestHelper.sendRequest("get_club_info", id.toByteArray(), new ClubInfoListener(this, id));
    }
    Campaign campaign;
    boolean hasLocation;
    /**
     * Hides the latest-match area and the all-matches link when there is no campaign. Otherwise it
     * shows the weekday and date from beginTime and fills two sides. A positive aclub means club
     * against club, with names and avatars taken from cached clubs; otherwise the first person of
     * each team list fills that side. A missing side shows ?, and for teams also the default face.
     */
    final void bindCampaign() {
	if (campaign == null) {
	    campaignContainer.setVisibility(View.GONE);
	    vsAllText.setVisibility(View.GONE);
	}else {
	    vsAllText.setVisibility(View.VISIBLE);
	    campaignContainer.setVisibility(View.VISIBLE);
	    long time = campaign.beginTime;
	    ((TextView)campaignView.findViewById(R.id.campaign_week)).setText("周" + DateUtils.getWeekStr(time));
	    ((TextView)campaignView.findViewById(R.id.campaign_date)).setText(DateUtils.getCalendarDateStr(time));
	    ((TextView)campaignView.findViewById(R.id.campaign_day)).setText(DateUtils.getCalendarDayStr(time));
	    TextView clubANameText = (TextView) campaignView.findViewById(R.id.campaign_club_a);
	    ImageView clubAAvatar = (ImageView) campaignView.findViewById(R.id.campaign_club_a_avatar);
	    TextView clubBNameText = (TextView) campaignView.findViewById(R.id.campaign_club_b);
	    ImageView clubBAvatar = (ImageView) campaignView.findViewById(R.id.campaign_club_b_avatar);
	    if (campaign.aclub > 0) {
		// clubA and clubB are looked up on every bind, so they always match the current
		// campaign.
		clubA = dataManager.getClub(campaign.aclub);
		clubB = dataManager.getClub(campaign.bclub);
		if (clubA != null) {
		    drawableManager.showAvatarWithResource(clubA.avatarUrl, clubAAvatar,resourceManager.getType(clubA.type).iconRes);
		    clubANameText.setText(clubA.theme);
		}else {
		    clubANameText.setText("?");
		}
		if (clubB != null) {
		    drawableManager.showAvatarWithResource(clubB.avatarUrl, clubBAvatar,resourceManager.getType(clubB.type).iconRes);
		    clubBNameText.setText(clubB.theme);
		}else {
		    clubBNameText.setText("?");
		}
	    }else {
		if (campaign.ateams != null && campaign.ateams.size() > 0) {
		    People plh = campaign.ateams.get(0);
		    clubANameText.setText(plh.name);
		    drawableManager.showAvatar(plh, clubAAvatar);
		}else {
		    clubANameText.setText("?");
		    clubAAvatar.setImageResource(R.drawable.faceicon_default);
		}
		if (campaign.bteams != null && campaign.bteams.size() > 0) {
		    People plh = campaign.bteams.get(0);
		    clubBNameText.setText(plh.name);
		    drawableManager.showAvatar(plh, clubBAvatar);
		}else {
		    clubBNameText.setText("?");
		    clubBAvatar.setImageResource(R.drawable.faceicon_default);
		}
	    }
	}
    }
    ClubInfo clubA;
    ClubInfo clubB;
    /**
     * Binds the cached latest campaign at once, then requests the latest match from the server
     * with time 0.
     */
    private void loadLatestVs() {
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(clubId);
		campaign = dataManager.getLatestCampaign(clubId);
		bindCampaign();
		
		id.time.set(0L);
		requestHelper.sendRequest("get_club_latest_vs", id.toByteArray(), new ClubLatestVsListener(this));
    }
    private ImageView typeIcon;
    TextView detailText;
    View detailMoreView;
    private TextView memberCountText;

    private ImageView avatarImage;
    MultiLineLayout memberLayout;
    /**
     * Deserializes userbytes into userList once and keeps the result on clubInfo, so later calls
     * reuse it. A non-empty list fills the popup and rebuilds the member strip with one view per
     * person, tagged with the uid that memberClickListener reads. An empty or missing list leaves
     * one placeholder item.
     */
    @SuppressWarnings("unchecked")
    final void bindMembers() {
		if (clubInfo.userList == null && clubInfo.userbytes != null) {
		    clubInfo.userList = (List<People>) SerializeUtils.unserialize(clubInfo.userbytes);
		}
		if (clubInfo.userList != null && clubInfo.userList.size() > 0) {
			final List<People> list = clubInfo.userList;
			peopleListPopup.setPeopleList(list);
			// Cleared first so that repeated binds do not stack duplicate member views.
			memberLayout.removeAllViews();
			for (int i = 0, size = list.size(); i < size; i++) {
				People p = list.get(i);
				View memberView = activity.getLayoutInflater().inflate(R.layout.club_simple_member_layout, null);
				TextView name = (TextView) memberView.findViewById(R.id.member_simple_name);
				ImageView icon = (ImageView) memberView.findViewById(R.id.member_simple_icon);
				name.setText(p.name);
				memberLayout.addView(memberView);
				drawableManager.showAvatarByUid(p.uid, icon);
				memberView.setTag(p.uid);
				memberView.setOnClickListener(memberClickListener);
			}
			memberLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 10);
		}else {
		    memberLayout.removeAllViews();
		    View memberView = activity.getLayoutInflater().inflate(R.layout.club_simple_member_layout, null);
			TextView name = (TextView) memberView.findViewById(R.id.member_simple_name);
			ImageView icon = (ImageView) memberView.findViewById(R.id.member_simple_icon);
			name.setText(Html.fromHtml("?"));
			icon.setBackgroundResource(R.drawable.ic_notice);
			memberLayout.addView(memberView);
		}
	    }
    BaseDialog disbandDialog;
    /**
     * Confirming dismisses the dialog and sends delete_club; it is shown from menu case 4.
     */
    private void createDisbandDialog() {
	disbandDialog = BaseDialog.getDialog(this, "提示", "确定要解散俱乐部吗？", "确认", new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		requestDelete();
	    }
	}, "取消", new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	    }
	});
    }
    BaseDialog exitDialog;
    Button memberButton;
    PeopleListPopupWindow peopleListPopup;
    ImageView followIcon;
    View followButton;
    TextView followCountText;
    TextView addressText;
    TextView actionText;
    LinearLayout rankLayout;
    private TextView themeText;
    private RelativeLayout noticeLayout;
    /**
     * Follow, join, delete and exit each send only clubId; follow uses ClubFollowListener and the
     * others use ClubActionListener.
     */
    private void requestFollow() {
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(clubId);
		requestHelper.sendRequest("follow_club", id.toByteArray(), new ClubFollowListener(this));
    }

    private void requestJoin() {
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(clubId);
		requestHelper.sendRequest("join_club", id.toByteArray(), new ClubActionListener(this));
    }
    
    final void requestDelete() {
	MsgProto.Id id = new MsgProto.Id();
	id.id.set(clubId);
	requestHelper.sendRequest("delete_club", id.toByteArray(), new ClubActionListener(this));
    }
    final void requestExit() {
	MsgProto.Id id = new MsgProto.Id();
	id.id.set(clubId);
	requestHelper.sendRequest("exit_club", id.toByteArray(), new ClubActionListener(this));
    }
    /**
     * Captures the current screen, saves it to storage and reloads it compressed, then passes the
     * bytes to ShareActivity with the club's theme, its address and a link built from clubId.
     * clubInfo must be non-null.
     */
    private void shareClub() {

	Intent intent = new Intent(this, ShareActivity.class);
	Bitmap  mBitmap = PhotoUtils.takeScreenShot(this);// 保存到sd卡中
	String photoFile = PhotoUtils.savePhotoToSDCard(mBitmap);
	mBitmap = PhotoUtils.CompressionPhoto(100,photoFile,1);
	byte[] bytes = PhotoUtils.bmpToByteArray(mBitmap, true);
	intent.putExtra("bytes", bytes);
	
	intent.putExtra("title", "俱乐部");
	intent.putExtra("shareTitle", clubInfo.theme);

	intent.putExtra("url", "http://www.sharehost.example/activity.php?" + clubId);
	intent.putExtra("desc","地点：" + clubInfo.address + "\n");
	startActivity(intent);
    }
    View campaignView;
    View campaignContainer;
    TextView winsText;
    TextView lossText;
    TextView drawText;
    TextView scoreText;
    TextView rankText;
    TextView vsAllText;
    HeaderLayout header;
    boolean needRefresh = true;
    MyBroadcastReceiver receiver;
    NotificationManager notificationManager;
    /**
     * Opens the profile for the uid stored as the view tag in bindMembers.
     */
    private OnClickListener memberClickListener = new OnClickListener() {
	
	@Override
	public void onClick(View v) {
	    String uid = (String) v.getTag();
	    Intent intent = new Intent(ClubDetailActivity.this, ProfileActivity.class);
	    intent.putExtra("uid", uid);
	    startActivity(intent);
	}
    };
    private final int typeExtra = 11;

    @Override
    public void onResume() {
	super.onResume();
    }
    /**
     * Unregisters the receiver registered in handleIntent; setting it to null keeps a later check
     * from unregistering it a second time.
     */
    @Override
    protected void onDestroy() {
	if (receiver != null && localBroadcastManager != null) {
	    localBroadcastManager.unregisterReceiver(receiver);
	    receiver = null;
	}
	super.onDestroy();
    }
    /**
     * The handler was created on the thread that built the activity, so its cases run there
     * whichever thread posts.
     */
    @Override
    public void sendMessage(int what) {
    	if (handler != null) {
    		Message msg = Message.obtain(handler, what);
    		handler.sendMessage(msg);
    	}
    }
	/**
	 * Use this form to pick a handler case, since arg1 carries the code; for example,
	 * sendMessage(0, UPDATE_ALL) rebinds the whole club.
	 */
	public void sendMessage(int what, int arg1) {
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			msg.arg1 = arg1;
			handler.sendMessage(msg);
		}
	}
}
