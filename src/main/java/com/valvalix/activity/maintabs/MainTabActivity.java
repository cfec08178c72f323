package com.valvalix.activity.maintabs;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.entity.Conversation;
import com.valvalix.persistent.EntityManager;
import com.valvalix.urldrawable.URLDrawable;

import java.util.List;

/**
 * Host activity for the five main tabs. It also owns the update dialog and the unread badge on the
 * conversation tab.
 */
public class MainTabActivity extends TabActivity {
	protected static final int PROGRESS = 0x0;
	
	private TabHost tabHost;
	private TextView delayView;
	protected BaseApplication app;
	protected LocalBroadcastManager broadcastManager;
	private String logTag = "main";
	MainTabActivity$MyBroadcastReceiver receiver;
	BaseDialog updateDialog;
	View unreadDot;
	Context context;
	private boolean backPressed;

	/**
	 * Needs updateDialog to exist already, so it must run after initTabHost.
	 */
	private void initApplication() {
		context = this;
		app = (BaseApplication) getApplication();

		// Listens for "com.message" broadcasts. It is unregistered in onDestroy.
		receiver = new MainTabActivity$MyBroadcastReceiver(this);
		broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		broadcastManager.registerReceiver(receiver, filter);
		// While offline, the update dialog is shown as soon as the activity starts.
		if(app.offline) {
			updateDialog.show();
		}
		// Starts location if it is not running yet. If location is already running, it only
		// reports the location once more when none has been sent yet.
		if(!app.locating) {
			app.startLocation();
		} else if(!app.locationSent) {
			app.reportLocation();
		}
	}

	private void initTabHost() {
		tabHost = getTabHost();
		showUpdateDialog();
	}

	/**
	 * Tabs are added in this fixed order, and each tag is the class name of its activity.
	 * unreadDot and delayView are captured here for later badge updates.
	 */
	private void addTabs() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View indicatorOne = inflater.inflate(R.layout.tab_item_campaign, null);
		TabHost.TabSpec specOne = tabHost.newTabSpec(CampaignActivity.class.getName())
				.setIndicator(indicatorOne);
		specOne.setContent(new Intent(this, CampaignActivity.class));
		tabHost.addTab(specOne);

		View indicatorTwo = inflater.inflate(R.layout.tab_item_conversation, null);
		TabHost.TabSpec specTwo = tabHost
				.newTabSpec(ConversationActivity.class.getName())
				.setIndicator(indicatorTwo);
		unreadDot = indicatorTwo.findViewById(R.id.badgeIcon);
		specTwo.setContent(new Intent(this, ConversationActivity.class));
		tabHost.addTab(specTwo);

		View indicatorThree = inflater.inflate(R.layout.tab_item_discovery, null);
		TabHost.TabSpec specThree = tabHost
				.newTabSpec(DiscoveryActivity.class.getName())
				.setIndicator(indicatorThree);
		specThree.setContent(new Intent(this, DiscoveryActivity.class));
		delayView = (TextView) indicatorThree.findViewById(R.id.badgeText);
		tabHost.addTab(specThree);

		View indicatorFour = inflater.inflate(R.layout.tab_item_contact, null);
		TabHost.TabSpec specFour = tabHost
				.newTabSpec(ContactActivity.class.getName())
				.setIndicator(indicatorFour);
		specFour.setContent(new Intent(this, ContactActivity.class));
		tabHost.addTab(specFour);

		View indicatorFive = inflater.inflate(R.layout.tab_item_myself, null);
		TabHost.TabSpec specFive = tabHost
				.newTabSpec(MyselfActivity.class.getName())
				.setIndicator(indicatorFive);
		specFive.setContent(new Intent(this, MyselfActivity.class));
		tabHost.addTab(specFive);

		// Must run after app is set in initApplication, because the query goes through app's
		// entity manager.
		updateUnreadDot();
	}

	/**
	 * Asks for at most one unread conversation (limit "0,1"). The dot shows when the query
	 * returns a row.
	 */
	final void updateUnreadDot() {
		EntityManager manager = app.getEntityManagerFactory().createEntityManager();
		List<?> queryData = manager.query(Conversation.class, false, "noread=1",
				null, null, null, "time desc", "0,1");
		if(queryData == null || queryData.isEmpty()) {
			unreadDot.setVisibility(View.GONE);
		} else {
			unreadDot.setVisibility(View.VISIBLE);
		}
		manager.close();
	}
	
	private void showUpdateDialog() {
		updateDialog = BaseDialog.getDialog(MainTabActivity.this, "提示", "软件有重大更新，是否立即下载",
				"确认", new DownloadClickListener(MainTabActivity.this), "取消", new CancelUpdateListener(MainTabActivity.this));
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Only the key-down half of BACK counts, so one press is handled once. The initialized
		// flag is cleared before the default handling finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			backPressed = true;
			if(!app.isReceiveOnExit() && backPressed) {
				app.stopRemoteService();
			}
			app.initialized = false;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		// Order matters: initTabHost builds updateDialog, initApplication may show it, and addTabs
		// needs app for the badge query.
		initTabHost();
		initApplication();
		addTabs();
		app.initialized = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("退出");
		return true;
	}

	@Override
	protected void onDestroy() {
		// Balances the registration made in initApplication.
		broadcastManager.unregisterReceiver(receiver);
		URLDrawable.clearMemoryCache();
		super.onDestroy();
		Log.d(logTag, "destroy");
		// Exits the process 500 ms later, and only when the app reports exit after a BACK press.
		// The delay lets destruction finish first.
		if(!app.isReceiveOnExit() && backPressed) {
			delayView.postDelayed(new KillProcessTask(MainTabActivity.this), 500);
		}
	}

	/**
	 * Any menu item stops the remote service, finishes the activity and exits the process 500 ms
	 * later.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		app.stopRemoteService();
		finish();
		delayView.postDelayed(new ExitAppTask(MainTabActivity.this), 500);
		return false;
	}

}
