/*
 * Opens another user's profile and checks what it offers. The other user is a coach, registered
 * over a separate Peer connection and given one stored picture. The test adds that user as a
 * friend, reopens the screen, starts a chat and deletes the friend through the header menu.
 * Friendships are read directly from the server's "sets" map, under the key "f" followed by the
 * viewer's uid. A last step adds a user that the app has not stored yet.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.message.ChatActivity;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/** Profile of another user: a coach with pictures, added as a friend, a chat opened, then deleted; a user not stored yet added by uid. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * Always opens the coach's profile, 13900000141, as seen by the signed-in app.
	 */
	ProfileActivity open(BaseApplication app) {
		return Robolectric.buildActivity(ProfileActivity.class,
				new Intent(app, ProfileActivity.class).putExtra("uid", "13900000141")).setup().get();
	}

	@Test
	public void showsCoachAddsChatsAndDeletes() throws Exception {
		BaseApplication app = SignIn.as("13900000140");
		Host.Peer coachUser = new Host.Peer("13900000141", "王教练");
		MsgProto.Coach coach = new MsgProto.Coach();
		coach.type.set(1);
		coach.level.set(2);
		coach.age.set(5);
		coach.cost.set("200元/小时");
		coach.history.set("十年网球教学");
		coachUser.send("update_coach_info", coach);
		// Waiting for the reply means the coach info is stored before the profile screen asks for
		// it.
		coachUser.take("result");
		// The file is stored under a path, and the full URL (the valvalix.domain property plus
		// that path) is listed for the coach, so the screen has exactly one picture to load.
		Host.<Map<String, byte[]>> kept("files").put("upload/p1.jpg", new byte[] { 1 });
		Host.<Map<String, Object>> kept("pictures").put("13900000141",
				new ArrayList<String>(Arrays.asList(System.getProperty("valvalix.domain") + "upload/p1.jpg")));

		final ProfileActivity profile = open(app);
		assertTrue(Host.idleUntil(() -> profile.picturesContainer.getChildCount() == 1));
		assertEquals("十年网球教学", profile.historyText.getText().toString());
		assertEquals(View.VISIBLE, profile.coachLayout.getVisibility());

		profile.findViewById(R.id.bottom_addfriend_btn).performClick();
		// Adding a friend closes the screen; the friendship is checked on the server afterwards.
		assertTrue(Host.idleUntil(() -> profile.isFinishing()));
		Set<String> friends = Host.<Map<String, Set<String>>> kept("sets").get("f13900000140");
		assertTrue(friends.contains("13900000141"));

		final ProfileActivity again = open(app);
		// Once the two are friends, a reopened profile hides the add button.
		assertEquals(View.GONE, again.findViewById(R.id.bottom_addfriend_btn).getVisibility());
		again.findViewById(R.id.bottom_chat_button).performClick();
		Intent chat = shadowOf(again).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000141", chat.getStringExtra("uid"));

		// The right header button opens menuPopup. Its first item removes the friend and closes
		// the screen, as the next checks show.
		again.findViewById(R.id.header_ib_right_imagebutton).performClick();
		((ViewGroup) again.menuPopup.getContentView().findViewById(R.id.popupwindow_layout_items)).getChildAt(0).performClick();
		assertTrue(Host.idleUntil(() -> again.isFinishing()));
		assertFalse(friends.contains("13900000141"));

		// a user not stored yet, added before the screen has asked for its user_info
		new Host.Peer("13900000142", "阿明");
		// Only create() runs, not setup(), so the add click happens while the screen is still in
		// its earliest stage.
		Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("uid", "13900000142"))
				.create().get().findViewById(R.id.bottom_addfriend_btn).performClick();
		assertTrue(Host.idleUntil(() -> friends.contains("13900000142")));
	}
}
