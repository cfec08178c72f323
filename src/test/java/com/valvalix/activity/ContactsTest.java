/*
 * Drives the contact screens against the Host test server with Robolectric. Two peers are
 * registered. Adding by number is checked for an empty field, the user's own number and a valid
 * peer. A fake phone book provider then makes the remaining peer show up as a new friend, who is
 * added from that list. The contacts tab is rebuilt from the server's list and checked for order,
 * sidebar jumps and deletion. Finally, logging out turns the tab's add button into a login prompt.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.ContactActivity;
import com.valvalix.adapter.ContactAdapter;
import com.valvalix.entity.People;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Set;

/** Contacts: an empty number and oneself refused, a friend added by number, one from the phone book, the tab in pinyin order, a delete. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/** The phone book: one number, of a user of the stand-in. */
	public static class PhoneBook extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Returns one row whatever the uri or selection. MatrixCursor takes its columns from the
		 * projection, so the caller must ask for exactly two columns, or addRow throws. The number
		 * is the one registered for the peer 阿明.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "阿明手机", "13900000132" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void addsByNumberAndPhoneBookListsInPinyinOrderAndDeletes() throws Exception {
		// The signed-in user; the two peers below exist only on the server until added.
		final BaseApplication app = SignIn.as("13900000130");
		new Host.Peer("13900000131", "张三");
		new Host.Peer("13900000132", "阿明");

		final AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		add.findViewById(R.id.button_search).performClick();
		// An empty number is refused at once with a toast, before any request is sent.
		assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edit_number)).setText("13900000130");
		add.findViewById(R.id.button_search).performClick();
		// showMode 1 means a search result is shown, here for the user's own number, which adding
		// then refuses.
		assertTrue(Host.idleUntil(() -> add.showMode == 1));
		add.addButton.performClick();
		assertTrue(Host.idleUntil(() -> "不能添加自己".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) add.findViewById(R.id.edit_number)).setText("13900000131");
		add.findViewById(R.id.button_search).performClick();
		assertTrue(Host.idleUntil(() -> "张三".equals(add.resultText.getText().toString())));
		add.addButton.performClick();
		assertTrue(Host.idleUntil(() -> "添加联系人成功".equals(ShadowToast.getTextOfLatestToast())));

		// Registering under the contacts authority makes loadContacts read this provider.
		Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
		app.getDataManager().loadContacts();
		final NewFriendActivity fresh = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		// One row only: 张三 is already a friend, so only 阿明's phone book number is suggested.
		assertTrue(Host.idleUntil(() -> fresh.friendList.getAdapter() != null && fresh.friendList.getAdapter().getCount() == 1));
		// The name shown comes from the phone book row, not from the server's profile name.
		assertEquals("阿明手机", fresh.friends.get(0).phoneName);
		ShadowToast.reset();
		fresh.adapter.getView(0, null, fresh.friendList).findViewById(R.id.add_btn).performClick();
		// Adding removes the row from the suggestions, leaving the list empty.
		assertTrue(Host.idleUntil(() -> fresh.friends.isEmpty()));
		assertEquals("添加联系人成功", ShadowToast.getTextOfLatestToast());

		// The tab takes its list from the stand-in ("get_contact_list"), not from what the screens kept.
		app.getDataManager().dropTable(People.class);
		// Set so the tab loads as it would inside the main tabs.
		app.initialized = true; // as inside the main tabs
		ContactActivity tab = Robolectric.buildActivity(ContactActivity.class).setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.listView);
		final ContactAdapter contacts = (ContactAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Pinyin order puts 阿明 (a) before 张三 (z).
		assertTrue(Host.idleUntil(() -> contacts.getCount() == 2));
		assertEquals("阿明", contacts.getItem(0).name);
		assertEquals("张三", contacts.getItem(1).name);

		android.view.View side = tab.findViewById(R.id.sidrbar);
		// The sidebar is laid out 270 pixels tall. A touch at y=255, near its bottom, picks a late
		// letter, so the list jumps to 张三.
		side.layout(0, 0, 20, 270);
		side.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 255, 0));
		// The selected position counts header views, so they are subtracted to index the adapter.
		assertEquals("张三", contacts.getItem(list.getSelectedItemPosition() - list.getHeaderViewsCount()).name);

		// Row 1 is 张三; its delete button removes the friendship on the server too.
		contacts.getView(1, null, list).findViewById(R.id.del).performClick();
		assertTrue(Host.idleUntil(() -> contacts.getCount() == 1));
		assertEquals("阿明", contacts.getItem(0).name);
		// The server keeps friends in a set under "f" plus the user's uid.
		assertTrue(!Host.<Map<String, Set<String>>> kept("sets").get("f13900000130").contains("13900000131"));

		// logged out after the tab was made: adding a contact asks for a login
		app.logoutAccount();
		// The tab was built while logged in, so this checks the login state at click time.
		tab.findViewById(R.id.header_ib_right_imagebutton).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
