/*
 * Shows one match between side A and side B in a dialog: its time, its place, the two sides (two
 * clubs or two lists of people), the support counts, and the score with its entry and confirmation
 * steps. The campaign is taken from the DataManager cache; when it is not cached, a
 * get_activity_info request is sent and the reply fills a Campaign. Replies to set_score, support
 * and the info query change only the shared campaign field and then post UPDATE_ALL, and a confirm
 * reply sends a new info query instead. The handler answers UPDATE_ALL by calling refresh, which
 * rebuilds the header, teams, score area and support buttons from that field. Every click
 * registered here comes back to onClick, which opens the map or edit screens, sends support
 * requests, or runs the score entry and confirm flow.
 */
package com.valvalix.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalix.BaseApplication;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.ClubDetailActivity;
import com.valvalix.activity.MyMapActivity;
import com.valvalix.activity.NewVsCreateActivity;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.People;
import com.valvalix.manager.DataManager;
import com.valvalix.manager.DrawableManager;
import com.valvalix.manager.RequestHelper;
import com.valvalix.manager.ResourceManager;
import com.valvalix.persistent.EntityManager;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.DateUtils;
import com.valvalix.util.SerializeUtils;
import com.valvalix.view.HandyTextView;

import java.util.List;

public class VsDetailDialog extends BaseDialog
{
    /**
     * The only message code the handler acts on; it makes the handler call refresh.
     */
    protected static final int UPDATE_ALL = 1;

    protected DrawableManager drawableManager;

    protected ResourceManager resourceManager;

    protected DataManager dataManager;

    protected RequestHelper requestHelper;

    protected String myUid;

    private HandyTextView timeText;

    private HandyTextView addressText;

    private LinearLayout ateamLayout;

    private LinearLayout bteamLayout;

    PeopleListPopupWindow peopleListPopup;

    ClubInfo aclub;

    ClubInfo bclub;

    Button supportAButton;

    Button supportBButton;

    EditText ascoreEdit;

    EditText bscoreEdit;

    private View scoreLayout;

    Button scoreButton;

    /**
     * Set to true by loadTeams when the current user is in side B or owns club B; nothing in the
     * dialog clears it.
     */
    private boolean bJoined;

    private boolean aJoined = false;

    /**
     * Stays null until loadCampaign finds it in the cache or an info reply creates it. refresh and
     * its helpers read it without a null check, so they may run only after it is set.
     */
    Campaign campaign;

    /**
     * Recomputed on each refresh by comparing myUid with campaign.uid.
     */
    boolean isOwner = false;

    /**
     * 0 sends a score button click into the edit-and-save flow, and any other value sends it to
     * confirmScore. updateScoreState sets 1 for a participant asked to confirm and 2 for a viewer.
     */
    int scoreState = 0;

    /**
     * -1 means there is nothing to load, and loadCampaign does nothing.
     */
    int campaignId;

    /**
     * When false, the handler drops queued UPDATE_ALL messages without refreshing.
     */
    boolean active = true;

