/*
 * Runs the venue editing forms: a list screen opens a registration form, which in turn opens a
 * field form. Each child screen's result is handed back to its parent by hand with receiveResult.
 * Another user's venue is registered first, so the list must show only the signed-in user's own
 * venues. The test checks the empty-name toast, saves a venue and a field and sees both in the
 * list. It then deletes the field from its own screen and finally deletes the venue.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My venues: a venue and its field are registered through the forms, then the venue is deleted. */
@RunWith(RobolectricTestRunner.class)
public class EditVenueActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void registersVenueWithFieldThenDeletesIt() throws Exception {
		// another user's venue is listed first on the server
		MsgProto.Venue other = new MsgProto.Venue();
		other.name.set("工人体育馆");
		Host.Peer peer = new Host.Peer("13900000004", "馆主");
		peer.send("register_venue", other);
		// Taking the reply makes sure the other venue exists before the user's list is loaded.
		peer.take("result");
		SignIn.as("13900000003");
		final EditVenueActivity list = Robolectric.buildActivity(EditVenueActivity.class).setup().get();
		list.findViewById(R.id.header_ib_right_imagebutton).performClick();
		final RegisterVenueActivity form = (RegisterVenueActivity) Host.next(list);

		form.submitButton.performClick();
		// An empty name is refused synchronously with this toast.
		assertEquals("请输入场馆名称", ShadowToast.getTextOfLatestToast());
		form.nameInput.setText("东单体育中心");
		form.phoneInput.setText("010-65125678");
		form.addressInput.setText("东单北大街");
		form.submitButton.performClick();
		// form.venue becomes non-null once the save succeeds; the field steps below build on that
		// saved venue.
		assertTrue(Host.idleUntil(() -> form.venue != null));

		form.addFieldView.performClick();
		final RegisterFieldActivity field = (RegisterFieldActivity) Host.next(form);
		// The result is not asserted; the wait only lets the field form finish loading position
		// before its inputs are filled.
		Host.idleUntil(() -> field.position != null);
		field.costInput.setText("50元/小时");
		field.materialInput.setText("木地板");
		field.submitButton.performClick();
		assertTrue(Host.idleUntil(() -> field.isFinishing()));
		// receiveResult delivers RESULT_OK to the form as if the field screen had returned, which
		// makes the form show the new field; the intent only names the component.
		shadowOf(form).receiveResult(new Intent(form, RegisterFieldActivity.class), Activity.RESULT_OK, null);
		assertEquals(1, form.fieldContainer.getChildCount());

		// Back on the list, the stand-in returns the venue with its field.
		shadowOf(list).receiveResult(new Intent(list, RegisterVenueActivity.class), Activity.RESULT_OK, null);
		// Only the user's own venue is listed, although the other user's venue was registered
		// first.
		assertTrue(Host.idleUntil(() -> list.venues.size() == 1));
		assertEquals("东单体育中心", list.venueAdapter.getItem(0).name);
		// fl holds the venue's fields as the server returns them.
		assertEquals("木地板", list.venues.get(0).fl.get(0).material);

		// the field is deleted from its own screen, which closes
		form.fieldContainer.getChildAt(0).performClick();
		final RegisterFieldActivity edit = (RegisterFieldActivity) Host.next(form);
		// The header's right button on the field screen deletes the field, and the screen closes
		// when that completes.
		edit.findViewById(R.id.header_ib_right_imagebutton).performClick();
		assertTrue(Host.idleUntil(() -> edit.isFinishing()));

		// The same header button on the venue form deletes the venue.
		form.findViewById(R.id.header_ib_right_imagebutton).performClick();
		assertTrue(Host.idleUntil(() -> form.isFinishing()));
		// Returning to the list makes it load again; it must then be empty.
		shadowOf(list).receiveResult(new Intent(list, RegisterVenueActivity.class), Activity.RESULT_OK, null);
		assertTrue(Host.idleUntil(() -> list.venues.isEmpty()));
	}
}
