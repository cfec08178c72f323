/*
 * Shows one match and lets the user join, confirm, quit, support a side, enter or confirm the
 * score, follow, share, recommend or cancel it. onCreate builds the views, binds the listeners and
 * then calls loadIntent. loadIntent draws any cached Campaign at once and then asks the server for
 * fresh data. Reply callbacks change the campaign fields but draw nothing themselves; most post an
 * UPDATE_* code through sendMessage to UiHandler, which redraws. refreshAll is the full redraw. It
 * sets isOwner and the team flags before the views, menu and join button that read them.
 */
package com.valvalix.activity;

import android.annotation.SuppressLint;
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
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.BaseActivity;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.message.ActivityChatActivity;
import com.valvalix.adapter.ImageBarAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.popupwindow.MenuPopupWindow;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.urldrawable.URLDrawable;
import com.valvalix.util.DateUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.util.SerializeUtils;
import com.valvalix.util.Utils;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.RefreshView;
import com.valvalix.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, touch, menu-item, refresh and refresh-cancel listener;
 * onClick(View) tells views apart by identity, and onClick(int) tells menu items apart by index
 * and menuMode.
 */
@SuppressLint("InflateParams")
public class VsDetailActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		MenuPopupWindow.OnItemClickListener, RefreshView.OnCancelListener, RefreshView.OnRefreshListener {
	/**
	 * Codes posted through sendMessage and switched on in UiHandler.handleMessage; the second
	 * sendMessage overload carries a count in arg1 for UPDATE_TALK_BTN.
	 */
	protected static final int UPDATE_USER_LIST = 0;
	protected static final int UPDATE_JOIN_BTN = 1;
	protected static final int UPDATE_ALL = 2;
	protected static final int SHOW_USER_INFO = 3;
	protected static final int UPDATE_TALK_BTN = 4;
	protected static final int UPDATE_CANCEL = 5;
	protected static final int UPDATE_FIELD = 6;
	protected static final int UPDATE_CUP_NAME = 7;
	protected static final int UPDATE_BAR = 8;
	HeaderLayout headerLayout;
	TextView stateView;
	private HandyTextView addressView;
	HandyTextView themeView;
	Button joinButton;
	HandyTextView detailView;
	private Button chatButton;
	TextView followCountView;
	private LinearLayout teamALayout;
	private LinearLayout teamBLayout;
	Campaign campaign;
	Campaign parentCampaign;
	/**
	 * Set only when loadIntent finds the match in the local cache and can draw it before any
	 * reply.
	 */
	boolean campaignLoaded = false;
	/**
	 * Recomputed in refreshAll by comparing userId with campaign.uid; fillViews, setupMenu,
	 * updateJoinButton and updateScoreViews all read it.
	 */
	boolean isOwner = false;
	/**
	 * Set to true by loadTeams when the user is in team A, or the A club reports isJoin; inBTeam
	 * below is the same for side B.
	 */
	boolean inATeam = false;
	boolean hasLocation = false;
	private String campaignType;
	People owner;
	private boolean inBTeam;
	private RefreshView refreshView;
	List<String> selectedFriends = null;
	/**
	 * Stays -1 when the intent has no "id" extra; onRefresh then sends nothing.
	 */
	int campaignId;
	private HandyTextView timeView;
	private HandyTextView typeView;
	HandyTextView ownerNameView;
	int pendingState = 0;
	private BaseDialog loginDialog;
	VsDetailActivity$MyBroadcastReceiver receiver;
	NotificationManager notificationManager;
	int pageIndex = 0;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * main looper and may touch views.
	 */
	Handler handler = new UiHandler();
	private View.OnClickListener peopleClickListener = new PeopleClickListener();
	private View.OnClickListener clubClickListener = new ClubClickListener();
	private View.OnClickListener clubAddListener = new ClubAddClickListener();
	Button scoreButton;
	private View scoreLayout;
	EditText scoreAEdit;
	EditText scoreBEdit;
	// 菜单类型：1 发起人菜单，2 普通菜单
	int menuMode = 1;
	boolean isRefreshing = false;
	boolean needsRefresh = false;
	// 加入按钮点击时执行的动作
	int joinAction = 0;
	boolean firstLoad = true;
	/**
	 * Fetched lazily by loadTeams for club matches; bClub is also set from the club picker result,
	 * request code 10.
	 */
	ClubInfo aClub;
	ClubInfo bClub;

	/**
	 * Called when the user cancels a pull-to-refresh: pending requests are dropped and the refresh
	 * header is closed.
	 */
	@Override
	public void onCancel() {
		cancelAllTasks();
		refreshView.onRefreshComplete();
	}

	// 定义图片点击事件
	View.OnClickListener imageBarClickListener = new ImageBarClickListener();
	private View joinPlaceholder;
	private ImageBarAdapter imageBarAdapter;
	Button supportAButton;
	Button supportBButton;

	/**
	 * Sends a compressed screenshot of this screen, as bytes, together with the theme, a link
	 * built from campaignId and an address/time description, to ShareActivity.
	 */
	private void shareCampaign() {
		// 分享
		Intent intent = new Intent(this, ShareActivity.class);

		// The screenshot is written to the SD card first, because CompressionPhoto reads the image
		// back from that file path.
		final String file = PhotoUtils.savePhotoToSDCard(PhotoUtils.takeScreenShot(this));
		final Bitmap bit = PhotoUtils.CompressionPhoto(100f, file, 1);

		final byte[] bytes = PhotoUtils.bmpToByteArray(bit, true);
		intent.putExtra("bytes", bytes);
		intent.putExtra("title", "分享比赛");
		intent.putExtra("shareTitle", campaign.theme);
		intent.putExtra("url", "http://www.sportsmeet.example/activity.php?"
				+ campaignId);
		// 描述
		intent.putExtra(
				"desc",
				"地点：" + campaign.address + "\n时间："
						+ DateUtils.formatDate(this, campaign.beginTime));
		startActivity(intent);
	}

	TextView parentCupView;
	View.OnFocusChangeListener scoreFocusListener = new ScoreFocusListener();
	/**
	 * Set by updateScoreViews: 0 lets the owner enter or edit the score, 1 means a joined
	 * non-owner must confirm the owner's score, 2 hides the button row. onClick(View) edits on 0
	 * and calls submitScore otherwise.
	 */
	int scoreState = 0;

