package com.valvalix.activity.maintabs;

import com.valvalix.R;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.valvalix.BaseDialog;
import com.valvalix.activity.message.ActivityChatActivity;
import com.valvalix.activity.message.ChatActivity;
import com.valvalix.activity.message.CircleChatActivity;
import com.valvalix.activity.message.GroupChatActivity;
import com.valvalix.adapter.ConversationAdapter;
import com.valvalix.dialog.EditTextDialog;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.Conversation;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.util.Utils;
import com.valvalix.view.AdapterView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab listing conversations newest first, which also reports the unread state to the tab bar.
 */
public class ConversationActivity extends TabItemActivity implements AdapterView.OnItemClickListener {
    ConversationAdapter adapter;
    XListView listView;
    private HeaderLayout headerLayout;

    Activity activity15;
    private ConversationActivity$MyBroadcastReceiver receiver;
    List<People> selectedPeople;
    List<Conversation> conversations;

    EditTextDialog editDialog;
    String pendingText = "";

    BaseDialog loginDialog;

    private void initGroupNameDialog() {
        editDialog = new EditTextDialog(activity15);
        editDialog.setTitle("请输入群名称");
        editDialog.setButtons("确定", new CreateGroupClickListener(this), "取消", new DismissClickListener(this));
        if (!application.isLoggedIn())
            loginDialog = Utils.makeLoginDialog(this);
    }

    /**
     * The entity manager is closed right after the query; a null result becomes an empty list so
     * the list code can rely on it.
     */
    final void loadConversations() {
        if (application.isLoggedIn()) {
            EntityManager dataManager = application.getEntityManagerFactory().createEntityManager();
            conversations = dataManager.query(Conversation.class, false, null, null, null, null,
                    "time" + " desc", null);
            dataManager.close();
            if (conversations == null) {
                conversations = new ArrayList<Conversation>();
            }
            // The adapter is made on the first load and only fed new entities after that.
            if (adapter == null) {
                adapter = new ConversationAdapter(application, this, conversations);
                listView.setAdapter(adapter);
            } else {
                adapter.setEntities(conversations);
            }
            sendRedDotState();
        }
    }

    // Tells the tab bar whether any conversation still has unread messages
    final void sendRedDotState() {
        // Stops at the first unread conversation; an empty list reports no unread.
        boolean noread = false;
        for (int i = 0; i < conversations.size(); i++) {
            Conversation conv = conversations.get(i);
            if (conv.noRead) {
                noread = true;
                break;
            }
        }
        Intent intent = new Intent();
        intent.setAction("com.message");
        intent.putExtra("type", "red_change");
        intent.putExtra("noread", noread);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void initReceiver() {
        receiver = new ConversationActivity$MyBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.message");
        localBroadcastManager.registerReceiver(receiver, filter);

        // Loads after registration so no change broadcast between the two is missed.
        loadConversations();
    }

    protected void initViews() {
        setContentView(R.layout.activity_conversation);
        listView = (XListView) findViewById(R.id.listView);
        headerLayout = (HeaderLayout) findViewById(R.id.header);
        headerLayout.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
        headerLayout.setTitleRightImageButton(
                "会话",
                null,
                R.drawable.icon_addgroup,
                new ConversationActivity$OnRightImageButtonClickListener(this)
        );
        initGroupNameDialog();
    }

    protected void initListeners() {
        listView.setOnItemClickListener(this);
    }

    protected void init() {
        initViews();
        initListeners();
        initReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the contact picker; one person opens a direct chat, several ask for a group
        // name first.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1) {
                    selectedPeople = data.getParcelableArrayListExtra("peopleList");
                    if (selectedPeople != null) {
                        if (selectedPeople.size() == 1) {
                            Intent intent = new Intent(activity15, ChatActivity.class);
                            intent.putExtra("uid", selectedPeople.get(0).uid);
                            startActivity(intent);
                        } else {
                            editDialog.show();
                        }
                    }
                }
            // The RESULT_OK case falls through into default, which does nothing.
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity15 = this;
        init();
    }

    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The click position is used directly as the index into conversations.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conv = conversations.get(position);
        // Types: 3 opens an activity chat, 4 a circle chat, 1 a one-to-one chat, 2 a group chat.
        if (conv.totype == 3) {
            Campaign campaign = dataManager.findCampaign(conv.gid);
            if (campaign == null) {
                // A missing campaign is stood in for with just its id, so the chat still opens.
                campaign = new Campaign();
                campaign.id = conv.gid;
            }
            Intent intent = new Intent();
            intent.setClass(this, ActivityChatActivity.class);
            intent.putExtra("id", campaign.id);
            startActivity(intent);
        } else if (conv.totype == 4) {
            Campaign campaign = dataManager.findCampaign(conv.gid);
            if (campaign == null) {
                campaign = new Campaign();
                campaign.id = conv.gid;
            }
            Intent intent = new Intent();
            intent.setClass(this, CircleChatActivity.class);
            intent.putExtra("id", campaign.id);
            startActivity(intent);
        } else if (conv.totype == 1) {
            People contact = dataManager.findPeople(conv.uid);
            if (contact == null) {
                contact = new People(conv.uid, conv.uid, "");
            }
            Intent intent = new Intent();
            intent.setClass(this, ChatActivity.class);
            intent.putExtra("uid", contact.uid);
            startActivity(intent);
        } else if (conv.totype == 2) {
            Intent intent = new Intent();
            intent.setClass(this, GroupChatActivity.class);
            intent.putExtra("id", conv.gid);
            startActivity(intent);
        }
        // Opening a conversation clears its unread flag, saves it and refreshes the red dot.
        if (conv.noRead) {
            conv.noRead = false;
            dataManager.persistEntity(conv);
            adapter.notifyDataSetChanged();
            sendRedDotState();
        }
    }

}
