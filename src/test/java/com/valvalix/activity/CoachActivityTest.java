/*
 * Drives coach registration end to end under Robolectric, against the server that Host starts once
 * for the class and stops afterwards. The test signs in and stores the user's own People row. It
 * then goes from the coach screen to the registration form and its album, and adds one picture
 * through the album's result callback. A fresh album screen must see that picture and delete it in
 * edit mode. Finally the form is saved and the coach fields are read back through the DataManager.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.entity.People;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Coach: a picture is uploaded to the album and deleted, and the coach registration is saved. */
@RunWith(RobolectricTestRunner.class)
public class CoachActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void uploadsPictureAndRegistersCoach() throws Exception {
		BaseApplication app = SignIn.as("13900000005");
		// The People row is stored before any screen opens, so findPeople at the end has a row for
		// this uid whose fields the save must have changed.
		app.getDataManager().savePeople(new People("13900000005", "王教练"));
		CoachActivity coach = Robolectric.buildActivity(CoachActivity.class).setup().get();
		coach.findViewById(10004).performClick();
		// Host.next yields the screen the click started; the cast throws if the click opened some
		// other activity.
		final RegisterCoachActivity register = (RegisterCoachActivity) Host.next(coach);

		register.albumLayout.performClick();
		final AlbumActivity album = (AlbumActivity) Host.next(register);
		// The temp file gives the album a real path on disk; its few bytes are all the test needs
		// it to contain.
		File photo = File.createTempFile("coach", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		out.close();
		// The picture comes in by calling onActivityResult directly with request code 2 and a path
		// extra, so no picker activity runs.
		album.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
		// The upload finishes asynchronously, so idleUntil keeps running the looper until the
		// adapter holds the one picture; assertTrue fails if that never happens.
		assertTrue(Host.idleUntil(() -> album.albumAdapter.getCount() == 1));

		// The stand-in keeps the picture: a new album screen lists it, and deletes it.
		final AlbumActivity again = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		// A second album screen, built from nothing, must load the picture again, which shows the
		// picture was kept beyond the first screen.
		assertTrue(Host.idleUntil(() -> again.albumAdapter.getCount() == 1));
		// A long press on position 0 turns on edit mode, in which the item click below deletes the
		// picture rather than opening it.
		again.onItemLongClick(null, null, 0, 0);
		Host.idleUntil(() -> again.editMode);
		again.gridView.performItemClick(null, 0, 0);
		assertTrue(Host.idleUntil(() -> again.imageUrls.isEmpty()));

		register.costEdit.setText("200元/小时");
		register.historyEdit.setText("十年网球教学");
		register.saveButton.performClick();
		// The form finishes only after the save completes; the People row is checked after that
		// point so it already carries isCoach and the cost text.
		assertTrue(Host.idleUntil(() -> register.isFinishing()));
		People me = app.getDataManager().findPeople("13900000005");
		assertTrue(me.isCoach);
		assertEquals("200元/小时", me.cost);
	}
}
