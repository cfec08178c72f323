/*
 * Shows one campaign, chosen by the "id" intent extra: its text, banner, member grid, progress
 * lines (created, gathered, field confirmed, status) and a role-dependent menu. onCreate runs
 * initViews, bindListeners and initFromIntent in that order. initFromIntent renders any cached
 * Campaign through refreshAll and then asks the server for fresh info. Each server call encodes a
 * MsgProto message and hands it to requestHelper with a callback built over this activity; those
 * callbacks and the Handler drive later UI updates. refreshAll must run fillInfo, refreshMembers
 * and refreshButtons in that order, because later steps read flags the earlier ones set.
 */
package com.valvalix.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.BaseApplication;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.message.ActivityChatActivity;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.manager.ResourceManager;
import com.valvalix.persistent.EntityManager;
import com.valvalix.popupwindow.MenuPopupWindow;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.DateUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.util.SerializeUtils;
import com.valvalix.util.Utils;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.MultiLineLayout;
import com.valvalix.view.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class CampaignDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, 
MenuPopupWindow.OnItemClickListener, RefreshView.OnCancelListener, RefreshView.OnRefreshListener
{
    HeaderLayout headerLayout;
    private ImageView bannerImage;
    private View mapLayout;
    HandyTextView titleShadowText, titleText;
    private HandyTextView addressText, timeText;
    HandyTextView hostText;
    private HandyTextView countText;
    private HandyTextView detailText;
    MultiLineLayout memberLayout;
    Button joinButton;
    Button chatButton;
    private RefreshView refreshView;
    private ImageView typeIcon;
    private View mapButton;
    ImageButton moreButton;
    View bottomLayout;
    
    // progress fields
    HandyTextView createTimeText, gatherText, fieldText, statusText;
    

    /**
     * Stays -1 when the intent carries no "id"; onRefresh then does nothing.
     */
    int campaignId;
    /**
     * Null until a cached copy is found or the server answers. onClick(View) ignores every tap
     * while it is null.
     */
    Campaign campaign;
    PeopleListPopupWindow peopleWindow;
    MenuPopupWindow menuPopupWindow;
    People host;

    BaseDialog quitDialog;
    BaseDialog fieldConfirmDialog;
    BaseDialog cancelDialog;
    private BaseDialog loginDialog;
    
    NotificationManager notificationManager;
    CampaignDetailActivity$MyBroadcastReceiver receiver;
    
    /**
     * Pixel sizes converted from 130 dp and 54 dp in initViews. They set the menu popup's width
     * and vertical offset.
     */
    int menuWidth, menuYOffset;
    int cachedState = 0;
    View tipView;
    
    List<String> selectedUids = null;
    
    /**
     * Set to true only after the cached campaign is rendered in initFromIntent. While it is false,
     * every refreshAll loads the banner again.
     */
    boolean bannerLoaded = false;

    /**
     * gathered is set by refreshMembers and fieldConfirmed by showFieldConfirmed. refreshButtons
     * reads both to choose the status line, so those two must run first.
     */
    boolean gathered = false;
    boolean fieldConfirmed = false;
    /**
     * isOwner is recomputed in refreshButtons and decides what the delete menu item does.
     * hasLocation gates the map button.
     */
    boolean isOwner = false;
    boolean hasLocation = false;
    
    /**
     * Message codes posted to the handler through sendMessage.
     */
    protected static final int UPDATE_USER_LIST = 0;
    protected static final int UPDATE_JOIN_BTN = 1;
    protected static final int UPDATE_ALL = 2;
    protected static final int SHOW_USER_INFO = 3;
    protected static final int UPDATE_TALK_BTN = 4;
    protected static final int UPDATE_CANCEL = 5;
    protected static final int UPDATE_FIELD = 6;
    Handler handler = new CampaignDetailHandler(this);
    
    private View.OnClickListener memberClickListener = new CampaignDetailMemberClickListener(this);
    
    /**
     * Selects the branch in onClick(int). It starts at 1 (the owner's five-item menu before the
     * start time). refreshButtons sets 2 for a non-owner's two-item menu before the start and 3
     * for the single delete item after it.
     */
    int menuMode = 1;
    
    /**
     * A count of -1 means no limit and shows as "不限". Any other count gets the "人" suffix, so 5
     * becomes "5人".
     */
    private String formatMemberCount(int count)
    {
        if (count == -1)
        {
            return "不限";
        }
        else
        {
            return new StringBuilder(String.valueOf(count)).append("人").toString();
        }
    }
    
    /**
     * Renders the field line as done with the confirmation time and sets fieldConfirmed. It also
     * removes the click listener, so the confirm dialog cannot be opened again.
     */
    void showFieldConfirmed(long time)
    {
        fieldText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finish, 0, 0, 0);
        fieldText.setTextColor(getResources().getColor(R.color.lightgreen));
        fieldText.setText("场地确认   " + DateUtils.formatDate(this, time));
        fieldConfirmed = true;
        
        fieldText.setOnClickListener(null);
    }
    
    /**
     * Only builds the quit dialog. onClick(View) shows it when a member who has already joined
     * taps the join button.
     */
    private void showQuitDialog()
    {
        quitDialog = BaseDialog.getDialog(this, "提示", "确定要退出吗？退出之后就不能再参加了~做人不能太纠结", "确认", new CampaignDetailLeaveListener(this), "取消", new CampaignDetailCancelListener(this));
    }
    
    /**
     * Only builds the cancel dialog. It is shown from the owner's menu index 4 or from the delete
     * item when the user is the owner.
     */
    private void showCancelDialog()
    {
        cancelDialog = BaseDialog.getDialog(this, "提示", "确定要取消活动吗？取消活动会通知到所有参加活动的人。", "确认", new CampaignDetailConfirmListener(this), "取消", new CampaignDetailDismissListener(this));
    }

    /**
     * Rebuilds the member grid from campaign.userList. The list is deserialized from userbytes
     * once, the first time it is null. If the list is null or empty, a single "?" placeholder with
     * the default head is shown and gathered is left unchanged.
     */
    final void refreshMembers()
    {
        if (campaign.userList == null && campaign.userbytes != null)
        {
            campaign.userList = (List<People>) SerializeUtils.unserialize(campaign.userbytes);
        }
        if (campaign.userList != null && campaign.userList.size() > 0)
        {
            List<People> userList = campaign.userList;
            peopleWindow.setPeopleList(userList);
            memberLayout.removeAllViews();
            // Each member becomes one grid item showing name and avatar. The member's uid is
            // stored as the view tag, and all items share memberClickListener.
            for (int i = 0; i < userList.size(); i++)
            {
                People people = userList.get(i);
                LayoutInflater inflater = activity.getLayoutInflater();
                View view = inflater.inflate(R.layout.simple_grid_item, null);
                TextView nameText = (TextView) view.findViewById(R.id.theme);
                ImageView avatarImage = (ImageView) view.findViewById(R.id.image);
                nameText.setText(people.name);
                memberLayout.addView(view);
                drawableManager.showAvatarByUid(people.uid, avatarImage);
                view.setTag(people.uid);
                view.setOnClickListener(memberClickListener);
            }
            // Deferred by 10 ms so the runnable runs after this loop has added every child.
            memberLayout.postDelayed(new CampaignDetailExpandRunnable(this), 10);
            // Gathering succeeds when the member count reaches campaign.min. With min 4 and 5
            // members, gathered becomes true and the line shows peopleTime, or the current time
            // when peopleTime is 0.
            if (userList.size() >= campaign.min)
            {
                // 完成召集了
                gatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finish, 0, 0, 0);
                if (campaign.peopleTime != 0)
                {
                    gatherText.setText("完成召集   " + DateUtils.formatDate(this, campaign.peopleTime));
                }
                else
                {
                    gatherText.setText("完成召集   " + DateUtils.formatDate(this, System.currentTimeMillis()));
                }
                gathered = true;
            }
            else
            {
                gatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
                gatherText.setText("完成召集");
                gathered = false;
            }
        }
        else
        {
            memberLayout.removeAllViews();
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.simple_grid_item, null);
            TextView nameText = (TextView) view.findViewById(R.id.theme);
            ImageView avatarImage = (ImageView) view.findViewById(R.id.image);
            nameText.setText("?");
            avatarImage.setBackgroundResource(R.drawable.default_head);
            memberLayout.addView(view);
        }
    }
    
    /**
     * Sets the menu, join label, field line and status text from campaign state, the current user
     * and the clock. It must run after fillInfo (which may set disableJoin) and refreshMembers
     * (which sets gathered).
     */
    private void refreshButtons()
    {
        isOwner = (userId.equals(campaign.uid));
        // Status 1 is what deleteLocal writes. For such a campaign the right menu button stays
        // hidden and the menu is not filled.
        if (campaign.status != 1)
        {
            // Before the start time the owner gets five items and others get two. After it,
            // everyone gets only the delete item.
            if (System.currentTimeMillis() < campaign.beginTime)
            {
                if (isOwner)
                {
                    menuPopupWindow.setItems(new String[]
                            { "分享活动", "推荐给球友", "修改活动", "设置提醒", "取消活动" });
                }
                else
                {
                    menuPopupWindow.setItems(new String[]
                            { "分享活动", "推荐给球友" });
                    menuMode = 2;
                }
            }
            else
            {
                menuPopupWindow.setItems(new String[]
                        { "删除活动" });
                menuMode = 3;
            }
            headerLayout.showRightBtn();
        }
        
        // disableJoin is forced true by fillInfo once the start time has passed. The label toggles
        // between quit and join according to isJoin.
        if (!campaign.disableJoin)
        {
            joinButton.setVisibility(View.VISIBLE);
            if (campaign.isJoin)
            {
                joinButton.setText("退出");
            }
            else
            {
                joinButton.setText("参加");
            }
        }
        
        // 场地确认
        if (campaign.fieldTime > 0)
        {
            // A positive fieldTime means the field is already confirmed. Otherwise only the owner,
            // before the start, gets an underlined label that opens the confirm dialog.
            showFieldConfirmed(campaign.fieldTime);
        }
        else if (isOwner && System.currentTimeMillis() < campaign.beginTime)
        {
            fieldText.setText(Html.fromHtml("<u>场地确认</u>"));
            fieldText.setTextColor(getResources().getColor(R.color.tab_label_a));
            fieldText.setOnClickListener(this);
            
            // 场地确认的提示
            if (isOwner)
            {
                // The "field_tip" preference flips to false before the tip is shown, so the tip
                // appears at most once. Any touch on it hides it through onTouch.
                if (preferences.getBoolean("field_tip", true))
                {
                    preferences.edit().putBoolean("field_tip", false).commit();
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setOnTouchListener(this);
                }
            }
        }
        
        // 文字
        if (System.currentTimeMillis() > campaign.beginTime)
        {
            // After the start, the status reads "normal" only when both gathering and the field
            // are confirmed. If userList is still null, no status is written.
            if (gathered && fieldConfirmed)
            {
                statusText.setText("活动正常举行");
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finish, 0, 0, 0);
            }
            else if (campaign.userList != null)
            {
                statusText.setText("召集失败，活动取消");
            }
        }
    }

    /**
     * Sends only the campaign id to "confirm_field".
     */
    final void confirmField()
    {
        MsgProto.Id id = new MsgProto.Id();
        id.id.set(campaignId);
        
        byte[] buf = id.toByteArray();
        requestHelper.sendRequest("confirm_field", buf, new CampaignDetailResultCallback(this));
    }

    /**
     * Built once in initViews and shown when fieldText is tapped.
     */
    private void createFieldConfirmDialog()
    {
        fieldConfirmDialog = BaseDialog.getDialog(this, "提示", "确认场地已经预定成功?", "确认", new CampaignDetailQuitListener(this), "取消", 
                new DismissDialogListener(this));
    }
    
    final void requestMembers()
    {
        MsgProto.Id id = new MsgProto.Id();
        id.id.set(campaignId);
        
        byte[] buf = id.toByteArray();
        requestHelper.sendRequest("get_members", buf, new CampaignDetailDataCallback(this));
    }
    
    /**
     * Finds the highest local message id for this campaign (query aid, newest first, limit 1), or
     * 0 when there is none. It sends that id with the campaign id to "get_activity_msg_count".
     * onResume calls it each time.
     */
    private void loadMessageCount()
    {
        MsgProto.GroupMessage groupMessage = new MsgProto.GroupMessage();
        groupMessage.aid.set(campaignId);
        
        EntityManager em = application.getEntityManagerFactory().createEntityManager();
        List<Message> messageList = em.query(Message.class, false, "aid=?", new String[]
                { campaignId + "" }, null, null, "id desc", "1");
        int messageId = 0;
        if (messageList != null && messageList.size() > 0)
        {
            Message message = messageList.get(0);
            messageId = (int) message.id;
        }
        em.close();
        groupMessage.id.set(messageId);
        
        byte[] buf = groupMessage.toByteArray();
        requestHelper.sendRequest("get_activity_msg_count", buf, new CommentCountCallback(this));
    }

    /**
     * Sends the id with the cached campaign's updateTime, or 0 when nothing is cached. It is
     * called from initFromIntent, onRefresh and the broadcast receiver.
     */
    final void requestActivityInfo()
    {
        MsgProto.Id id = new MsgProto.Id();
        id.id.set(campaignId);
        long time = campaign != null ? campaign.updateTime : 0;
        id.time.set(time);
        
        byte[] buf = id.toByteArray();
        requestHelper.sendRequest("get_activity_info", buf, new ActivityInfoCallback(this, id));
    }
    
    final void requestDelete()
    {
        MsgProto.Id id = new MsgProto.Id();
        id.id.set(campaignId);
        
        byte[] buf = id.toByteArray();
        requestHelper.sendRequest("delete_activity", buf, new CampaignDetailDataCallback(this));
    }
    
    private void requestJoin()
    {
        MsgProto.Id id = new MsgProto.Id();
        id.id.set(campaignId);
        
        byte[] buf = id.toByteArray();
        requestHelper.sendRequest("join_activity", buf, new CampaignDetailDataCallback(this));
    }

    final void requestExit()
    {
        MsgProto.Id id = new MsgProto.Id();
        id.id.set(campaignId);
        
        byte[] buf = id.toByteArray();
        requestHelper.sendRequest("exit_activity", buf, new CampaignDetailDataCallback(this));
    }
    
    /**
     * Assumes campaign is non-null. It ends the pull-to-refresh indicator after redrawing.
     */
    final void refreshAll()
    {
        fillInfo();
        refreshMembers();
        refreshButtons();
        refreshView.onRefreshComplete();
        
        if (!bannerLoaded)
        {
            loadBanner();
        }
    }

    private void loadBanner()
    {
        // The banner URL is built as DOMAIN + "images/bar_" + imageName + ".jpg", with
        // default_banner as the fallback image. Type 11 keeps its layout icon, and other types
        // take the item's drawable.
        ResourceManager.ListItem item = resourceManager.getListItem(campaign.type);
        if (item != null)
        {
            drawableManager.showAvatarWithResource(BaseApplication.DOMAIN + "images/bar_" + item.imageName + ".jpg", bannerImage, R.drawable.default_banner);
            if (campaign.type != 11)
            {
                typeIcon.setBackgroundDrawable(item.drawable);
            }
        }
    }
    
    private void initFromIntent()
    {
        Intent intent = getIntent();
        // A missing id gives -1. The cache lookup and first render are skipped, but the receiver
        // is still registered and info is still requested.
        campaignId = intent.getIntExtra("id", -1);
        if (campaignId != -1)
        {
            campaign = dataManager.findCampaign(campaignId);
            if (campaign != null)
            {
                refreshAll();
                bannerLoaded = true;
            }
            intent.getBooleanExtra("showToast", false);
        }
        receiver = new CampaignDetailActivity$MyBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();// 创建IntentFilter对象
        intentFilter.addAction("com.message");
        localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears the notification posted under this campaign's id as its notification id.
        notificationManager.cancel(campaignId);
        
        requestActivityInfo();
    }

    private void fillInfo()
    {
        // The host's name comes from the local cache. If the host is unknown, it is fetched when
        // the network is available; offline, the raw uid is shown instead.
        host = dataManager.findPeople(campaign.uid);
        if (host != null)
        {
            hostText.setText(Html.fromHtml("<u>" + host.name + "</u>"));
        }
        else
        {
            if (application.isNetworkAvailable())
            {
                requestHelper.findUserByUidWithCache(campaign.uid, new CampaignDetailDataCallback(this));
            }
            else
            {
                hostText.setText(Html.fromHtml("<u>" + campaign.uid + "</u>"));
            }
        }
        // titleText draws an outlined version (3 px stroke, fake bold) of the same theme that
        // titleShadowText shows plainly.
        titleText.getPaint().setStrokeWidth(3);
        titleText.getPaint().setStyle(Paint.Style.STROKE);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(campaign.theme);
        titleShadowText.setText(campaign.theme);
        addressText.setText(campaign.address);
        if (TextUtils.isEmpty(campaign.detail))
        {
            detailText.setText("无");
        }
        else
        {
            detailText.setText(campaign.detail);
        }
        countText.setText("活动最少" + formatMemberCount(campaign.min) + "  最多" + formatMemberCount(campaign.max));
        timeText.setText(DateUtils.formatDate(this, campaign.beginTime, campaign.endTime, true));
        
        // This mutates the cached campaign object, so joining stays disabled for the rest of this
        // screen once the start time has passed.
        if (System.currentTimeMillis() > campaign.beginTime)
        {
            campaign.disableJoin = true;
        }
        if (campaign.disableJoin)
        {
            joinButton.setVisibility(View.GONE);
        }
        // A latitude and longitude of exactly 0,0 are treated as "no location", which hides the
        // map section and disables the map button.
        if (campaign.latitude == 0 && campaign.longitude == 0)
        {
            hasLocation = false;
            mapLayout.setVisibility(View.GONE);
        }
        else
        {
            hasLocation = true;
            mapLayout.setVisibility(View.VISIBLE);
        }
        createTimeText.setText("发起活动   " + DateUtils.formatDate(this, campaign.createTime));
    }
    
    private void shareActivity()
    {
        Intent intent = new Intent(this, ShareActivity.class);
        // Takes a screenshot and saves it to storage. The saved photo is compressed and turned
        // into bytes, which ShareActivity receives along with the theme, the campaign link and a
        // place-and-time summary.
        byte[] b = PhotoUtils.bmpToByteArray(PhotoUtils.CompressionPhoto(100, PhotoUtils.savePhotoToSDCard(PhotoUtils.takeScreenShot(this)), 1), true);
        intent.putExtra("bytes", b);
        intent.putExtra("title", "分享活动");
        intent.putExtra("shareTitle", campaign.theme);
        intent.putExtra("url", "http://www.sportsmeet.example/activity.php?" + campaignId);
        intent.putExtra("desc", "地点：" + campaign.address + "\n时间：" + DateUtils.formatDate(this, campaign.beginTime));
        startActivity(intent);
    }

    @Override
    protected void initViews()
    {
        setContentView(R.layout.activity_detail);
        titleText = (HandyTextView) findViewById(R.id.title);
        titleShadowText = (HandyTextView) findViewById(R.id.title_shadow);
        addressText = (HandyTextView) findViewById(R.id.address);
        timeText = (HandyTextView) findViewById(R.id.time);
        hostText = (HandyTextView) findViewById(R.id.host);
        joinButton = (Button) findViewById(R.id.join);
        detailText = (HandyTextView) findViewById(R.id.detail);
        countText = (HandyTextView) findViewById(R.id.count);
        memberLayout = (MultiLineLayout) findViewById(R.id.grid);
        peopleWindow = new PeopleListPopupWindow(this);
        chatButton = (Button) findViewById(R.id.talk);
        
        refreshView = (RefreshView) findViewById(R.id.refresh_list);
        
        mapLayout = findViewById(R.id.map_layout);
        moreButton = (ImageButton) findViewById(R.id.more);
        headerLayout = (HeaderLayout) findViewById(R.id.header);
        headerLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
        headerLayout.setTitleRightImageButton("活动详情", null, R.drawable.logo, new CampaignDetailActivity$OnRightImageButtonClickListener(this));
        bannerImage = (ImageView) findViewById(R.id.banner);
        mapButton = findViewById(R.id.map_button);
        
        typeIcon = (ImageView) findViewById(R.id.type_icon);
        
        memberLayout.setShowLine(1);
        
        menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130,
                displayMetrics);
        menuYOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54,
                displayMetrics);
        
        // Banner height is 9/32 of the screen width. On a 1080 px wide screen that is 9720 / 32 =
        // 303 px after integer division.
        bannerImage.getLayoutParams().height = screenWidth * 9 / 32;
        
        createTimeText = (HandyTextView) findViewById(R.id.create_time);
        gatherText = (HandyTextView) findViewById(R.id.gather_time);
        fieldText = (HandyTextView) findViewById(R.id.field_time);
        statusText = (HandyTextView) findViewById(R.id.status);
        
        createTimeText.setCompoundDrawablePadding((int)(5 * screenDensity));
        gatherText.setCompoundDrawablePadding((int)(5 * screenDensity));
        fieldText.setCompoundDrawablePadding((int)(5 * screenDensity));
        statusText.setCompoundDrawablePadding((int)(5 * screenDensity));
        
        tipView = findViewById(R.id.tip_icon);
        
        bottomLayout = findViewById(R.id.bottom_layout);
        
        // All three dialogs are built here, once, and only shown later.
        showQuitDialog();
        createFieldConfirmDialog();
        showCancelDialog();

        // The right menu button stays hidden until refreshButtons finds a campaign whose status is
        // not 1.
        headerLayout.hideRightBtn();
        
        menuPopupWindow = new MenuPopupWindow(this, menuWidth, LayoutParams.WRAP_CONTENT);
        
        loginDialog = Utils.makeLoginDialog(this);
    }
    
    /**
     * Marks the campaign as status 1 locally and persists it. It then broadcasts "delete_activity"
     * on "com.message" and closes the screen; this screen's own receiver ignores that type.
     */
    public void deleteLocal()
    {
        campaign.status = 1;
        dataManager.persistEntity(campaign);
        
        Intent intent = new Intent();
        intent.setAction("com.message");
        intent.putExtra("type", "delete_activity");
        localBroadcastManager.sendBroadcast(intent);

        finish();
    }
    
    @Override
    protected void bindListeners()
    {
        joinButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnCancelListener(this);
        hostText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        menuPopupWindow.setOnItemClickListener(this);
        headerLayout.setOnLongClickListener(new CampaignDetailLongClickListener(this));
    }

    /**
     * Request code 1 returns from the contact picker and 0 from the campaign editor. Results other
     * than RESULT_OK are ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (resultCode)
        {
        case RESULT_OK:
            if (requestCode == 1)
            {
                ArrayList<People> uidList = data.getParcelableArrayListExtra("peopleList"); 
                // Selected people get a campaign card directly. Each selected circle id is then
                // sent a message with toType 4, and each group id with toType 2.
                requestHelper.sendCampaignCardToList(campaign, "推荐你个活动【" + campaign.theme + "】", uidList);
    
                showMessage("已分享给好友");
                
                List<Integer> circleList = data.getIntegerArrayListExtra("circleList");
                List<Integer> groupList = data.getIntegerArrayListExtra("groupList");
                
                for (int i = 0; circleList != null && i < circleList.size(); i ++)
                {
                    sendMsg("推荐你们一个活动【" + campaign.theme + "】", circleList.get(i), 4);
                }
                for (int i = 0; groupList != null && i < groupList.size(); i ++)
                {
                    sendMsg("推荐你们一个活动【" + campaign.theme + "】", groupList.get(i), 2);
                }
            }
            else if (requestCode == 0)
            {
                // Redraws from the current campaign object without asking the server again.
                refreshAll();
            }
            break;
        default:
        }
    }

    /**
     * Pull-to-refresh was cancelled: all pending tasks are cancelled and the indicator is stopped.
     */
    @Override
    public void onCancel()
    {
        cancelAllTasks();
        refreshView.onRefreshComplete();
    }

    /**
     * index is the position in the item array that refreshButtons set for the current menuMode.
     */
    @Override
    public void onClick(int index)
    {
        if (menuMode == 1)
        {
            if (index == 0)
            {
                shareActivity();
            }
            else if (index == 1)
            {
                Intent intent = new Intent(this, SelectContactActivity.class);
                intent.putStringArrayListExtra("preList", (ArrayList<String>) selectedUids);
                startActivityForResult(intent, 1);
            }
            else if (index == 2)
            {
                // 修改活动
                Intent intent = new Intent(this, CampaignCreateActivity.class);
                intent.putExtra("id", campaignId);
                if (selectedUids != null)
                {
                    intent.putStringArrayListExtra("preList", (ArrayList<String>) selectedUids);
                }
                startActivityForResult(intent, 0);
            }
            else if (index == 3)
            {
                Intent intent = new Intent(this, AlarmSettingActivity.class);
                intent.putExtra("id", campaignId);
                startActivity(intent);
            }
            else if (index == 4)
            {
                cancelDialog.show();
            }
        }
        else if (menuMode == 2)
        {
            if (index == 0)
            {
                shareActivity();
            }
            else if (index == 1)
            {
                // Non-owners must be logged in to recommend the campaign. The owner's branch has
                // no such check.
                if (!application.isLoggedIn())
                {
                    loginDialog.show();
                }
                else
                {
                    Intent intent = new Intent(this, SelectContactActivity.class);
                    intent.putStringArrayListExtra("preList", (ArrayList<String>) selectedUids);
                    startActivityForResult(intent, 1);
                }
            }
        }
        else
        {
            // For the delete item, the owner goes through the cancel dialog. Anyone else only
            // deletes the local copy.
            if (isOwner)
            {
                cancelDialog.show();
            }
            else
            {
                deleteLocal();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        if (campaign != null)
        {
            if (view == joinButton)
            {
                // Users who are not logged in see the login dialog. Members who have joined get
                // the quit confirmation, and everyone else sends a join request immediately.
                if (!application.isLoggedIn())
                {
                    loginDialog.show();
                }
                else if (campaign.isJoin)
                {
                    quitDialog.show();
                }
                else
                {
                    requestJoin();
                }
            }
            else if (view == memberLayout)
            {
                peopleWindow.showAtLocation(memberLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
            }
            else if (view == chatButton)
            {
                Intent intent = new Intent(this, ActivityChatActivity.class);
                intent.putExtra("campaign", campaign);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("id", campaign.id);
                startActivity(intent);
            }
            else if (view == hostText)
            {
                if (host != null)
                {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra("uid", host.uid);
                    startActivity(intent);
                }
            }
            else if (view == fieldText)
            {
                fieldConfirmDialog.show();
            }
            else if (view == moreButton)
            {
                // The more button opens the same member list popup as the grid.
                peopleWindow.showAtLocation(memberLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);
            }
            else if (view == mapButton)
            {
                if (hasLocation)
                {
                    Intent intent = new Intent(this, MyMapActivity.class);
                    intent.putExtra("longitude", campaign.longitude);
                    intent.putExtra("latitude", campaign.latitude);
                    intent.putExtra("click", false);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initViews must come before bindListeners, which attaches to those views. initFromIntent
        // comes last because refreshAll writes to the views and the menu.
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        initFromIntent();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initFromIntent.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onRefresh()
    {
        if (campaignId != -1)
        {
            requestActivityInfo();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        loadMessageCount();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        tipView.setVisibility(View.GONE);
        return true;
    }

    boolean autoRefresh = true;
    
    /**
     * Raises bottomLayout to sit near fieldText unless fieldText is already within 50 dp of the
     * screen bottom. For example, with a 1920 px screen, density 3 and fieldText at y=1500, the
     * threshold is 1770, so bottomMargin becomes 1920 - 1500 - 60 = 360.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus)
        {
            int[] locations = new int[2];
            fieldText.getLocationOnScreen(locations);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            if (!(locations[1] > screenHeight - 50 * screenDensity))
            {
                params.bottomMargin = (int) (screenHeight - locations[1] - 20 * screenDensity);
            }
        }
    }

    /**
     * Posts a bare code to the handler; the second overload also carries arg in arg1. Both do
     * nothing when handler is null.
     */
    public void sendMessage(int action)
    {
        if (handler != null)
        {
            android.os.Message message = android.os.Message.obtain(handler, action);
            handler.sendMessage(message);
        }
    }
    
    public void sendMessage(int action, int arg)
    {
        if (handler != null)
        {
            android.os.Message message = android.os.Message.obtain(handler, action);
            message.arg1 = arg;
            handler.sendMessage(message);
        }
    }
    
    /**
     * Sends a type-3 message carrying a campaign card (action 2, campaign id, type as icon, theme,
     * place-and-time summary) to circle or group aid. toType is 4 for a circle or 2 for a group,
     * as passed by onActivityResult. If the sender is not cached, their uid doubles as their name.
     * The callback is null, so the reply is not handled.
     */
    public void sendMsg(String msg, int aid, int toType)
    {
        String uid = application.getAccount();
        People user = application.getDataManager().findPeople(uid);
        if (user == null)
        {
            user = new People();
            user.uid = uid;
            user.name = uid;
        }

        MsgProto.Msg message = new MsgProto.Msg();
        message.from.set(uid);
        message.totype.set(toType);
        message.name.set(user.name);
        message.msg.set(msg);
        message.time.set(System.currentTimeMillis());
        message.type.set(3);
        
        message.aid.set(aid);
        
        MsgProto.Card card = new MsgProto.Card();
        card.action.set(2);
        card.id.set(campaign.id);
        card.icon_id.set(campaign.type);
        card.title.set(campaign.theme);
        card.summary.set("地点：" + campaign.address + "\n时间：" + DateUtils.formatDate(application, campaign.beginTime));
        message.card.set(card);
        
        byte[] buf = message.toByteArray();
        requestHelper.sendRequest("msg", buf, null);
    }
}
