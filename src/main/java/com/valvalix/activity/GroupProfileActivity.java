/*
 * Shows a group's profile: a member grid and a button to leave or, for the owner, delete the
 * group. initData reads the group id, takes the cached GroupInfo from dataManager, sends
 * "get_group_info" and renders whatever is cached. Member tiles, an "add" tile and, for the owner,
 * a "remove" tile share memberClickListener, which tells them apart by their tags. RESULT_OK
 * results add the returned people through "add_group_members". Pull-to-refresh repeats the info
 * request, and sendMessage posts codes to the handler built in the constructor.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.SerializeUtils;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.MultiLineLayout;
import com.valvalix.view.RefreshView;
import com.valvalix.view.RefreshView.OnCancelListener;
import com.valvalix.view.RefreshView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GroupProfileActivity extends BaseActivity implements OnClickListener,
        OnCancelListener, OnRefreshListener {

    private HeaderLayout header;
    RefreshView refreshView;
    MultiLineLayout membersLayout;
    private Button actionButton;
    /**
     * From the "id" extra; 0 when the extra is missing.
     */
    int groupId;
    /**
     * Cached group record, or null when dataManager has none; loadMembers then shows nothing.
     */
    GroupInfo group;
    protected final int selectMembersRequestCode = 1;
    /**
     * Set only by loadMembers when the current user matches group.uid; it is never reset to false.
     */
    private boolean isOwner = false;

    private View.OnClickListener memberClickListener = new GroupProfileClickListener(this);
    View.OnClickListener buttonClickListener = new DeleteMemberClickListener(this);

    Handler handler;

    public GroupProfileActivity() {
        this.handler = new GroupProfileHandler(this);
    }

    /**
     * Uids go in list order after the gid; an empty list still sends a request with only the gid.
     */
    private void addMembers(List<People> peopleList) {
        MsgProto.AddGroupMembers members = new MsgProto.AddGroupMembers();
        members.gid.set(groupId);

        for (int i = 0; i < peopleList.size(); i++) {
            members.members.add(peopleList.get(i).uid);
        }

        requestHelper.sendRequest("add_group_members", members.toByteArray(), new GroupProfileResultCallback(this));
    }

    /**
     * Rebuilds the grid from scratch, so repeated calls do not duplicate tiles. Children end up as
     * the member tiles, then "add", then "remove" for the owner; for example, three members seen
     * by the owner give five children.
     */
    final void showMembers() {
        List<People> members = group.userList;
        if (members != null) {
            membersLayout.removeAllViews();
            for (int i = 0; i < members.size(); i++) {
                People member = members.get(i);
                View view = activity.getLayoutInflater().inflate(
                        R.layout.public_people_layout, null);
                TextView nameView = (TextView) view.findViewById(R.id.nick_text_view);
                ImageView iconView = (ImageView) view.findViewById(R.id.group_peoples_icon);
                nameView.setText(member.name);
                membersLayout.addView(view);
                drawableManager.showAvatar(member, iconView);

                // The uid tag is how the shared click listener knows which member was tapped, as
                // opposed to the "add" and "remove" tiles.
                view.setTag(member.uid);
                view.setOnClickListener(memberClickListener);
            }

            View addButton = activity.getLayoutInflater().inflate(
                    R.layout.public_people_layout, null);
            ImageView iconView = (ImageView) addButton.findViewById(R.id.group_peoples_icon);
            iconView.setBackgroundResource(R.drawable.add_group_member_bg);
            addButton.setTag("add");
            addButton.setOnClickListener(memberClickListener);
            membersLayout.addView(addButton);

            if (this.isOwner) {
                View removeButton = activity.getLayoutInflater().inflate(
                        R.layout.public_people_layout, null);
                ImageView iconView2 = (ImageView) removeButton.findViewById(R.id.group_peoples_icon);
                iconView2.setBackgroundResource(R.drawable.remove_group_member_bg);
                removeButton.setTag("remove");
                membersLayout.addView(removeButton);
                removeButton.setOnClickListener(memberClickListener);
            }
        }
    }

    /**
     * Ownership is checked before showMembers so the remove tile and the delete label appear on
     * the first render.
     */
    final void loadMembers() {
        if (group != null) {
            if (userId.equals(group.uid)) {
                isOwner = true;
                this.actionButton.setText("删除该群");
            }
            if (group.userList != null) {
                showMembers();
            } else if (group.userbytes != null) {
                List<People> userList = (List<People>) SerializeUtils.unserialize(group.userbytes);
                group.userList = userList;
                showMembers();
            }
        }
    }

    private void initData() {
        groupId = getIntent().getIntExtra("id", 0);
        group = dataManager.findGroup(groupId);

        requestGroupInfo();
        loadMembers();
    }

    /**
     * Carries the cached group's updateTime only when a cached record exists; otherwise only the
     * id is sent. The reply goes to GroupInfoCallback.
     */
    final void requestGroupInfo() {
        MsgProto.Id id = new MsgProto.Id();
        id.id.set(groupId);

        if (group != null) {
            id.time.set(group.updateTime);
        }

        requestHelper.sendRequest("get_group_info", id.toByteArray(), new GroupInfoCallback(this));
    }

    /**
     * Skips the last two children; with three members and the owner's remove tile there are five
     * children, so indices 0 to 2 are visited.
     */
    private void hideRemoveIcons() {
        for (int i = 0; i < membersLayout.getChildCount() - 2; i++) {
            View view = membersLayout.getChildAt(i);
            View icon = view.findViewById(R.id.people_delete);
            icon.setVisibility(View.GONE);
            view.setOnClickListener(memberClickListener);
        }
    }

    protected void initViews() {
        header = (HeaderLayout) findViewById(R.id.header);
        header.init(HeaderStyle.DEFAULT_TITLE);
        header.setDefaultTitle("群资料", null);

        refreshView = (RefreshView) findViewById(R.id.info_refresh_view);
        membersLayout = (MultiLineLayout) findViewById(R.id.members_layout);
        actionButton = (Button) findViewById(R.id.action_button);
    }

    protected void initEvents() {
        refreshView.setOnRefreshListener(this);
        refreshView.setOnCancelListener(this);
        actionButton.setOnClickListener(this);
        // A tap on the grid's background hides the per-member delete icons.
        membersLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every RESULT_OK is treated as a member selection whatever the request code, and its
        // "peopleList" extra is passed to addMembers.
        switch (resultCode) {
            case Activity.RESULT_OK:
                ArrayList<People> listItems = data.getParcelableArrayListExtra("peopleList");
                addMembers(listItems);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClick(View v) {
        if (v == this.actionButton) {
            MsgProto.Id id = new MsgProto.Id();
            id.id.set(groupId);
            // A non-owner leaves through "exit_group", and the owner removes the group through
            // "delete_group"; each uses its own callback.
            if (!this.isOwner) {
                requestHelper.sendRequest("exit_group", id.toByteArray(), new GroupSaveCallback(this));
            } else {
                this.requestHelper.sendRequest("delete_group", id.toByteArray(), new GroupQuitCallback(this));
            }
        } else if (v == this.membersLayout) {
            hideRemoveIcons();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because loadMembers writes to actionButton and
        // membersLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupinfo_frame);
        initViews();
        initEvents();
        initData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends the same info request as startup, including the cached updateTime
        // when present.
        requestGroupInfo();
    }

    public void sendMessage(int what) {
        if (handler != null) {
            Message msg = Message.obtain(handler, what);
            handler.sendMessage(msg);
        }
    }
}