	/**
	 * Rebuilds the pager and its dots. Page 0 is always the picture for the match type, followed
	 * by one page per image message. Example: stored messages with ids 9, 7, 5 (newest first) give
	 * the pages type, 5, 7, 9, set lastMessageId to 9, set imageCount to 4 and draw 4 dots.
	 */
	final void updateImageBar() {
		imageCount = 0;
		imageDrawables.clear();
		imageDrawables.add(this.getResources().getDrawable(
				resourceManager.getType(campaign.type).imageRes));
		imageBar.removeAllViews();
		if (messages != null) {
			if (messages.size() > 0) {
				imagePager.setEnabled(true);
				imageUrls = new ArrayList<String>();
				// messages is ordered id desc, so walking it backwards adds the oldest image first
				// and keeps imageUrls aligned with pages 1..n.
				for (int i = messages.size() - 1; i >= 0; --i) {
					Message msg = messages.get(i);
					imageUrls.add(msg.content);
					imageDrawables.add(URLDrawable.getDrawable(msg.content));
				}
				// Index 0 is the newest message, so this is the highest stored id;
				// requestImageMessages sends it to the server.
				lastMessageId = (int) messages.get(0).id;
				// One more than the messages for the type page. With no messages imageCount stays
				// 0, so no dots are drawn and the pager is disabled.
				imageCount = messages.size() + 1;
				for (int i = 0; i < imageCount; ++i) {
					View view = new View(this);
					imageBar.addView(view);
					// addView with no params gives the child LinearLayout.LayoutParams from its
					// parent, which makes this cast hold.
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
							.getLayoutParams();
					// Dots are 8dp square with 5dp margins on each side; at density 2.0 that is
					// 16px and 10px.
					lp.height = lp.width = (int) (8 * screenDensity);
					lp.leftMargin = lp.rightMargin = (int) (5 * screenDensity);
					view.setBackgroundResource(R.drawable.dot_normal);
					if (i == 0) {
						view.setBackgroundResource(R.drawable.dot_selected);
					}
					view.setLayoutParams(lp);
				}
			} else {
				imagePager.setEnabled(false);
			}
		} else {
			imagePager.setEnabled(false);
		}

		imageBarAdapter = new ImageBarAdapter(application, imageDrawables, "");
		// Tapping opens the browser only when at least one message image exists, because page 0
		// has no url in imageUrls.
		if (imageCount > 1) {
			imageBarAdapter.setItemClickListener(imageBarClickListener);
		}
		imagePager.setAdapter(imageBarAdapter);
	}

	/**
	 * i 0 supports team A and 1 supports team B; SupportCallback stores the new count and the
	 * chosen side only after a successful reply.
	 */
	private void supportTeam(int i) {
		MsgProto.ThreeInt msg = new MsgProto.ThreeInt();
		msg.int1.set(campaignId);
		msg.int2.set(i);
		requestHelper.sendRequest("support", msg.toByteArray(),
				new SupportCallback(i));
	}

	/**
	 * The local score fields stay unchanged until SetScoreCallback gets a 0 ret, so a failed
	 * request leaves the old score shown.
	 */
	private void setScore(int a, int b) {
		MsgProto.ThreeInt msg = new MsgProto.ThreeInt();
		msg.int1.set(campaignId);
		msg.int2.set(a);
		msg.int3.set(b);
		requestHelper.sendRequest("set_score", msg.toByteArray(),
				new SetScoreCallback(a, b));
	}

	/**
	 * Image messages of this match, newest first; the query's "0,200" limit keeps at most 200.
	 */
	List<Message> messages;
	List<String> imageUrls;
	LinearLayout imageBar;
	int imageCount;
	List<Drawable> imageDrawables = new ArrayList<Drawable>();
	ScrollViewPager imagePager;
	MenuPopupWindow menuPopup;
	int menuWidth;
	PeopleListPopupWindow peopleListPopup;
	View rootLayout;
	int lastMessageId = 0;
	/**
	 * 54dp converted to pixels in initViews; the right-button listener adds it to the window top
	 * when placing the menu.
	 */
	int menuYOffset;
	View detailMoreView;

	/**
	 * Runs from onCreate and onNewIntent. When the cache holds the match it is drawn at once;
	 * either way fresh match info and image messages are then requested.
	 */
	private void loadIntent(Intent intent) {
		campaignId = intent.getIntExtra("id", -1);
		if (campaignId != -1) {
			// May be null for a match never stored; nothing is drawn then until
			// CampaignInfoCallback posts UPDATE_ALL.
			campaign = dataManager.findCampaign(campaignId);
			EntityManager em = this.application.getEntityManagerFactory().createEntityManager();
			messages = em
					.query(Message.class, false, "aid=? and toType=3 and contentType=2",
							new String[] { campaignId + "" }, null, null, "id desc",
							"0,200");
			em.close();
			if (campaign != null) {
				refreshAll();
				campaignLoaded = true;
			}
			intent.getBooleanExtra("showToast", false);
		}
		// A second call from onNewIntent must not leave the earlier receiver registered; on the
		// first call receiver is null and this is skipped.
		if (receiver != null)
			localBroadcastManager.unregisterReceiver(receiver);
		receiver = new VsDetailActivity$MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		localBroadcastManager = LocalBroadcastManager
				.getInstance(activity.getApplicationContext());
		localBroadcastManager.registerReceiver(receiver, filter);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the notification posted under this match's id, since the user is now looking at
		// the match.
		notificationManager.cancel(campaignId);

		requestCampaignInfo();
		requestImageMessages();
	}

