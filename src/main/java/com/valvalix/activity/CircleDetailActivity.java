/*
 * Shows one circle: cover, theme, owner, address, detail, members, and the join, chat and map
 * actions. onCreate runs initViews, bindListeners and then initFromIntent. initFromIntent renders
 * any cached campaign for the "id" extra, registers a local receiver and requests fresh info from
 * the server. refreshUi redraws everything from the campaign field and closes the pull-to-refresh,
 * so campaign must be set before it runs. Server calls go through requestHelper with callback
 * objects, and integer codes can be posted to messageHandler through sendMessage. The owner's menu
 * maps item 0 to opening the edit screen and item 1 to the delete dialog.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.BaseApplication;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.message.CircleChatActivity;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.manager.ResourceManager;
import com.valvalix.persistent.EntityManager;
import com.valvalix.popupwindow.MenuPopupWindow;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.SerializeUtils;
import com.valvalix.util.Utils;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.MultiLineLayout;
import com.valvalix.view.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, MenuPopupWindow.OnItemClickListener, RefreshView.OnCancelListener, RefreshView.OnRefreshListener {
    
    /**
     * Created along with the activity, so sendMessage can post to it from the start.
     */
    Handler messageHandler = new CircleDetailHandler(this);
    private ImageView typeBanner;
    HeaderLayout header;
    HandyTextView titleText;
    HandyTextView subtitleText;
    HandyTextView ownerText;
    Button joinButton;
    Campaign campaign;
    People owner;
    private View locationView;
    private HandyTextView addressText;
    private HandyTextView detailText;
    private View mapEntry;
    MultiLineLayout memberLayout;
    int campaignId;
    int pendingCount = 0;
    private ImageView coverImage;
    private RefreshView refreshView;
    int menuWidth;
    int menuOffsetY;
    CircleDetailActivity$MyBroadcastReceiver receiver;
    Button chatButton;
    ImageButton memberButton;
    /**
     * These are the codes that sendMessage posts to messageHandler as the message's what value.
     */
    protected static final int SHOW_USER_INFO = 3;
    protected static final int UPDATE_USER_LIST = 0;
    protected static final int UPDATE_JOIN_BTN = 1;
    protected static final int UPDATE_ALL = 2;
    protected static final int UPDATE_TALK_BTN = 4;
    protected static final int UPDATE_CANCEL = 5;
    protected static final int UPDATE_FIELD = 6;
    List<String> memberIds = null;
    /**
     * Set to true once a cached campaign has been rendered in initFromIntent.
     */
    boolean hasLoaded = false;
    boolean isRefreshing = false;
    boolean isJoining = false;
    boolean isOwner = false;
    /**
     * Set by showDetail from the coordinates, and checked before the map is opened.
     */
    boolean hasLocation = false;
    boolean autoRefresh = true;
    PeopleListPopupWindow peoplePopup;
    MenuPopupWindow menuPopup;
    private BaseDialog loginDialog;
    BaseDialog deleteDialog;
    BaseDialog exitDialog;
    View tipView;
    View placeholderView;
    NotificationManager notificationManager;
    int pageIndex = 1;
    boolean hasMore = true;
    
    /**
     * Builds and stores the dialog without showing it. onClick shows it when a user who has
     * already joined taps the join button.
     */
    private void showExitDialog() {
        exitDialog = BaseDialog.getDialog(
                this, 
                "提示", 
                "确定要退出吗？退出之后就不能收到消息了", 
                "确认", 
                new ConfirmDeleteListener(this), 
                "取消", 
                new CancelDeleteListener(this));
    }
    
    /**
     * Built without showing, like the exit dialog. Menu action 1 shows it.
     */
    private void showDeleteDialog() {
        deleteDialog = BaseDialog.getDialog(this, "提示", "确定要删除圈子吗？", "确认", 
                new ConfirmExitListener(this), "取消", new CancelExitListener(this));
    }
    
    /**
     * Deserializes userbytes into userList only when no list is held yet, so later calls reuse it.
     * Each member gets an inflated item tagged with its uid. With no members, a single "?"
     * placeholder item is shown instead.
     */
    final void showMembers() {
        if(campaign.userList == null && campaign.userbytes != null) {
            campaign.userList = (List<People>) SerializeUtils.unserialize(campaign.userbytes);
        }
        if(campaign.userList != null && campaign.userList.size() > 0) {
            List<People> userList = campaign.userList;
            peoplePopup.setPeopleList(userList);
            memberLayout.removeAllViews();
            for(int i = 0; i < userList.size(); i++) {
                People persona = userList.get(i);
                View userItem = activity.getLayoutInflater().inflate(R.layout.item_member, null);
                TextView nameText = (TextView) userItem.findViewById(R.id.name);
                ImageView image = (ImageView) userItem.findViewById(R.id.image);
                nameText.setText(persona.name);
                memberLayout.addView(userItem);
                drawableManager.showAvatarByUid(persona.uid, image);
                userItem.setTag(persona.uid);
                userItem.setOnClickListener(memberClickListener);
            }
            // Posted 10 ms later, so it runs on the UI thread after all member items have been
            // added.
            memberLayout.postDelayed(new ShowMoreLinkTask(this), 10);
        } else {
            memberLayout.removeAllViews();
            View userItem = activity.getLayoutInflater().inflate(R.layout.item_member, null);
            TextView nameText = (TextView) userItem.findViewById(R.id.name);
            ImageView image = (ImageView) userItem.findViewById(R.id.image);
            nameText.setText("?");
            image.setBackgroundResource(R.drawable.jihao);
            memberLayout.addView(userItem);
        }
    }
    
    /**
     * Status 1 is what deleteLocal writes. For such a circle the menu and the right button are
     * left as they are.
     */
    private void updateButtons() {
        isOwner = userId.equals(campaign.uid);
        if (campaign.status != 1) {
            if (isOwner) {
                // The item order sets the action numbers passed to onClick(int): 0 opens the edit
                // screen and 1 shows the delete dialog.
                menuPopup.setItems(new String[]{"修改", "删除圈子"});
                header.showRightBtn();
            } else {
                header.hideRightBtn();
            }
        }
        // When joining is disabled, the button's visibility is not touched here.
        if (!campaign.disableJoin) {
            joinButton.setVisibility(View.VISIBLE);
            if (campaign.isJoin) {
                joinButton.setText("退出");
            } else {
                joinButton.setText("参加");
            }
        }
    }
    
    final void requestMembers() {
        MsgProto.Id msg = new MsgProto.Id();
        msg.id.set(campaignId);
        requestHelper.sendRequest("get_members", msg.toByteArray(), new CircleActionCallback(this));
    }
    
    /**
     * Reads the newest locally stored message of this circle, ordered by id desc with limit 1, and
     * sends its id. If there is none, it sends 0. The entity manager is closed before the request
     * goes out.
     */
    private void requestMessageCount() {
        MsgProto.GroupMessage message = new MsgProto.GroupMessage();
        message.aid.set(campaignId);
        EntityManager em = application.getEntityManagerFactory().createEntityManager();
        int id = 0;
        List<Message> messages = em.query(Message.class, false, "aid=?", new String[]{campaignId+""}, null, null, "id desc", "1");
        if(messages != null && messages.size() > 0) {
            id = (int) messages.get(0).id;
        }
        em.close();
        
        message.id.set(id);
        requestHelper.sendRequest("get_circle_msg_count", message.toByteArray(), new MemberCountCallback(this));
    }
    
    final void requestCircleInfo() {
        MsgProto.Id idMsg = new MsgProto.Id();
        idMsg.id.set(campaignId);
        // With no cached campaign the time is 0. Otherwise it is the campaign's last updateTime.
        // The message object is also handed to the callback.
        long time = campaign != null ? campaign.updateTime : 0;
        idMsg.time.set(time);
        requestHelper.sendRequest("get_circle_info", idMsg.toByteArray(), new CircleDetailCallback(this, idMsg));
    }
    
    final void requestDelete() {
        MsgProto.Id msg = new MsgProto.Id();
        msg.id.set(campaignId);
        requestHelper.sendRequest("delete_circle", msg.toByteArray(), new CircleActionCallback(this));
    }
    
    private void requestJoin() {
        MsgProto.Id msg = new MsgProto.Id();
        msg.id.set(campaignId);
        requestHelper.sendRequest("join_circle", msg.toByteArray(), new CircleActionCallback(this));
    }
    
    final void requestExit() {
        MsgProto.Id msg = new MsgProto.Id();
        msg.id.set(campaignId);
        requestHelper.sendRequest("exit_circle", msg.toByteArray(), new CircleActionCallback(this));
    }
    
    private View.OnClickListener memberClickListener = new MemberItemClickListener(this);

    public void sendMessage(int type) {
        // Codes are dropped silently if the handler is null.
        if(messageHandler != null) {
            android.os.Message msg = android.os.Message.obtain(messageHandler, type);
            messageHandler.sendMessage(msg);
        }
    }
    
    public void sendMessage(int type, int arg1) {
        if(messageHandler != null) {
            android.os.Message msg = android.os.Message.obtain(messageHandler, type);
            msg.arg1 = arg1;
            messageHandler.sendMessage(msg);
        }
    }
    
    /**
     * Requires campaign to be non-null, since every step reads from it.
     */
    final void refreshUi() {
        showDetail();
        showMembers();
        updateButtons();
        refreshView.onRefreshComplete();
    }
    
    private void showCover() {
        ResourceManager.ListItem item = resourceManager.getCategory(campaign.type);
        if(item != null) {
            // For example, a category key "x" gives DOMAIN + "images/bar_x.jpg", with
            // R.drawable.default_bar as the fallback resource.
            String url = BaseApplication.DOMAIN + "images/bar_" + item.key + ".jpg";
            drawableManager.showAvatarWithResource(url, coverImage, R.drawable.default_bar);
            // Type 11 keeps the banner's existing background. An unknown type, where getCategory
            // returns null, leaves both the cover and the banner unchanged.
            if (campaign.type != 11) {
                typeBanner.setBackgroundDrawable(item.icon);
            }
        }
    }
    
    private void initFromIntent() {
        Intent intent = this.getIntent();
        campaignId = intent.getIntExtra("id", -1);
        // Without an id nothing is loaded from the cache, but the receiver is still registered and
        // info is still requested with id -1.
        if (campaignId != -1) {
            campaign = dataManager.findCampaign(campaignId);
            if (campaign != null) {
                refreshUi();
                hasLoaded = true;
            }
            intent.getBooleanExtra("showToast", false);
        }
        receiver = new CircleDetailActivity$MyBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.message");
        // Registered here and unregistered in onDestroy, so each activity instance holds one
        // registration.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        localBroadcastManager.registerReceiver(receiver, filter);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification whose id equals campaignId is cancelled when the circle is opened.
        notificationManager.cancel(campaignId);
        requestCircleInfo();
    }
    
    @SuppressWarnings("deprecation")
    private void showDetail() {
        // If the owner is not cached, the name is fetched only when the network is up. Offline,
        // the raw uid is shown underlined instead.
        owner = dataManager.findPeople(campaign.uid);
        if(owner != null) {
            ownerText.setText(Html.fromHtml("<u>" + owner.name + "</u>"));
        } else {
            if(application.isNetworkAvailable()) {
                requestHelper.findUserByUidWithCache(campaign.uid, new CircleActionCallback(this));
            } else {
                ownerText.setText(Html.fromHtml("<u>" + campaign.uid + "</u>"));
            }
        }
        // Stroke style with width 3 and fake bold makes the title paint draw outlined, heavier
        // glyphs. The subtitle shows the same theme with its own paint.
        TextPaint tp = titleText.getPaint(); 
        tp.setStrokeWidth(3);
        tp.setStyle(Paint.Style.STROKE); 
        tp.setFakeBoldText(true);
        titleText.setText(campaign.theme);
        subtitleText.setText(campaign.theme);
        addressText.setText(campaign.address);
        
        if(TextUtils.isEmpty(campaign.detail)) {
            detailText.setText("无");
        } else {
            detailText.setText(campaign.detail);
        }
        // Both coordinates at 0 means no location. The map entry is hidden and taps on
        // locationView do nothing.
        if(campaign.latitude == 0 && campaign.longitude == 0) {
            hasLocation = false;
            mapEntry.setVisibility(View.GONE);
        } else {
            hasLocation = true;
            mapEntry.setVisibility(View.VISIBLE);
        }
        // Only the joined case is set here. updateButtons sets both labels and the visibility.
        if(campaign.isJoin) {
            joinButton.setText("退出");
        }
        showCover();
    }
    
    @Override
    protected void initViews() {
        // Unlike the create screen, the layout is set inside initViews, so it must be the first
        // step there.
        setContentView(R.layout.activity_circle_detail);
        titleText = (HandyTextView) this.findViewById(R.id.theme);
        subtitleText = (HandyTextView) this.findViewById(R.id.subtitleText);
        addressText = (HandyTextView) findViewById(R.id.address);
        ownerText = (HandyTextView) findViewById(R.id.ownerText);
        joinButton = (Button) findViewById(R.id.joinButton);
        detailText = (HandyTextView) findViewById(R.id.detail);
        memberLayout = (MultiLineLayout) findViewById(R.id.memberLayout);
        peoplePopup = new PeopleListPopupWindow(this);
        chatButton = (Button) findViewById(R.id.chatButton);
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        mapEntry = findViewById(R.id.map);
        memberButton = (ImageButton) findViewById(R.id.memberButton);
        header = (HeaderLayout) findViewById(R.id.header);
        header.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
        header.setTitleRightImageButton("圈子详情", null, R.drawable.navigationbar_more, 
                new CircleDetailActivity$OnRightImageButtonClickListener(this));
        coverImage = (ImageView) findViewById(R.id.coverImage);
        locationView = findViewById(R.id.locationView);
        typeBanner = (ImageView) this.findViewById(R.id.typeBanner);
        memberLayout.setShowLine(1);
        // Dip values are converted to pixels. At density 2 the menu is 260 px wide and the offset
        // is 108 px.
        menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, displayMetrics);
        menuOffsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, displayMetrics);
        // The cover height is 9/32 of the screen width with integer division: 1080 * 9 / 32 = 303.
        coverImage.getLayoutParams().height = screenWidth * 9 / 32;
        tipView = findViewById(R.id.tipSecond);
        placeholderView = findViewById(R.id.placeholderView);
        showExitDialog();
        showDeleteDialog();
        // The right button starts hidden. updateButtons shows it only for the owner of a circle
        // whose status is not 1.
        header.hideRightBtn();
        menuPopup = new MenuPopupWindow(this, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        loginDialog = Utils.makeLoginDialog(this);
    }
    
    /**
     * Marks the circle with status 1 and persists it rather than removing the record. It then
     * broadcasts "com.message" with type "delete_circle" and closes the screen. This activity's
     * own receiver ignores that type.
     */
    public void deleteLocal() {
        campaign.status = 1;
        dataManager.persistEntity(campaign);
        Intent intent = new Intent();
        intent.setAction("com.message");
        intent.putExtra("type", "delete_circle");
        localBroadcastManager.sendBroadcast(intent);
        finish();
    }
    
    @Override
    protected void bindListeners() {
        joinButton.setOnClickListener(this);
        
        chatButton.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnCancelListener(this);
        ownerText.setOnClickListener(this);
        memberButton.setOnClickListener(this);
        locationView.setOnClickListener(this);
        menuPopup.setOnItemClickListener(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(resultCode) {
            case Activity.RESULT_OK:
                // Request code 1 returns the chosen people as a parcelable list, and the circle
                // card is sent to them. Code 0 only re-renders the current campaign.
                if (requestCode == 1) {
                    ArrayList peoples = data.getParcelableArrayListExtra("peopleList");
                    requestHelper.sendCampaignCardToList(campaign, "推荐你个圈子【" + campaign.theme + "】", peoples);
                    showMessage("已分享给好友");
                } else if(requestCode == 0) {
                    refreshUi();
                }
                break;
        }
    }
    
    @Override
    public void onCancel() {
        // Pending requests are cancelled and the refresh indicator is closed, with nothing left to
        // finish it later.
        cancelAllTasks();
        refreshView.onRefreshComplete();
    }
    
    @Override
    public void onClick(int action) {
        if(action == 1) {
            deleteDialog.show();
        } else if (action == 0) {
            Intent intent = new Intent(this, CircleCreateActivity.class);
            intent.putExtra("id", campaign.id);
            startActivity(intent);
        }
    }
    
    @Override
    public void onClick(View view) {
        // All taps are ignored until a campaign has been loaded from the cache or the server.
        if (campaign == null) {
            return;
        }
        if (view == joinButton) {
            // Joining and leaving both need a login. A guest sees the login dialog instead.
            if(!application.isLoggedIn()) {
                loginDialog.show();
                return;
            }
            // Leaving goes through the confirmation dialog, while joining is sent at once.
            if (campaign.isJoin) {
                exitDialog.show();
            } else {
                requestJoin();
            }
        } else if(view == memberLayout){
            peoplePopup.showAtLocation(memberLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
        } else if (view == chatButton) {
            Intent intent = new Intent(this, CircleChatActivity.class);
            intent.putExtra("campaign", campaign);
            // CLEAR_TOP brings an existing chat activity in the task forward and removes the
            // activities above it, instead of stacking a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", campaign.id);
            startActivity(intent);
        } else if (view == ownerText) {
            // The owner is null while the lookup started in showDetail has not been answered, and
            // the tap then does nothing.
            if (owner != null) {
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("uid", owner.uid);
                startActivity(intent);
            }
        } else if (view == memberButton) {
            peoplePopup.showAtLocation(memberLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
        } else if (view == locationView) {
            if(hasLocation) {
                Intent intent = new Intent(this, MyMapActivity.class);
                intent.putExtra("longitude", campaign.longitude);
                intent.putExtra("latitude", campaign.latitude);
                // The map opens with the "click" extra set to false, unlike the create screen,
                // which starts it for a result.
                intent.putExtra("click", false);
                startActivity(intent);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        initFromIntent();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
    }
    
    @Override
    public void onRefresh() {
        // The refresh is skipped without an id. Nothing here closes the indicator in that case.
        if(campaignId != -1){
            requestCircleInfo();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The message count is requested again each time the screen returns to the foreground.
        requestMessageCount();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the tip and returns true, which consumes the touch so the view gets no further
        // handling of it.
        tipView.setVisibility(View.GONE);
        return true;
    }
    
}
