/*
 * Fills in the challenge form and the cup form and submits each one. The test then reads the
 * stored activity straight from the server's "acts" map, using the id carried by the detail intent
 * that each form starts. Map-screen and ball-type results are fed back through Robolectric's
 * receiveResult, so no picker screen actually runs. Time fields are set by calling the forms'
 * listener objects directly. Each form is expected to open its detail screen and then finish.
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

import java.util.Map;

/** A public challenge and a cup are made through their forms; each opens its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchCreateTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * One day in milliseconds; start and end times are built from it.
	 */
	static final long DAY = 86400000L;

	/** The place picked on the map screen the form opens for request 0. */
	static void pickPlace(Activity form, int button) {
		// The button starts the picker for a result. Its started intent is answered at once with
		// RESULT_OK and fixed coordinates and name.
		form.findViewById(button).performClick();
		Intent place = new Intent().putExtra("latitude", 39.9).putExtra("longitude", 116.4).putExtra("name", "朝阳公园");
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, place);
	}

	@Test
	public void createsMatchAndCup() throws Exception {
		SignIn.as("13900000701");
		// The server's activities keyed by id, so the rows written by the submits can be read
		// back.
		Map<Integer, MsgProto.ActivityInfo> acts = Host.kept("acts");

		// Extra type 0 is what this form gets. The row it stores is later asserted to have subtype
		// 1.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewVsCreateActivity.class).putExtra("type", 0);
		final NewVsCreateActivity vs = Robolectric.buildActivity(NewVsCreateActivity.class, intent).setup().get();
		vs.themeEdit.setText("羽毛球擂台");
		vs.detailEdit.setText("单打三局两胜");
		vs.beginPickerListener.onTimeSet(System.currentTimeMillis() + DAY);
		// The end time is two hours (7200000 ms) after the start.
		vs.endPickerListener.onTimeSet(System.currentTimeMillis() + DAY + 7200000L);
		pickPlace(vs, R.id.address_button);
		vs.publicVsCheck.setChecked(true);
		// The header's right button submits the form.
		vs.findViewById(R.id.header_ib_right_imagebutton).performClick();
		Intent detail = Host.nextIntent(vs);
		assertEquals(VsDetailActivity.class.getName(), detail.getComponent().getClassName());
		MsgProto.ActivityInfo match = acts.get(detail.getIntExtra("id", -1));
		assertEquals("羽毛球擂台", match.theme.a());
		assertEquals(1, match.subtype.a());
		assertTrue(match.is_public_vs.a());
		// The form finishes itself after it has started the detail screen.
		assertTrue(Host.idleUntil(() -> vs.isFinishing()));

		final NewCupCreateActivity cup = Robolectric.buildActivity(NewCupCreateActivity.class).setup().get();
		cup.findViewById(R.id.where).performClick();
		// The "where" picker answers with ball 3, which is stored as the league's type.
		shadowOf(cup).receiveResult(shadowOf(cup).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("ball", 3));
		cup.themeEdit.setText("春季足球联赛");
		cup.detailEdit.setText("八队单循环");
		cup.startTimeListener.onTimeSet(System.currentTimeMillis() + DAY);
		// This league runs from one day ahead to 30 days ahead.
		cup.endTimeListener.onTimeSet(System.currentTimeMillis() + 30 * DAY);
		pickPlace(cup, R.id.venue_layout);
		// Tapping the team count opens a number dialog. Confirming 8 there writes "8队" back into
		// the text.
		cup.maxTeamsText.performClick();
		cup.numberDialog.numberEdit.setText("8");
		cup.numberDialog.confirmButton.performClick();
		assertEquals("8队", cup.maxTeamsText.getText().toString());
		cup.findViewById(R.id.header_ib_right_imagebutton).performClick();
		detail = Host.nextIntent(cup);
		assertEquals(CupDetailActivity.class.getName(), detail.getComponent().getClassName());
		MsgProto.ActivityInfo league = acts.get(detail.getIntExtra("id", -1));
		assertEquals("春季足球联赛", league.theme.a());
		// The cup form stores subtype 2, while the challenge stored 1.
		assertEquals(2, league.subtype.a());
		assertEquals(8, league.max.a());
		assertEquals(3, league.type.a());
		assertTrue(Host.idleUntil(() -> cup.isFinishing()));
	}
}
