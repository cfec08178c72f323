/*
 * Covers group management against the Host server. Two peers are made friends and a group is
 * created by picking both in the contact picker. The group is listed from the server after the
 * local table is dropped. In the owner's profile, a member is removed and added back, and the
 * owner then deletes the group. Finally, in a group a peer created, the app's user quits. Each
 * step is checked both on screen and in the sets the server keeps.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.message.GroupChatActivity;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;

/** Groups: one made from two picked friends, listed, a member removed and added back, deleted by its owner (and gone from the open list); the user quits another. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/** Picks every row of the contact picker `from` opened and hands its result back. */
	static void pick(Activity from) throws Exception {
		// Robolectric records a for-result start in both queues. The plain queue is drained too,
		// so later checks of started activities do not get the picker.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		SelectContactActivity select = (SelectContactActivity) Host.start(started.intent);
		ListAdapter rows = select.listView.getAdapter();
		// Every row is clicked, so the picker returns everyone it lists.
		for (int i = 0; i < rows.getCount(); i++) {
			select.listView.performItemClick(rows.getView(i, null, select.listView), i, rows.getItemId(i));
		}
		select.confirmButton.performClick();
		// The picker's own result code and intent are handed back as if the picker had finished.
		shadowOf(from).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	GroupProfileActivity profile(BaseApplication app, int gid) {
		return Robolectric.buildActivity(GroupProfileActivity.class,
				new Intent(app, GroupProfileActivity.class).putExtra("id", gid)).setup().get();
	}

	/**
	 * Member tiles are tagged with the uid, and the extra tiles with "add" and "remove". Returns
	 * null when no child has the tag.
	 */
	View member(GroupProfileActivity p, String tag) {
		for (int i = 0; i < p.membersLayout.getChildCount(); i++)
			if (tag.equals(p.membersLayout.getChildAt(i).getTag()))
				return p.membersLayout.getChildAt(i);
		return null;
	}

	@Test
	public void createsListsEditsQuitsAndDeletesGroup() throws Exception {
		BaseApplication app = SignIn.as("13900000160");
		Host.Peer peer = new Host.Peer("13900000161", "张三");
		new Host.Peer("13900000162", "阿明");
		for (String uid : new String[] { "13900000161", "13900000162" }) {
			MsgProto.Uid u = new MsgProto.Uid();
			u.uid.set(uid);
			SignIn.request(app, "add_friend", u);
			// Stored locally with a name built from the last four digits, e.g. "球友0161", so the
			// picker has rows to show.
			app.getDataManager().savePeople(new People(uid, "球友" + uid.substring(7)));
		}

		final GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
		groups.findViewById(R.id.header_ib_right_imagebutton).performClick();
		pick(groups);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("周末球队");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		// After naming the group, the app opens its chat, whose intent carries the new group id.
		Intent chat = Host.nextIntent(groups);
		assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
		final int gid = chat.getIntExtra("id", 0);
		final Set<String> members = Host.<Map<String, Set<String>>> kept("sets").get("g" + gid);
		// Three members: the creator plus the two picked friends.
		assertEquals(3, members.size());
		assertTrue(Host.idleUntil(() -> groups.adapter.getCount() == 1));

		// the list comes from the stand-in ("get_groups") too, and a row opens the group's chat
		app.getDataManager().dropTable(GroupInfo.class);
		final GroupsActivity listed = Robolectric.buildActivity(GroupsActivity.class).setup().get();
		assertTrue(Host.idleUntil(() -> listed.adapter.getCount() == 1));
		listed.listView.performItemClick(null, 0, 0);
		assertEquals(gid, shadowOf(listed).getNextStartedActivity().getIntExtra("id", 0));

		// members, the add tile and (for the owner) the remove tile
		final GroupProfileActivity owner = profile(app, gid);
		// Three member tiles plus the add and remove tiles.
		assertTrue(Host.idleUntil(() -> owner.membersLayout.getChildCount() == 5));
		member(owner, "remove").performClick();
		assertEquals(View.VISIBLE, member(owner, "13900000162").findViewById(R.id.people_delete).getVisibility());
		owner.membersLayout.performClick(); // a tap on the member area hides the delete markers again
		assertEquals(View.GONE, member(owner, "13900000162").findViewById(R.id.people_delete).getVisibility());
		member(owner, "remove").performClick();
		// In delete mode, tapping a member removes them, leaving four tiles and a server set
		// without that uid.
		member(owner, "13900000162").performClick();
		assertTrue(Host.idleUntil(() -> owner.membersLayout.getChildCount() == 4));
		assertFalse(members.contains("13900000162"));
		member(owner, "add").performClick();
		// Picking every row re-adds the removed peer, which gives five tiles again.
		pick(owner);
		assertTrue(Host.idleUntil(() -> owner.membersLayout.getChildCount() == 5));
		assertTrue(members.contains("13900000162"));

		// For the owner, the action button deletes the group. The server drops it and the list
		// opened earlier empties.
		owner.findViewById(R.id.action_button).performClick();
		assertTrue(Host.idleUntil(() -> owner.isFinishing()));
		assertFalse(Host.<Map<Integer, ?>> kept("groups").containsKey(gid));
		assertTrue(Host.idleUntil(() -> listed.adapter.getCount() == 0));

		// in a group another user made, the app's user quits
		MsgProto.StringList other = new MsgProto.StringList();
		other.text.add("13900000160");
		other.name.set("夜跑群");
		// The peer creates a group with the app's user in it. The server's result reply carries
		// the new id.
		peer.send("create_group", other);
		MsgProto.Result made = new MsgProto.Result();
		made.mergeFrom(peer.take("result"));
		final GroupProfileActivity member = profile(app, made.id.a());
		// Two members plus the add tile; a non-owner gets no remove tile.
		assertTrue(Host.idleUntil(() -> member.membersLayout.getChildCount() == 3));
		// For a non-owner, the same button quits the group.
		member.findViewById(R.id.action_button).performClick();
		assertTrue(Host.idleUntil(() -> member.isFinishing()));
		assertFalse(Host.<Map<String, Set<String>>> kept("sets").get("g" + made.id.a()).contains("13900000160"));
	}
}