	/**
	 * Shows one club tile for a side. With b true the tile reopens the club picker; with b false
	 * it opens the club's detail, which ClubClickListener reads from the ClubInfo tag. A null club
	 * shows a "?" tile, and tapping the whole layout opens the picker.
	 */
	private void fillClubView(LinearLayout view, ClubInfo club, boolean b) {
		if (club != null) {
			view.removeAllViews();
			LayoutInflater inflater = this.activity.getLayoutInflater();

			View itemView = inflater.inflate(R.layout.vs_club_item, null);
			TextView teamA = (TextView) itemView.findViewById(R.id.club_name);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.club_photo);
			teamA.setText(club.theme);
			view.addView(itemView);
			this.drawableManager.showAvatarWithResource(club.avatarUrl, imageView,
					resourceManager.getType(club.type).iconRes);
			itemView.setTag(club);
			if (!b) {
				itemView.setOnClickListener(clubClickListener);
			} else {
				itemView.setOnClickListener(clubAddListener);
			}
		} else {
			view.removeAllViews();
			LayoutInflater inflater = this.activity.getLayoutInflater();

			View itemView = inflater.inflate(R.layout.vs_club_item, null);
			TextView teamA = (TextView) itemView.findViewById(R.id.club_name);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.club_photo);
			teamA.setText("?");
			imageView.setBackgroundResource(R.drawable.club_photo_default);
			view.addView(itemView);
			view.setOnClickListener(clubAddListener);
		}

	}

	/**
	 * An empty or null list shows a single "?" tile and returns; otherwise the popup gets the list
	 * and one tile per person is added, each tagged with its uid for PeopleClickListener.
	 */
	private void fillPeopleView(LinearLayout view, List<People> l) {
		if (l != null && l.size() > 0) {
			peopleListPopup.setPeopleList(l);
		} else {
			view.removeAllViews();
			LayoutInflater inflater = this.activity.getLayoutInflater();

			View itemView = inflater.inflate(R.layout.vs_club_item, null);
			TextView teamA = (TextView) itemView.findViewById(R.id.club_name);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.club_photo);
			teamA.setText("?");
			imageView.setBackgroundResource(R.drawable.club_photo_default);
			view.addView(itemView);
			return;
		}
		view.removeAllViews();
		for (int i = 0; i < l.size(); ++i) {
			People p = l.get(i);
			LayoutInflater inflater = this.activity.getLayoutInflater();

			View itemView = inflater.inflate(R.layout.vs_club_item, null);
			TextView teamA = (TextView) itemView.findViewById(R.id.club_name);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.club_photo);
			teamA.setText(p.name);
			view.addView(itemView);
			drawableManager.showAvatarByUid(p.uid, imageView);
			itemView.setTag(p.uid);
			itemView.setOnClickListener(peopleClickListener);
		}
	}

	/**
	 * Uses the same request as requestCampaignInfo, but CampaignInfoCallback(true) stores the
	 * reply in parentCampaign and posts UPDATE_CUP_NAME instead of UPDATE_ALL.
	 */
	private void loadParentCampaign(int pid) {
		MsgProto.Id msg = new MsgProto.Id();
		msg.id.set(pid);
		msg.time.set(0L);
		requestHelper.sendRequest("get_activity_info", msg.toByteArray(),
				new CampaignInfoCallback(true));
	}

	BaseDialog quitDialog;
	BaseDialog cancelDialog;

	/**
	 * Called once from initViews; the dialog is kept and shown later when the join button's
	 * joinAction is 1. Confirming goes through exitActivity.
	 */
	private void showQuitDialog() {
		this.quitDialog = BaseDialog.getDialog(this, "提示",
				"确定要退出吗？退出之后就不能再参加了~做人不能太纠结", "确认",
				new QuitConfirmListener(), "取消", new QuitCancelListener());

	}

	/**
	 * Shown from the owner menu's last item, or for an owner from the other menu's last item.
	 * Confirming deletes on the server for an owner and only locally otherwise.
	 */
	private void showCancelDialog() {
		this.cancelDialog = BaseDialog.getDialog(this, "提示",
				"确定要取消活动吗？取消活动会通知到所有参加活动的人。", "确认",
				new CancelConfirmListener(), "取消", new CancelCancelListener());
	}

	/**
	 * Team lists are deserialized from their stored bytes only when still null, so lists already
	 * set on the campaign are kept. A club match (aclub > 0) takes membership from the clubs; a
	 * person match scans team uids for userId.
	 */
	final void loadTeams() {
		if (this.campaign.userList == null) {
			this.campaign.userList = (List<People>) SerializeUtils
					.unserialize(campaign.userbytes);
		}
		if (this.campaign.ateams == null) {
			this.campaign.ateams = (List<People>) SerializeUtils
					.unserialize(campaign.abytes);
		}
		if (this.campaign.bteams == null) {
			this.campaign.bteams = (List<People>) SerializeUtils
					.unserialize(campaign.bbytes);
		}
		if (campaign.aclub > 0) {
			if (aClub == null) {
				aClub = dataManager.getClub(campaign.aclub);
			}

			if (aClub != null && aClub.isJoin) {
				inATeam = true;
			}

			// The B club is looked up only when one is set; a public challenge with no challenger
			// keeps bClub null, and fillClubView then shows the "?" tile.
			if (bClub == null && campaign.bclub > 0) {
				bClub = dataManager.getClub(campaign.bclub);
			}

			// The user also counts as team B when the B club's uid equals userId.
			if (bClub != null && (bClub.isJoin || bClub.uid.equals(userId))) {
				inBTeam = true;
			}

			fillClubView(teamALayout, aClub, false);
			fillClubView(teamBLayout, bClub, false);
		} else {
			fillPeopleView(teamALayout, campaign.ateams);
			fillPeopleView(teamBLayout, campaign.bteams);
			if (campaign.ateams != null && campaign.ateams.size() > 0) {
				for (int i = 0; i < campaign.ateams.size(); ++i) {
					People p = campaign.ateams.get(i);
					if (p.uid.equals(userId)) {
						inATeam = true;
						break;
					}
				}
			}
			if (campaign.bteams != null && campaign.bteams.size() > 0) {
				for (int i = 0; i < campaign.bteams.size(); ++i) {
					People p = campaign.bteams.get(i);
					if (p.uid.equals(userId)) {
						inBTeam = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Status 1 is what deleteLocal stores; such a match gets no menu items, and the right button
	 * stays hidden as initViews left it. The owner's five items match indexes 0 to 4 in
	 * onClick(int), and the other menu's three items match 0 to 2.
	 */
	private void setupMenu() {
		if (this.campaign.status == 1) {
			// 取消
		} else {
			if (isOwner) {
				menuPopup.setItems(new String[] { "分享比赛", "推荐给球友", "修改比赛",
						"设置提醒", "取消比赛" });
			} else {
				menuPopup.setItems(new String[] { "分享比赛", "推荐给球友",
						"删除比赛" });
				this.menuMode = 2;
			}
			headerLayout.showRightBtn();
		}
		// Runs on every refreshAll, so the join and support buttons follow the flags loadTeams
		// just set.
		this.updateJoinButton();
		this.updateSupportState();
	}

	/**
	 * Swaps in the followed icon at 16dp and removes the click listener, so another follow request
	 * can't be sent from this view.
	 */
	final void setFollowedIcon() {
		Drawable drawable = getResources().getDrawable(R.drawable.ic_followed);
		drawable.setBounds(0, 0, (int) (screenDensity * 16), (int) (screenDensity * 16));
		followCountView.setCompoundDrawables(drawable, null, null, null);
		followCountView.setOnClickListener(null);
	}

	/**
	 * The button is hidden behind the placeholder; joinAction 1 would route a tap to the quit
	 * dialog.
	 */
	private void setJoined() {
		joinButton.setText("已参加");
		joinButton.setVisibility(View.GONE);
		joinPlaceholder.setVisibility(View.VISIBLE);
		joinButton.setEnabled(false);
		joinAction = 1;
	}

	/**
	 * Chooses the join button's text, visibility and joinAction. The owner always gets a disabled
	 * status label. Other users see: an accept button when a confirmation is pending and they are
	 * its addressee; "参加" on a public challenge with no B members; "已参加" handling once joined;
	 * otherwise the placeholder.
	 */
	final void updateJoinButton() {
		// A match inside a cup hides the button first, but later branches can make it visible
		// again.
		if (campaign.parentId > 0) {
			joinButton.setVisibility(View.GONE);
			joinPlaceholder.setVisibility(View.VISIBLE);
		}
		if (isOwner) {
			// 队主
			if (this.campaign.needConfirm) {
				joinButton.setText("等待对方确认");
				joinButton.setEnabled(false);
			} else {
				// A public challenge with no B club and no B members still waits for a challenger.
				if (this.campaign.isPublicVs && this.campaign.bclub == 0
						&& (campaign.bteams == null || campaign.bteams.size() == 0)) {
					joinButton.setText("等待应战方");
				} else {
					joinButton.setText("对方已接受挑战");
				}
			}
			if (campaign.isFollow) {
				setFollowedIcon();
			}
			joinButton.setEnabled(false);
		} else {
			if (this.campaign.needConfirm) {
				// In a person match any member of side A or side B can accept; both paths set
				// joinAction 0, which sends confirmVs.
				if (this.campaign.aclub == 0) {
					if (inATeam) {
						joinButton.setText("接受邀请");
						this.joinAction = 0;
						joinButton.setVisibility(View.VISIBLE);
						joinPlaceholder.setVisibility(View.GONE);
					} else if (inBTeam) {
						joinButton.setText("接受挑战");
						this.joinAction = 0;
						joinButton.setVisibility(View.VISIBLE);
						joinPlaceholder.setVisibility(View.GONE);
					} else {
						joinButton.setVisibility(View.GONE);
						joinPlaceholder.setVisibility(View.VISIBLE);
					}
				} else {
					// In a club match only the user whose uid is that club's uid may accept for
					// it.
					if (inATeam && aClub != null && aClub.uid.equals(userId)) {
						joinButton.setText("接受邀请");
						this.joinAction = 0;
						joinButton.setVisibility(View.VISIBLE);
						joinPlaceholder.setVisibility(View.GONE);
					} else if (inBTeam && bClub != null
							&& bClub.uid.equals(userId)) {
						joinButton.setText("接受挑战");
						this.joinAction = 0;
						joinButton.setVisibility(View.VISIBLE);
						joinPlaceholder.setVisibility(View.GONE);
					} else {
						joinButton.setVisibility(View.GONE);
						joinPlaceholder.setVisibility(View.VISIBLE);
					}
				}
			} else if (this.campaign.isPublicVs) {
				if (campaign.isFollow) {
					setFollowedIcon();
				}
				if (this.campaign.isJoin) {
					setJoined();
				} else {
					// A public challenge can be joined only while side B is empty; joinAction 2
					// then calls joinVs or joinClubVs depending on aclub.
					if (campaign.bteams == null || campaign.bteams.size() == 0) {
						joinButton.setText("参加");
						this.joinAction = 2;
						joinButton.setVisibility(View.VISIBLE);
						joinPlaceholder.setVisibility(View.GONE);
					} else {
						joinButton.setVisibility(View.GONE);
						joinPlaceholder.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (campaign.isFollow) {
					setFollowedIcon();
				}
				if (!campaign.isJoin) {
					joinButton.setVisibility(View.GONE);
					joinPlaceholder.setVisibility(View.VISIBLE);
				} else {
					this.joinAction = 4;
					setJoined();
				}
			}
		}
	}

	/**
	 * The "user_list" reply is handled by RefreshCallback, which fetches the match info again.
	 */
	final void requestMembers() {
		MsgProto.Id msg = new MsgProto.Id();
		msg.id.set(campaignId);
		requestHelper.sendRequest("get_members", msg.toByteArray(),
				new RefreshCallback());
	}

	/**
	 * Confirms the score already stored on the campaign; a club match uses the club action. The
	 * onClick(View) score branch calls it whenever scoreState is not 0.
	 */
	private void submitScore() {
		String str = null;
		MsgProto.ThreeInt msg = new MsgProto.ThreeInt();
		msg.int1.set(campaignId);
		msg.int2.set(campaign.ascore);
		msg.int3.set(campaign.bscore);
		if (campaign.aclub > 0) {
			str = "confirm_club_score";
		} else {
			str = "confirm_score";
		}

		requestHelper.sendRequest(str, msg.toByteArray(),
				new ScoreConfirmCallback());
	}

	private void followCampaign() {
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(campaignId);
		requestHelper.sendRequest("follow", id.toByteArray(),
				new FollowCallback());
	}

	/**
	 * The action depends on whether side B is a club; ConfirmVsCallback clears needConfirm and
	 * marks the user as joined.
	 */
	private void confirmVs() {
		MsgProto.Id msg = new MsgProto.Id();
		msg.id.set(campaignId);
		String str = null;
		if (campaign.bclub > 0) {
			str = "confirm_club_vs";
		} else {
			str = "confirm_vs";
		}
		requestHelper.sendRequest(str, msg.toByteArray(),
				new ConfirmVsCallback());
	}
	
	/**
	 * Sends the id of the newest stored message of any kind for this match, or 0 when none is
	 * stored; the reply's count relabels the chat button. Running from onResume updates it after
	 * returning from the chat.
	 */
	private void requestMessageCount() {
		MsgProto.GroupMessage msg = new MsgProto.GroupMessage();
		msg.aid.set(campaignId);
		EntityManager em = this.application.getEntityManagerFactory().createEntityManager();
		List<Message> msgs = em.query(Message.class, false, "aid=?",
				new String[] { campaignId + "" }, null, null, "id desc", "1");
		int id = 0;
		if (msgs != null && msgs.size() > 0) {
			id = (int) msgs.get(0).id;
		}
		em.close();
		msg.id.set(id);
		requestHelper.sendRequest("get_activity_msg_count", msg.toByteArray(),
				new MessageCountCallback());
	}

	/**
	 * Time 0 is sent with the id. Callers include the broadcast receiver, pull-to-refresh, the
	 * join reply, the exit reply and the member list reply.
	 */
	final void requestCampaignInfo() {
		MsgProto.Id msg = new MsgProto.Id();
		msg.id.set(campaignId);
		msg.time.set(0L);
		requestHelper.sendRequest("get_activity_info", msg.toByteArray(),
				new CampaignInfoCallback(false));
	}

	final void deleteActivity() {
		MsgProto.Id msg = new MsgProto.Id();
		msg.id.set(campaignId);
		requestHelper.sendRequest("delete_activity", msg.toByteArray(),
				new RefreshCallback());
	}

	private void joinVs() {
		MsgProto.Id msg = new MsgProto.Id();
		msg.id.set(campaignId);
		requestHelper.sendRequest("join_vs", msg.toByteArray(),
				new JoinVsCallback());
	}


	/**
	 * Needs a challenger club picked first through the B tile (request code 10); until then only a
	 * toast is shown.
	 */
	private void joinClubVs() {
		if (bClub == null) {
			showToast("请先点击右边选择应战俱乐部");
		} else {
			MsgProto.ThreeInt msg = new MsgProto.ThreeInt();
			msg.int1.set(campaignId);
			msg.int2.set(bClub.id);
			requestHelper.sendRequest("join_club_vs", msg.toByteArray(),
					new JoinClubVsCallback());
		}
	}

	final void exitActivity() {
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(campaignId);
		requestHelper.sendRequest("exit_activity", id.toByteArray(),
				new RefreshCallback());
	}


	/**
	 * Skipped while offline. loadIntent calls it after refreshAll, so when the match was cached
	 * lastMessageId already holds the newest stored image id.
	 */
	private void requestImageMessages() {
		if (this.application.isOnline() == false) {
			return;
		}
		MsgProto.GroupMessage msg = new MsgProto.GroupMessage();
		msg.aid.set(campaignId);
		msg.id.set(lastMessageId);
		requestHelper.sendRequest("get_activity_image_message", msg.toByteArray(), new ImageMessageCallback());
	}

	/**
	 * Order matters: isOwner and loadTeams set the flags that fillViews (score views), setupMenu
	 * and updateJoinButton read, and onRefreshComplete closes any open pull-to-refresh.
	 */
	final void refreshAll() {
		isOwner = userId.equals(campaign.uid);
		loadTeams();
		fillViews();
		setupMenu();
		updateImageBar();
		refreshView.onRefreshComplete();
	}

	/**
	 * When the cup is not cached, this requests it; the reply posts UPDATE_CUP_NAME, which calls
	 * this again with parentCampaign set and shows its theme.
	 */
	final void updateParentView() {
		if (parentCampaign != null) {
			parentCupView.setText(parentCampaign.theme);
		} else {
			loadParentCampaign(campaign.parentId);
		}

	}

	/**
	 * The owner's name comes from the cache, or else from a lookup whose "user_info" reply posts
	 * SHOW_USER_INFO; offline, the raw uid is shown.
	 */
	private void fillViews() {
		owner = dataManager.findPeople(campaign.uid);
		if (owner != null) {
			ownerNameView.setText(owner.name);
		} else if (this.application.isOnline()) {
			requestHelper.findUserByUidWithCache(campaign.uid,
					new RefreshCallback());
		} else {
			ownerNameView.setText(campaign.uid);
		}
		if (campaign.parentId > 0) {
			parentCupView.setVisibility(View.VISIBLE);
			parentCampaign = dataManager.findCampaign(campaign.parentId);
			updateParentView();
		}
		stateView.setText(campaignState(campaign));
		themeView.setText(campaign.theme);
		addressView.setText(campaign.address);
		if (TextUtils.isEmpty(campaign.detail)) {
			detailView.setText("无");
		} else {
			detailView.setText(campaign.detail);
			// The "more" marker is decided after layout, when the view knows its line count and
			// measured height.
			detailView.getViewTreeObserver().addOnGlobalLayoutListener(new DetailLayoutListener());
			detailView.setOnClickListener(this);
		}
		if (campaign.isPublic) {
			if (campaign.isPublicVs) {
				campaignType = "擂台赛";
			} else {
				campaignType = "公开比赛";
			}
		} else {
			campaignType = "私人比赛";
		}
		typeView.setText(campaignType);
		timeView.setText(DateUtils.formatDate(this, campaign.beginTime,
				campaign.endTime, true));
		// Once the start time passes, disableJoin is set on the campaign.
		if (System.currentTimeMillis() > campaign.beginTime) {
			campaign.disableJoin = true;
		}
		// A position of exactly 0,0 counts as no location, and tapping the address then only shows
		// a toast.
		if (campaign.latitude != 0 || campaign.longitude != 0) {
			hasLocation = true;
		}

		updateScoreViews();
		if (campaign.isFollow) {
			setFollowedIcon();
		}
		followCountView.setText("围观人数：" + campaign.followCount);
	}

	/**
	 * The score row is hidden before the end time, and after it while the match still awaits
	 * confirmation. Otherwise it sets scoreState for the viewer. Example: a joined non-owner
	 * viewing an ended, confirmed match whose owner's score is pending gets scoreState 1 and the
	 * confirm label.
	 */
	final void updateScoreViews() {
		if (System.currentTimeMillis() < campaign.endTime
				|| (System.currentTimeMillis() > campaign.endTime && campaign.needConfirm)) {
			scoreLayout.setVisibility(View.GONE);
			scoreAEdit.setVisibility(View.GONE);
			scoreBEdit.setVisibility(View.GONE);
		} else {
			scoreLayout.setVisibility(View.VISIBLE);
			scoreAEdit.setVisibility(View.VISIBLE);
			scoreBEdit.setVisibility(View.VISIBLE);
			scoreState = 0;
			if (isOwner) {
				if (campaign.needConfirmScore == false) {
					// A negative ascore means no score was entered yet; 0 or more is a stored
					// score.
					if (campaign.ascore >= 0) {
						scoreButton.setEnabled(true);
						scoreButton.setText("更改赛果");
					} else {
						scoreButton.setEnabled(true);
						// While the owner is editing, the fields are enabled and the "确认赛果" label
						// set in onClick must stay.
						if (scoreAEdit.isEnabled() == false) {
							scoreButton.setText("输入赛果");
						}
					}
				} else {
					scoreButton.setText("对方未确认，修改赛果");
				}
			} else {
				scoreAEdit.setEnabled(false);
				scoreBEdit.setEnabled(false);
				if (campaign.isJoin && campaign.needConfirmScore) {
					scoreState = 1;
					scoreButton.setText("对方已输入赛果，请确认");
				} else {
					scoreState = 2;
					((View) scoreButton.getParent()).setVisibility(View.GONE);
				}
			}
			if (campaign.ascore >= 0) {
				// Stored scores are shown unless a pending score meets scoreState 2, so a
				// non-joined viewer never sees a score that is not yet confirmed.
				if (!campaign.needConfirmScore || scoreState != 2) {
					scoreAEdit.setText(campaign.ascore + "");
					scoreBEdit.setText(campaign.bscore + "");
				}
			}
		}
	}

	/**
	 * Must run before bindListeners, which sets listeners on the views and on menuPopup created
	 * here.
	 */
	protected void initViews() {
		setContentView(R.layout.activity_vs_detail);
		stateView = (TextView) findViewById(R.id.tv_state);
		parentCupView = (TextView) findViewById(R.id.tv_parent_cup);
		themeView = (HandyTextView) findViewById(R.id.tv_theme);
		addressView = (HandyTextView) findViewById(R.id.tv_address);
		scoreLayout = findViewById(R.id.layout_score);
		timeView = (HandyTextView) findViewById(R.id.tv_time);
		ownerNameView = (HandyTextView) findViewById(R.id.tv_owner_name);
		joinButton = (Button) findViewById(R.id.btn_join);
		joinPlaceholder = findViewById(R.id.placeholder);
		detailView = (HandyTextView) findViewById(R.id.tv_detail);
		detailMoreView = findViewById(R.id.tv_more);
		typeView = (HandyTextView) findViewById(R.id.tv_type);
		teamALayout = (LinearLayout) findViewById(R.id.layout_team_a);
		teamBLayout = (LinearLayout) findViewById(R.id.layout_team_b);
		peopleListPopup = new PeopleListPopupWindow(this);
		scoreButton = (Button) findViewById(R.id.btn_set_score);
		chatButton = (Button) findViewById(R.id.btn_chat);
		refreshView = (RefreshView) findViewById(R.id.refreshView);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		imageBar = (LinearLayout) findViewById(R.id.layout_image_bar);
		scoreAEdit = (EditText) findViewById(R.id.edit_score_a);
		scoreBEdit = (EditText) findViewById(R.id.edit_score_b);
		headerLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		headerLayout.setTitleRightImageButton("比赛详情", null, R.drawable.ic_header_vs_more,
				new VsDetailActivity$OnRightImageButtonClickListener(this));
		imagePager = (ScrollViewPager) findViewById(R.id.pager);
		// The menu is 130dp wide, converted to pixels with the screen's metrics.
		menuWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 130, displayMetrics);
		menuYOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 54, displayMetrics);
		rootLayout = findViewById(R.id.layout_root);
		followCountView = (TextView) findViewById(R.id.tv_follow_count);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_follow_count);
		drawable.setBounds(0, 0, (int) (screenDensity * 16), (int) (screenDensity * 16));
		followCountView.setCompoundDrawables(drawable, null, null, null);

		showQuitDialog();
		showCancelDialog();
		// Stays hidden until setupMenu shows it for a match whose status is not 1.
		headerLayout.hideRightBtn();
		menuPopup = new MenuPopupWindow(this, menuWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		loginDialog = Utils.makeLoginDialog(this);
		supportAButton = (Button) findViewById(R.id.btn_support_a);
		supportBButton = (Button) findViewById(R.id.btn_support_b);
	}

	/**
	 * Also assigns c to the campaign field. Checks run in order: pending after start is "召集失败",
	 * pending before start is "待确认", then "待开始", "进行中", and "已结束". Example: not pending, started,
	 * end not reached gives "进行中".
	 */
	public String campaignState(Campaign c) {
		campaign = c;
		String campaignState = "";
		if (campaign.needConfirm
				&& System.currentTimeMillis() > campaign.beginTime) {
			campaignState = "召集失败";
		} else if (campaign.needConfirm) {
			campaignState = "待确认";
		} else if (System.currentTimeMillis() < campaign.beginTime) {
			campaignState = "待开始";
		} else if (System.currentTimeMillis() < campaign.endTime) {
			campaignState = "进行中";
		} else {
			campaignState = "已结束";
		}
		return campaignState;
	}

	protected void bindListeners() {
		joinButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnCancelListener(this);
		ownerNameView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		followCountView.setOnClickListener(this);
		menuPopup.setOnItemClickListener(this);
		scoreButton.setOnClickListener(this);
		parentCupView.setOnClickListener(this);
		scoreAEdit.setOnFocusChangeListener(scoreFocusListener);
		scoreBEdit.setOnFocusChangeListener(scoreFocusListener);
		// The score fields stay read-only until the owner taps the score button.
		scoreAEdit.setEnabled(false);
		scoreBEdit.setEnabled(false);
		supportAButton.setOnClickListener(this);
		supportBButton.setOnClickListener(this);
		headerLayout.setOnLongClickListener(new HeaderLongClickListener());
		imagePager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Stores status 1 and broadcasts type "delete_activity" on "com.message", then closes this
	 * screen.
	 */
	public void deleteLocal() {
		campaign.status = 1;
		dataManager.persistEntity(campaign);
		Intent intent = new Intent();
		intent.setAction("com.message");
		intent.putExtra("type", "delete_activity");
		localBroadcastManager.sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are handled. Code 1 is the contact picker, code 0 the edit
		// screen, and code 10 the club picker.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				ArrayList<People> peopleList = data
						.getParcelableArrayListExtra("peopleList");
				// 推荐给好友
				requestHelper.sendCampaignCardToList(campaign, "推荐你个比赛【"
						+ campaign.theme + "】", peopleList);
				showToast("已分享给好友");
				List<Integer> circleList = data.getIntegerArrayListExtra("circleList");
				List<Integer> groupList = data.getIntegerArrayListExtra("groupList");
				if (circleList != null) {
					for (int i = 0; i < circleList.size(); ++i) {
						requestHelper.recommendToGroup(campaign, "推荐你们一个比赛【"
								+ campaign.theme + "】",
								circleList.get(i), 4);
					}
				}
				if (groupList != null) {
					for (int i = 0; i < groupList.size(); ++i) {
						requestHelper.recommendToGroup(campaign, "推荐你们一个比赛【"
								+ campaign.theme + "】",
								groupList.get(i), 2);
					}
				}
			} else if (requestCode == 0) {
				// Redraws from the local campaign object; nothing is fetched here.
				refreshAll();
			} else if (requestCode == 10) {
				List<Integer> clubList = data.getIntegerArrayListExtra("list");
				if (clubList != null && clubList.size() > 0) {
					// Only the first chosen club becomes side B, and its tile reopens the picker
					// because b is true.
					campaign.bclub = clubList.get(0);
					bClub = dataManager.getClub(campaign.bclub);
					fillClubView(teamBLayout, bClub, true);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Mode 1 (owner): share, recommend, edit (result code 0), reminder, cancel. Mode 2: share,
	 * recommend (only when logged in), and any higher index cancels for an owner or deletes
	 * locally otherwise.
	 */
	@Override
	public void onClick(int index) {
		if (menuMode == 1) {
			if (index == 0) {
				shareCampaign();
			} else if (index == 1) {
				Intent intent = new Intent(this, SelectContactActivity.class);
				intent.putStringArrayListExtra("preList",
						(ArrayList<String>) selectedFriends);
				startActivityForResult(intent, 1);
			} else if (index == 2) {
				Intent intent = new Intent(this, NewVsCreateActivity.class);
				intent.putExtra("id", campaignId);
				if (selectedFriends != null) {
					intent.putStringArrayListExtra("preList",
							(ArrayList<String>) selectedFriends);
				}
				startActivityForResult(intent, 0);
			} else if (index == 3) {
				Intent intent = new Intent(this, AlarmSettingActivity.class);
				intent.putExtra("id", campaignId);
				startActivity(intent);
			} else if (index == 4) {
				cancelDialog.show();
			}
		} else if (menuMode == 2) {
			if (index == 0) {
				shareCampaign();
			} else if (index == 1) {
				if (this.application.isLoggedIn() == false) {
					loginDialog.show();
				} else {
					Intent intent = new Intent(this,
							SelectContactActivity.class);
					intent.putStringArrayListExtra("preList",
							(ArrayList<String>) selectedFriends);
					startActivityForResult(intent, 1);
				}
			} else {
				if (isOwner) {
					cancelDialog.show();
				} else {
					deleteLocal();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until a campaign has been loaded from the cache or a reply.
		if (campaign == null) {
			return;
		}
		if (v == supportAButton) {
			supportTeam(0);
		} else if (v == this.supportBButton) {
			supportTeam(1);
		} else if (v == scoreButton) {
			// The first tap enables the fields. The second tap reads them: an empty field shows a
			// toast, and an unchanged score shows a toast and sends nothing. A non-numeric entry
			// makes parseInt throw, which is caught, so nothing changes.
			if (scoreState == 0) {
				if (!scoreAEdit.isEnabled()) {
					scoreAEdit.setEnabled(true);
					scoreBEdit.setEnabled(true);
					scoreButton.setText("确认赛果");
					scoreAEdit.requestFocus();
				} else {
					String textA = scoreAEdit.getText().toString();
					String textB = scoreBEdit.getText().toString();
					if (TextUtils.isEmpty(textA) || TextUtils.isEmpty(textB)) {
						showToast("请输入有效分数");
						return;
					}
					try {
						int scoreA = Integer.parseInt(textA);
						int scoreB = Integer.parseInt(textB);
						scoreAEdit.clearFocus();
						scoreBEdit.clearFocus();
						scoreAEdit.setEnabled(false);
						scoreBEdit.setEnabled(false);
						scoreButton.setText("更改赛果");
						if (scoreA == campaign.ascore && scoreB == campaign.bscore) {
							showToast("赛果未改变");
						} else {
							setScore(scoreA, scoreB);
						}
					} catch (Exception e) {

					}
				}
			} else {
				submitScore();
			}
		} else if (v == followCountView) {
			followCampaign();
		} else if (v == joinButton) {
			
			// Joining, confirming and quitting are all refused once the start time has passed.
			if (System.currentTimeMillis() > campaign.beginTime) {
				showToast("比赛已经开始了，无法加入。");
				return;
			}

			if (joinAction == 0) {
				confirmVs();
			} else if (joinAction == 1) {
				quitDialog.show();
			} else if (joinAction == 2) {
				if (campaign.aclub == 0) {
					joinVs();
				} else {
					joinClubVs();
				}
			}
		} else if (v == teamALayout) {
			peopleListPopup.showAtLocation(teamALayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
		} else if (v == chatButton) {
			Intent intent = new Intent(this, ActivityChatActivity.class);
			intent.putExtra("campaign", campaign);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("id", campaign.id);
			startActivity(intent);
		} else if (v == ownerNameView) {
			if (owner != null) {
				Intent intent = new Intent(this, ProfileActivity.class);
				intent.putExtra("uid", owner.uid);
				startActivity(intent);
			}
		} else if (v == addressView) {
			if (hasLocation) {
				Intent intent = new Intent(this, MyMapActivity.class);
				intent.putExtra("longitude", campaign.longitude);
				intent.putExtra("latitude", campaign.latitude);
				intent.putExtra("click", false);
				startActivity(intent);
			} else {
				showToast("未知地址，无法在地图上显示");
			}
		} else if (v == detailView) {
			// Shows the whole detail text and hides the "more" marker.
			detailView.setSingleLine(false);
			detailMoreView.setVisibility(View.GONE);
		} else if (v == parentCupView) {
			Intent intent = new Intent(activity, CupDetailActivity.class);
			intent.putExtra("id", campaign.parentId);
			// CLEAR_TOP brings back an existing cup screen in the task instead of stacking a new
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}

	/**
	 * initViews, bindListeners, loadIntent: views must exist before listeners are set and before
	 * loadIntent may draw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
		loadIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver last registered by loadIntent.
		localBroadcastManager.unregisterReceiver(receiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads the screen for the id in the new intent, replacing the receiver.
		loadIntent(intent);
	}

	@Override
	public void onRefresh() {
		if (campaignId != -1) {
			requestCampaignInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the chat count is refreshed after chatting.
		requestMessageCount();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch it is given, so views using it pass nothing further.
		return true;
	}

	/**
	 * Joined users can't support either side. supportState 1 or 2, set by SupportCallback as side
	 * + 1, marks team A or B and disables both buttons. The counts are always written on the
	 * buttons.
	 */
	public void updateSupportState() {
		if (campaign.isJoin) {
			supportAButton.setEnabled(false);
			supportBButton.setEnabled(false);
		} else {
			if (campaign.supportState == 1) {
				supportAButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_supported, 0, 0, 0);
				supportAButton.setEnabled(false);
				supportBButton.setEnabled(false);
			} else if (campaign.supportState == 2) {
				supportBButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_supported, 0, 0, 0);
				supportAButton.setEnabled(false);
				supportBButton.setEnabled(false);
			}
		}
		supportAButton.setText(campaign.supporta + "");
		supportBButton.setText(campaign.supportb + "");
	}

	@Override
	public void sendMessage(int what){
		if(handler != null){
			// obtain reuses a pooled Message targeted at handler; the overload below also fills
			// arg1.
			android.os.Message msg = android.os.Message.obtain(handler, what);
			handler.sendMessage(msg);
		}
	}
	
	public void sendMessage(int what,int arg){
		if(handler != null){
			android.os.Message msg = android.os.Message.obtain(handler, what);
			msg.arg1 = arg;
			handler.sendMessage(msg);
		}
	}

	/** Runs the UPDATE_* codes the reply callbacks post, on the UI thread. */
	class UiHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Codes that arrive before any campaign is loaded are dropped, since every branch
			// reads campaign.
			if (campaign == null)
				return;
			switch (msg.what) {
			case UPDATE_ALL:
				refreshAll();
				break;
			case UPDATE_JOIN_BTN:
				updateJoinButton();
				updateSupportState();
				break;
			case UPDATE_FIELD:
				updateScoreViews();
				break;
			case SHOW_USER_INFO:
				owner = dataManager.findPeople(campaign.uid);
				if (owner != null)
					ownerNameView.setText(owner.name);
				break;
			case UPDATE_TALK_BTN:
				// A count of 0 keeps the button's current label.
				if (msg.arg1 > 0)
					chatButton.setText("讨论(" + msg.arg1 + ")");
				break;
			case UPDATE_CANCEL:
				deleteLocal();
				break;
			case UPDATE_CUP_NAME:
				updateParentView();
				break;
			case UPDATE_BAR:
				updateImageBar();
				break;
			}
		}
	}

	/** Reads a Result reply; a ret of 0 goes to onOk, any other shows the reply's info. */
	abstract class ResultCallback extends NetworkAIDLServiceCallback.Stub {
		@Override
		public void onMessageReceive(String action, byte[] data) {
			MsgProto.Result r = new MsgProto.Result();
			try {
				r.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// A non-zero ret shows the server's info text. On success onOk runs first and the
			// changed campaign is stored afterwards. A reply arriving before any campaign exists
			// is dropped.
			if (r.ret.a() != 0) {
				showMessage(r.info.a());
			} else if (campaign != null) {
				onOk(r);
				dataManager.persistEntity(campaign);
			}
		}

		abstract void onOk(MsgProto.Result r);
	}

	/** side 0 supports team A, 1 team B; the reply's id is that side's new count. */
	class SupportCallback extends ResultCallback {
		final int side;

		SupportCallback(int side) {
			this.side = side;
		}

		void onOk(MsgProto.Result r) {
			// side 0 becomes supportState 1 and side 1 becomes 2, the values updateSupportState
			// checks.
			campaign.supportState = side + 1;
			if (side == 0)
				campaign.supporta = r.id.a();
			else
				campaign.supportb = r.id.a();
			sendMessage(UPDATE_JOIN_BTN);
		}
	}

	/** The other side has to confirm a score the owner set. */
	class SetScoreCallback extends ResultCallback {
		final int a, b;

		SetScoreCallback(int a, int b) {
			this.a = a;
			this.b = b;
		}

		void onOk(MsgProto.Result r) {
			campaign.ascore = a;
			campaign.bscore = b;
			// Marks the score as waiting for the other side, so the owner sees "对方未确认，修改赛果" and a
			// joined opponent gets the confirm button.
			campaign.needConfirmScore = true;
			sendMessage(UPDATE_FIELD);
		}
	}

	class ScoreConfirmCallback extends ResultCallback {
		void onOk(MsgProto.Result r) {
			campaign.needConfirmScore = false;
			sendMessage(UPDATE_FIELD);
		}
	}

	/** The reply's id is the new follower count. */
	class FollowCallback extends ResultCallback {
		void onOk(MsgProto.Result r) {
			campaign.isFollow = true;
			campaign.followCount = r.id.a();
			// UPDATE_ALL reruns fillViews, which sets the followed icon and the new count.
			sendMessage(UPDATE_ALL);
		}
	}

	class ConfirmVsCallback extends ResultCallback {
		void onOk(MsgProto.Result r) {
			campaign.needConfirm = false;
			campaign.isJoin = true;
			sendMessage(UPDATE_ALL);
		}
	}

	/** Joining changes the teams, so the match is fetched again. */
	class JoinVsCallback extends ResultCallback {
		void onOk(MsgProto.Result r) {
			campaign.isJoin = true;
			// Fetches the match again instead of posting a redraw; that reply's UPDATE_ALL redraws
			// with the new teams.
			requestCampaignInfo();
		}
	}

	/**
	 * Club joins handle their reply exactly like person joins.
	 */
	class JoinClubVsCallback extends JoinVsCallback {
	}

	/** The reply's id is the number of messages newer than the one sent. */
	class MessageCountCallback extends ResultCallback {
		void onOk(MsgProto.Result r) {
			sendMessage(UPDATE_TALK_BTN, r.id.a());
		}
	}

	/**
	 * Replies of get_members, the owner lookup, exit_activity and delete_activity.
	 */
	class RefreshCallback extends NetworkAIDLServiceCallback.Stub {
		@Override
		public void onMessageReceive(String action, byte[] data) {
			try {
				// "user_info" stores the owner and posts SHOW_USER_INFO. "delete_result" posts
				// UPDATE_CANCEL on success, which calls deleteLocal. "exit_result" and "user_list"
				// fetch the match again.
				if (action.equals("user_info")) {
					MsgProto.UserInfo ui = new MsgProto.UserInfo();
					ui.mergeFrom(data);
					EntityManager em = application.getEntityManagerFactory().createEntityManager();
					dataManager.saveEntity(em, dataManager.mapPeople(em, ui));
					em.close();
					sendMessage(SHOW_USER_INFO);
				} else if (action.equals("delete_result") || action.equals("exit_result")) {
					MsgProto.Result r = new MsgProto.Result();
					r.mergeFrom(data);
					if (r.ret.a() != 0)
						showMessage(r.info.a());
					else if (action.equals("delete_result"))
						sendMessage(UPDATE_CANCEL);
					else
						requestCampaignInfo();
				} else if (action.equals("user_list")) {
					requestCampaignInfo();
				}
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
		}
	}

	/** Fills and stores the match (or, for parent, its cup) from an activity_info reply. */
	class CampaignInfoCallback extends NetworkAIDLServiceCallback.Stub {
		final boolean parent;

		CampaignInfoCallback(boolean parent) {
			this.parent = parent;
		}

		@Override
		public void onMessageReceive(String action, byte[] data) {
			if (!action.equals("activity_info"))
				return;
			MsgProto.ActivityInfo ai = new MsgProto.ActivityInfo();
			try {
				ai.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
				return;
			}
			EntityManager em = application.getEntityManagerFactory().createEntityManager();
			// Reuses the held object, or builds a new one on first load; the id is copied from the
			// reply before fillCampaign fills the rest.
			Campaign c = parent ? parentCampaign : campaign;
			if (c == null)
				c = new Campaign();
			c.id = ai.id.a();
			dataManager.fillCampaign(em, ai, c);
			em.close();
			if (parent) {
				parentCampaign = c;
				sendMessage(UPDATE_CUP_NAME);
			} else {
				campaign = c;
				sendMessage(UPDATE_ALL);
			}
		}
	}

	/** Stores newly fetched image messages and reloads them for the image bar. */
	class ImageMessageCallback extends NetworkAIDLServiceCallback.Stub {
		@Override
		public void onMessageReceive(String action, byte[] data) {
			MsgProto.Messages ms = new MsgProto.Messages();
			try {
				ms.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// No new images means no query and no redraw.
			if (ms.messages.a().isEmpty())
				return;
			EntityManager em = application.getEntityManagerFactory().createEntityManager();
			for (MsgProto.Msg m : ms.messages.a())
				dataManager.saveEntity(em, dataManager.parseMessage(m));
			// Reloads with the same query as loadIntent, so the bar shows the stored images plus
			// the new ones, newest 200.
			messages = em.query(Message.class, false, "aid=? and toType=3 and contentType=2",
					new String[] { campaignId + "" }, null, null, "id desc", "0,200");
			em.close();
			sendMessage(UPDATE_BAR);
		}
	}

	class PeopleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(VsDetailActivity.this, ProfileActivity.class);
			intent.putExtra("uid", (String) v.getTag());
			startActivity(intent);
		}
	}

	class ClubClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(VsDetailActivity.this, ClubDetailActivity.class);
			intent.putExtra("id", ((ClubInfo) v.getTag()).id);
			startActivity(intent);
		}
	}

	/** Picks the club that answers the challenge (request code 10). */
	class ClubAddClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startActivityForResult(new Intent(VsDetailActivity.this, SelectMyCirclesActivity.class), 10);
		}
	}

	/** Page 0 is the type picture, so the tag n shows imageUrls[n - 1]. */
	class ImageBarClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(VsDetailActivity.this, ImageBrowserActivity.class);
			intent.putExtra("image_type", "url_list");
			intent.putExtra("list", (ArrayList<String>) imageUrls);
			// With pages type, A and B, tapping the page tagged 2 opens imageUrls index 1, which
			// is B.
			intent.putExtra("index", (Integer) v.getTag() - 1);
			startActivity(intent);
		}
	}

	/** A focused score field is cleared for typing; left empty, it falls back to 0. */
	class ScoreFocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText edit = (EditText) v;
			if (hasFocus)
				edit.setText("");
			else if (TextUtils.isEmpty(edit.getText()))
				edit.setText("0");
		}
	}

	class QuitConfirmListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The "exit_result" reply in RefreshCallback fetches the match again on success.
			exitActivity();
		}
	}

	class QuitCancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			quitDialog.dismiss();
		}
	}

	class CancelConfirmListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the owner deletes on the server; its reply then deletes locally. Anyone else
			// only hides the match on this device.
			if (isOwner)
				deleteActivity();
			else
				deleteLocal();
		}
	}

	class CancelCancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			cancelDialog.dismiss();
		}
	}

	/** Shows "更多" only when the detail text is taller than its view. */
	class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		@Override
		public void onGlobalLayout() {
			// Example: 3 lines of 40px plus 20px padding give 140px; against a measured height of
			// 60px the marker shows.
			detailMoreView.setVisibility(detailView.getLineCount() * detailView.getLineHeight()
					+ detailView.getTotalPaddingTop() + detailView.getPaddingBottom() > detailView.getMeasuredHeight()
					? View.VISIBLE : View.GONE);
		}
	}

	class HeaderLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long press, so nothing else reacts to it.
			return true;
		}
	}

	/** Marks the dot of the page shown. */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// updateImageBar adds one dot per page in page order, so the dot index equals the page
			// position.
			for (int i = 0; i < imageBar.getChildCount(); i++)
				imageBar.getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_selected : R.drawable.dot_normal);
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
