/*
 * Exercises both campaign creation forms. The first part signs in an inviter and a friend, makes
 * them friends, and creates a group that holds the friend. It opens GroupsActivity so the group
 * reaches local data. The first form must then reject a missing theme, and an end day before the
 * begin day, before it moves to its invitee step. Invitees flow back through chained result
 * intents, from groups picker to contact picker to form. The test checks the saved campaign, the
 * pre_users that Host keeps and the invitation card sent to the group. The second form is filled
 * with a ball type, a maximum count and a map point.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.entity.Campaign;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Create a campaign: the form refuses an empty theme and an end before the begin, then invites a friend and a group; the other form with ball, counts and map point. */
@RunWith(RobolectricTestRunner.class)
public class CampaignCreateTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/** Focuses a time field and confirms its picker on the given day of next year. */
	static void pick(EditText field, int day) {
		field.requestFocus();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 5, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void refusesBadFormThenCreatesWithInvitees() throws Exception {
		// The friend's number signs in once before the inviter adds it as a friend and puts it in
		// a group.
		SignIn.as("13900000202");
		final BaseApplication app = SignIn.as("13900000201");
		MsgProto.Uid friend = new MsgProto.Uid();
		friend.uid.set("13900000202");
		SignIn.request(app, "add_friend", friend);
		MsgProto.StringList group = new MsgProto.StringList();
		group.name.set("周末球友");
		group.text.add("13900000202");
		final int gid = SignIn.request(app, "create_group", group).id.a();
		// Opening the groups screen is how the test gets the new group into local data. The wait
		// checks findGroup with the id that create_group returned.
		Robolectric.buildActivity(GroupsActivity.class).setup();
		assertTrue(Host.idleUntil(() -> app.getDataManager().findGroup(gid) != null));

		final CampaignCreateActivity create = Robolectric.buildActivity(CampaignCreateActivity.class).setup().get();
		// With every field empty, the first refusal is the theme toast.
		create.nextButton.performClick();
		assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());

		((EditText) create.findViewById(R.id.theme_edit)).setText("篮球友谊赛");
		((EditText) create.findViewById(R.id.address_edit)).setText("五棵松体育馆");
		pick(create.beginTimeEdit, 10);
		// An end on day 9 with a begin on day 10 must be refused. Day 11 then passes.
		pick(create.endTimeEdit, 9);
		create.nextButton.performClick();
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		pick(create.endTimeEdit, 11);
		create.nextButton.performClick();
		// The changed button text marks the invitee step. Pressing the button again later submits
		// the form.
		assertEquals("确定", create.nextButton.getText().toString());

		create.findViewById(R.id.contact_layout).performClick();
		Intent pickIntent = shadowOf(create).getNextStartedActivityForResult().intent;
		final SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, pickIntent).setup().get();
		assertTrue(Host.idleUntil(() -> picker.contactAdapter != null && picker.contactAdapter.getCount() == 1));
		// The view is built for row 0 but the click is passed position 1. The adapter must hold
		// exactly one contact, the friend added above.
		picker.listView.performItemClick(picker.contactAdapter.getView(0, null, picker.listView), 1, 0);
		// The view with id 10002 starts the group picker for a result. The picker's result goes
		// back to the contact picker, whose own result then goes to the form.
		picker.findViewById(10002).performClick();
		Intent groupsIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
		SelectGroupsActivity groups = Robolectric.buildActivity(SelectGroupsActivity.class, groupsIntent).setup().get();
		// Position 0 selects the only group created above.
		groups.listView.performItemClick(null, 0, 0);
		groups.findViewById(R.id.add_member_confirm).performClick();
		shadowOf(picker).receiveResult(groupsIntent, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
		picker.confirmButton.performClick();
		shadowOf(create).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		create.nextButton.performClick();
		assertTrue(Host.idleUntil(() -> create.isFinishing()));
		Campaign saved = app.getDataManager().findCampaign(create.campaign.id);
		assertEquals("篮球友谊赛", saved.theme);
		assertTrue(saved.endTime > saved.beginTime);
		// pre_users lists the friend's number once, even though the selected group also contains
		// it.
		Map<Integer, MsgProto.ActivityInfo> acts = Host.kept("acts");
		assertEquals("[13900000202]", acts.get(saved.id).pre_users.a().toString());
		final List<MsgProto.Msg> msgs = Host.kept("msgs");
		assertTrue(Host.idleUntil(() -> msgs.size() == 1));
		// The invitation goes to the group as a single message whose aid is the group id and whose
		// card carries the campaign id.
		assertEquals(gid, msgs.get(0).aid.a());
		assertEquals(saved.id, msgs.get(0).card.id.a());

		// the other create form: ball picker, number dialogs, map point
		final NewCampaignCreateActivity other = Robolectric.buildActivity(NewCampaignCreateActivity.class).setup().get();
		other.findViewById(R.id.ballLayout).performClick();
		Intent ballIntent = shadowOf(other).getNextStartedActivityForResult().intent;
		BallActivity ball = Robolectric.buildActivity(BallActivity.class, ballIntent).setup().get();
		// The third ball icon is chosen, and the saved campaign is expected to have type 3.
		ball.findViewById(R.id.ballIcon3).performClick();
		shadowOf(other).receiveResult(ballIntent, Activity.RESULT_OK, shadowOf(ball).getResultIntent());
		other.themeEdit.setText("网球");
		other.detailEdit.setText("单打");
		pick(other.beginEdit, 10);
		pick(other.endEdit, 11);
		// Unchecking unlimited comes before the max field is clicked, and 8 entered in the number
		// dialog becomes the stored max.
		other.unlimitedCheck.setChecked(false);
		other.maxText.performClick();
		other.numberDialog.numberEdit.setText("8");
		other.numberDialog.confirmButton.performClick();
		other.mapLayout.performClick();
		Intent map = shadowOf(other).getNextStartedActivityForResult().intent;
		// No map screen runs. The result intent supplies the latitude, longitude and name
		// directly.
		shadowOf(other).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("latitude", 39.9).putExtra("longitude", 116.4).putExtra("name", "国家网球中心"));
		other.findViewById(R.id.header_ib_right_imagebutton).performClick();
		assertTrue(Host.idleUntil(() -> other.isFinishing()));
		assertEquals(8, acts.get(other.campaign.id).max.a());
		assertEquals(3, acts.get(other.campaign.id).type.a());
	}
}