    /**
     * Focusing a score field empties it so a fresh number can be typed. Leaving it empty puts back
     * "0". For example, focusing a field that shows "3" and leaving without typing leaves "0", so
     * the parse in onClick does not see an empty field that was left blank this way.
     */
    OnFocusChangeListener focusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange( View v, boolean hasFocus )
        {
            EditText et = (EditText)v;
            if( hasFocus )
            {
                et.setText("");
            }
            else
            {
                String s = et.getText().toString();
                if( TextUtils.isEmpty(s) )
                {
                    et.setText("0");
                }
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it runs refresh on the looper of the thread
     * that built the dialog. This lets network callbacks change the views only by way of
     * postMessage.
     */
    Handler handler = new Handler() {
        public void handleMessage( android.os.Message msg )
        {
            if( !active )
            {
                return;
            }
            switch( msg.what )
            {
                case UPDATE_ALL:
                    refresh();
                    break;
            }
        }
    };

    /**
     * The views are looked up before loadCampaign because a cache hit calls refresh at once, and
     * refresh writes into those views. Listeners are bound only after that first load.
     */
    public VsDetailDialog( Context ctx, int id )
    {
        super(ctx);
        context = ctx;
        setCustomView(R.layout.vsdetail_view);
        setTitle("比赛详情");
        this.campaignId = id;
        // The account id that every ownership and membership check in this dialog compares
        // against.
        myUid = BaseApplication.app.getAccount();
        drawableManager = BaseApplication.app.getDrawableManager();
        resourceManager = BaseApplication.app.getResourceManager();
        dataManager = BaseApplication.app.getDataManager();
        requestHelper = BaseApplication.app.getRequestHelper();
        // Clicks on closeView end up in onClick, which dismisses the dialog.
        closeView.setVisibility(View.VISIBLE);

        timeText = (HandyTextView)findViewById(R.id.time_text);
        addressText = (HandyTextView)findViewById(R.id.address_text);
        ateamLayout = (LinearLayout)findViewById(R.id.ateam_layout);
        bteamLayout = (LinearLayout)findViewById(R.id.bteam_layout);
        // One popup is shared by both sides; showTeam replaces its list each time it is called
        // with a non-empty list.
        peopleListPopup = new PeopleListPopupWindow(context);
        supportAButton = (Button)findViewById(R.id.support_a_button);
        supportBButton = (Button)findViewById(R.id.support_b_button);
        ascoreEdit = (EditText)findViewById(R.id.ascore_edit);
        bscoreEdit = (EditText)findViewById(R.id.bscore_edit);
        scoreLayout = findViewById(R.id.score_layout);
        scoreButton = (Button)findViewById(R.id.score_button);
        
        loadCampaign();
        bindListeners();
    }

    /**
     * Sends the campaign id and both scores as a ThreeInt under "set_score". Only a "result" reply
     * with code 0 copies the scores into the campaign and requests a refresh. Any other action or
     * a nonzero code leaves the campaign as it was, and parse errors are only printed.
     */
    private void setScore( final int ascore, final int bscore )
    {
        MsgProto.ThreeInt ti = new MsgProto.ThreeInt();
        ti.int1.set(campaignId);
        ti.int2.set(ascore);
        ti.int3.set(bscore);
        requestHelper.sendRequest("set_score", ti.toByteArray(), new NetworkAIDLServiceCallback.Stub() {
            @Override
            public void onMessageReceive( String action, byte[] data )
            {
                try
                {
                    MsgProto.Result jo = new MsgProto.Result();
                    if( action.equals("result") )
                    {
                        jo.mergeFrom(data);
                        int resultCode = jo.ret.a();
                        if( resultCode == 0 )
                        {
                            campaign.ascore = ascore;
                            campaign.bscore = bscore;
                            // Only the score section changes; the full campaign is not re-fetched.
                            postMessage(UPDATE_ALL);
                        }
                    }
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the layout's contents with a single row. A null club gives a "?" row with the
     * default head image. When isOwner is true the row gets no click handler, but both calls in
     * loadTeams pass false, so club rows are always clickable.
     */
    private void showClub( LinearLayout lineLayout, ClubInfo club, boolean isOwner )
    {
        if( club != null )
        {
            lineLayout.removeAllViews();
            View lineView = getLayoutInflater().inflate(R.layout.team_item_layout, null);
            TextView nameText = (TextView)lineView.findViewById(R.id.name_text);
            ImageView headImage = (ImageView)lineView.findViewById(R.id.head_image);
            nameText.setText(club.theme);
            lineLayout.addView(lineView);
            // The club type's default icon is passed so the row has an image when the avatar
            // cannot be shown.
            drawableManager.showAvatarWithResource(club.avatarUrl, headImage, resourceManager.getTypeInfo(club.type).defaultIcon);
            // The club is stored as the row's tag, and the click handler reads it back from the
            // clicked view.
            lineView.setTag(club);
            if( !isOwner )
            {
                lineView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick( View view )
                    {
                        ClubInfo clickedClub = (ClubInfo)view.getTag();
                        Intent intent = new Intent(context, ClubDetailActivity.class);
                        intent.putExtra("id", clickedClub.id);
                        // The club detail screen receives both the id and the whole club in
                        // serialized form.
                        intent.putExtra("club", SerializeUtils.serialize(clickedClub));
                        context.startActivity(intent);
                    }
                });
            }
        }
        else
        {
            lineLayout.removeAllViews();
            View lineView = getLayoutInflater().inflate(R.layout.team_item_layout, null);
            TextView nameText = (TextView)lineView.findViewById(R.id.name_text);
            ImageView headImage = (ImageView)lineView.findViewById(R.id.head_image);
            nameText.setText("?");
            headImage.setBackgroundResource(R.drawable.kb_head);
            lineLayout.addView(lineView);
        }
    }

    /**
     * Draws one row per person, with their name and avatar. A null or empty list gives a single
     * "?" placeholder row. Because both sides pass through here, the shared popup ends with side
     * B's list when B is non-empty, and otherwise with A's list if A is non-empty.
     */
    private void showTeam( LinearLayout lineLayout, List<People> alist )
    {

        if( alist != null && alist.size() > 0 )
        {
            peopleListPopup.setPeopleList(alist);
            lineLayout.removeAllViews();
            for( int i = 0; i < alist.size(); i++ )
            {
                People p = (People)alist.get(i);
                View lineView = getLayoutInflater().inflate(R.layout.team_item_layout, null);
                TextView nameText = (TextView)lineView.findViewById(R.id.name_text);
                ImageView headImage = (ImageView)lineView.findViewById(R.id.head_image);
                nameText.setText(p.name);
                lineLayout.addView(lineView);
                drawableManager.showAvatarByUid(p.uid, headImage);
                // The row's tag holds the uid, so each click opens the profile of that row's
                // person.
                lineView.setTag(p.uid);
                lineView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick( View view )
                    {
                        String uid = (String)view.getTag();
                        ProfileDialog dialog = new ProfileDialog(context, uid);
                        dialog.show();
                    }
                });
            }
        }
        else
        {
            lineLayout.removeAllViews();
            View lineView = getLayoutInflater().inflate(R.layout.team_item_layout, null);
            TextView nameText = (TextView)lineView.findViewById(R.id.name_text);
            ImageView headImage = (ImageView)lineView.findViewById(R.id.head_image);
            nameText.setText("?");
            headImage.setBackgroundResource(R.drawable.kb_head);
            lineLayout.addView(lineView);
        }
    }

    /**
     * A cache hit refreshes at once. A miss sends a request, and the refresh comes later from
     * QueryCmapinListener through the handler.
     */
    private void loadCampaign()
    {
        if( campaignId != -1 )
        {
            campaign = dataManager.findCampaign(campaignId);
            if( campaign != null )
            {
                refresh();
            }
            else
            {
                requestCampaign();
            }
        }
    }

    /**
     * supportA is 0 for side A and 1 for side B. On success, supportState becomes supportA + 1,
     * which gives the 1 or 2 that updateSupport checks for. For example, supportTeam(1) sets
     * supportState to 2 and copies the reply's id into supportb.
     */
    private void supportTeam( final int supportA )
    {
        MsgProto.ThreeInt ti = new MsgProto.ThreeInt();
        ti.int1.set(campaignId);
        ti.int2.set(supportA);
        requestHelper.sendRequest("support", ti.toByteArray(),
                new NetworkAIDLServiceCallback.Stub() {
                    @Override
                    public void onMessageReceive( String action, byte[] data )
                    {
                        try
                        {
                            MsgProto.Result jo = new MsgProto.Result();
                            if( action.equals("result") )
                            {
                                jo.mergeFrom(data);
                                int resultCode = jo.ret.a();
                                if( resultCode == 0 )
                                {
                                    // The reply's id is the new count of the side supported.
                                    campaign.supportState = supportA + 1;
                                    if( supportA == 0 )
                                        campaign.supporta = jo.id.a();
                                    else
                                        campaign.supportb = jo.id.a();
                                    postMessage(UPDATE_ALL);
                                }
                            }
                        }
                        catch( Exception e )
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * isOwner is computed first because updateScoreState reads it. The remaining steps each redraw
     * one area from the campaign, which must not be null.
     */
    final void refresh()
    {
        isOwner = myUid.equals(campaign.uid);
        updateHeader();
        loadTeams();
        updateScoreState();
        updateSupport();
    }

    /**
     * The date text is built from both begin and end times; the edit button is visible only to the
     * campaign's owner.
     */
    private void updateHeader()
    {
        timeText.setText(DateUtils.formatDate(context, campaign.beginTime, campaign.endTime, true));
        addressText.setText(campaign.address);
        if( myUid.equals(campaign.uid) )
        {
            editView.setVisibility(View.VISIBLE);
        }
        else
        {
            editView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is the click listener for every button. The score fields start disabled and
     * become editable only through the score button's first click in state 0.
     */
    private void bindListeners()
    {
        addressText.setOnClickListener(this);
        supportAButton.setOnClickListener(this);
        supportBButton.setOnClickListener(this);
        scoreButton.setOnClickListener(this);
        ascoreEdit.setOnFocusChangeListener(focusListener);
        bscoreEdit.setOnFocusChangeListener(focusListener);
        ascoreEdit.setEnabled(false);
        bscoreEdit.setEnabled(false);
        editView.setOnClickListener(this);
    }

    /**
     * Sends the scores already stored on the campaign, not the text in the fields. A campaign with
     * aclub > 0 is treated as a club match and uses the club path. On success needConfirmScore is
     * cleared, and the whole campaign is fetched again, so the redraw comes from the info reply.
     */
    private void confirmScore()
    {
        MsgProto.ThreeInt three = new MsgProto.ThreeInt();
        three.int1.set(campaignId);
        three.int2.set(campaign.ascore);
        three.int3.set(campaign.bscore);
        String path = campaign.aclub > 0 ? "confirm_club_score" : "confirm_score";
        requestHelper.sendRequest(path, three.toByteArray(), new NetworkAIDLServiceCallback.Stub() {
            @Override
            public void onMessageReceive( String action, byte[] data )
            {
                try
                {
                    MsgProto.Result jo = new MsgProto.Result();
                    if( action.equals("result") )
                    {
                        jo.mergeFrom(data);
                        int resultCode = jo.ret.a();
                        if( resultCode == 0 )
                        {
                            campaign.needConfirmScore = false;
                            requestCampaign();
                        }
                    }
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the campaign by id with time set to 0; QueryCmapinListener handles the reply.
     */
    final void requestCampaign()
    {
        MsgProto.Id id = new MsgProto.Id();
        id.id.set(campaignId);
        id.time.set(0L);
        requestHelper.sendRequest("get_activity_info", id.toByteArray(), new QueryCmapinListener());
    }

    /**
     * The three lists are deserialized from their byte fields only while they are null, and the
     * result is stored on the campaign so later refreshes reuse it. aclub > 0 selects club mode;
     * otherwise the people lists are shown.
     */
    private void loadTeams()
    {
        {
            if( campaign.userList == null )
            {
                campaign.userList = (List)SerializeUtils.unserialize(campaign.userbytes);
            }
            if( campaign.ateams == null )
            {
                campaign.ateams = (List)SerializeUtils.unserialize(campaign.abytes);
            }
            if( campaign.bteams == null )
            {
                campaign.bteams = (List)SerializeUtils.unserialize(campaign.bbytes);
            }
        }
        if( campaign.aclub > 0 )
        {
            // The club objects are cached in fields, so a club is fetched from DataManager only
            // while its field is still null.
            if( aclub == null )
            {
                aclub = dataManager.getClub(campaign.aclub);
            }
            if( aclub != null && aclub.isJoin )
            {
                aJoined = true;
            }
            // With bclub at 0 or below, the field stays null and showClub draws the "?" row for
            // side B.
            if( bclub == null && campaign.bclub > 0 )
            {
                bclub = dataManager.getClub(campaign.bclub);
            }
            // Side B counts as joined when the user is a member of the club or owns it.
            if( bclub != null && (bclub.isJoin || bclub.uid.equals(myUid)) )
            {
                bJoined = true;
            }
            showClub(ateamLayout, aclub, false);
            showClub(bteamLayout, bclub, false);
        }
        else
        {
            showTeam(ateamLayout, campaign.ateams);
            showTeam(bteamLayout, campaign.bteams);
            // Each scan stops at the first person whose uid matches the current user.
            if( campaign.ateams != null && campaign.ateams.size() > 0 )
            {
                for( int i=0; i<campaign.ateams.size(); i++ )
                {
                    People p = campaign.ateams.get(i);
                    if( p.uid.equals(myUid) )
                    {
                        aJoined = true;
                        break;
                    }
                }
            }
            if( campaign.bteams != null && campaign.bteams.size() > 0 )
            {
                for( int i=0; i<campaign.bteams.size(); i++ )
                {
                    People p = campaign.bteams.get(i);
                    if( p.uid.equals(myUid) )
                    {
                        bJoined = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * The condition holds when now equals endTime exactly, or when now is past endTime and
     * needConfirm is false. With endTime 1000: now 900 hides the score, now 1000 shows it, now
     * 1500 with needConfirm true hides it, and now 1500 with needConfirm false shows it.
     */
    final void updateScoreState()
    {
        long now = System.currentTimeMillis();
        if( now >= campaign.endTime && (now <= campaign.endTime || !campaign.needConfirm) )
        { // 可以显示分数
            scoreLayout.setVisibility(View.VISIBLE);
            ascoreEdit.setVisibility(View.VISIBLE);
            bscoreEdit.setVisibility(View.VISIBLE);
            scoreState = 0;
            // Non-owners can never edit. A participant who has a score waiting for confirmation
            // gets state 1. Everyone else gets state 2, which hides the button's parent view.
            if( !isOwner )
            {
                ascoreEdit.setEnabled(false);
                bscoreEdit.setEnabled(false);
                if( campaign.isJoin && campaign.needConfirmScore )
                { // 确认
                    scoreState = 1;
                    scoreButton.setText("对方已输入赛果，请确认");
                }
                else
                { // 看
                    scoreState = 2;
                    ((View)scoreButton.getParent()).setVisibility(View.GONE);
                }
            }
            else if( campaign.needConfirmScore )
            {
                // The owner's button label while the other side has not yet confirmed.
                scoreButton.setText("对方未确认，修改赛果");
            }
            else if( campaign.ascore >= 0 )
            {
                // A negative ascore is treated as no result yet; from zero upward the owner is
                // offered a change.
                scoreButton.setEnabled(true);
                scoreButton.setText("更改赛果");
            }
            else
            {
                scoreButton.setEnabled(true);
                // The label is not overwritten while the fields are enabled, so a refresh during
                // an edit keeps the label that onClick set.
                if( !ascoreEdit.isEnabled() )
                {
                    scoreButton.setText("输入赛果");
                }
            }
            // The stored scores are written into the fields when a result exists. The exception is
            // state 2 with a confirmation pending, which is a viewer who has not joined, so a
            // score that is still unconfirmed is not shown to them.
            if( campaign.ascore >= 0 && !(campaign.needConfirmScore && scoreState == 2) )
            {
                ascoreEdit.setText(campaign.ascore + "");
                bscoreEdit.setText(campaign.bscore + "");
            }
        }
        else
        {
            // Outside the visible window the score area and both fields are hidden.
            scoreLayout.setVisibility(View.GONE);
            ascoreEdit.setVisibility(View.GONE);
            bscoreEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Participants cannot support either side. supportState 1 or 2 marks the chosen button with an
     * icon and disables both buttons. Any other state leaves the buttons as they were. The counts
     * are rewritten on every call.
     */
    public void updateSupport()
    {
        if( campaign.isJoin )
        {
            supportAButton.setEnabled(false);
            supportBButton.setEnabled(false);
        }
        else
        {
            if( campaign.supportState == 1 )
            {
                supportAButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_success, 0, 0, 0);
                supportAButton.setEnabled(false);
                supportBButton.setEnabled(false);
            }
            else if( campaign.supportState == 2 )
            {
                supportBButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_success, 0, 0, 0);
                supportAButton.setEnabled(false);
                supportBButton.setEnabled(false);
            }
        }
        supportAButton.setText(campaign.supporta + "");
        supportBButton.setText(campaign.supportb + "");
    }

    public void postMessage( int what )
    {
        // A Message obtained for the handler carries the code, so the refresh runs on the
        // handler's thread and not in the network callback.
        if( handler != null )
        {
            android.os.Message message = Message.obtain(handler, what);
            handler.sendMessage(message);
        }
    }

    /**
     * Clicks are matched by view identity against each button this dialog uses.
     */
    @Override
    public void onClick( View view )
    {
        if( view == addressText )
        {
            // The map opens only when at least one coordinate is nonzero. A campaign at 0.0, 0.0
            // is treated as having no location.
            if( campaign != null && (campaign.latitude != 0.0 || campaign.longitude != 0.0) )
            {
                Intent intent = new Intent(context, MyMapActivity.class);
                intent.putExtra("longitude", campaign.longitude);
                intent.putExtra("latitude", campaign.latitude);
                intent.putExtra("click", false);
                context.startActivity(intent);
            }
        }
        else if( view == closeView )
        {
            dismiss();
        }
        else if( view == editView )
        {
            // Opens the create screen with this campaign's id and closes the dialog.
            Intent intent = new Intent(context, NewVsCreateActivity.class);
            intent.putExtra("id", campaignId);
            context.startActivity(intent);
            dismiss();
        }
        else if( view == supportAButton )
        {
            supportTeam(0);
        }
        else if( view == supportBButton )
        {
            supportTeam(1);
        }
        else if( view == scoreButton )
        {
            // In state 0 the button works in two steps: the first click unlocks the fields, and
            // the next click reads and saves them.
            if( scoreState == 0 )
            {
                if( !ascoreEdit.isEnabled() )
                {
                    ascoreEdit.setEnabled(true);
                    bscoreEdit.setEnabled(true);
                    scoreButton.setText("确认赛果");
                    ascoreEdit.requestFocus();
                }
                else
                {
                    // Both fields must be non-empty. A value that does not parse throws before the
                    // fields are locked, so they stay editable, and no message is shown.
                    String as = ascoreEdit.getText().toString();
                    String bs = bscoreEdit.getText().toString();
                    if( !TextUtils.isEmpty(as) && !TextUtils.isEmpty(bs) )
                    {
                        try
                        {
                            int ascore = Integer.parseInt(as);
                            int bscore = Integer.parseInt(bs);
                            ascoreEdit.clearFocus();
                            bscoreEdit.clearFocus();
                            ascoreEdit.setEnabled(false);
                            bscoreEdit.setEnabled(false);
                            scoreButton.setText("更改赛果");
                            // Only a change from the stored scores is sent. For example, with a
                            // stored 2:1, entering 2 and 1 shows a toast and sends no request.
                            if( ascore != campaign.ascore || bscore != campaign.bscore )
                            {
                                setScore(ascore, bscore);
                            }
                            else
                            {
                                Toast.makeText(context, "赛果未改变", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch( Exception e )
                        {
                        }
                    }
                    else
                    {
                        Toast.makeText(context, "请输入有效分数", Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                // Any nonzero state means confirmation, which resends the stored scores.
                confirmScore();
            }
        }
    }

    /**
     * Acts only on "activity_info" replies and ignores any other action. The new data goes through
     * a fresh EntityManager that is closed after the fill, and then a refresh is posted.
     */
    class QueryCmapinListener extends NetworkAIDLServiceCallback.Stub
    {
        @Override
        public void onMessageReceive( String action, byte[] data )
        {
            try
            {
                MsgProto.ActivityInfo ai = new MsgProto.ActivityInfo();
                if( action.equals("activity_info") )
                {
                    ai.mergeFrom(data);
                    EntityManager em = BaseApplication.app.getEntityManagerFactory().createEntityManager();
                    // The reply is copied onto the local campaign (a new one on a cache miss)
                    // and stored.
                    if( campaign == null )
                    {
                        campaign = new Campaign();
                        campaign.id = campaignId;
                    }
                    dataManager.fillCampaign(em, ai, campaign);
                    em.close();
                    postMessage(UPDATE_ALL);
                }
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }
}
