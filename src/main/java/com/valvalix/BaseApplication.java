/*
 * Holds the process-wide state: the single instance in app, the shared preferences, the managers
 * and the last location fix. onCreate builds all of them and turns connectivity changes into
 * events. bindNetworkService starts and binds NetworkService. Once it connects, the three callback
 * stubs turn the service's replies into local "com.message" broadcasts that screens listen to.
 * Most other methods forward to the bound remote interface; while it is null they do nothing or
 * return 0 or "". Login and location are tied together: whichever of the login reply and the first
 * fix arrives second sends the position, and locationSent stops repeats.
 */
package com.valvalix;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.tencentmap.lbssdk.TencentMapLBSApi;
import com.tencent.tencentmap.lbssdk.TencentMapLBSApiResult;
import com.valvalix.activity.LoginActivity;
import com.valvalix.entity.People;
import com.valvalix.lbs.LocListener;
import com.valvalix.manager.DataManager;
import com.valvalix.manager.DrawableManager;
import com.valvalix.manager.RequestHelper;
import com.valvalix.manager.ResourceManager;
import com.valvalix.persistent.EntityManagerFactory;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLService;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.service.NetworkService;
import com.valvalix.util.Utils;

/**
 * The application: owns the managers and the preferences, binds NetworkService and turns its
 * replies into "com.message" broadcasts (type login, service, network, message, account_change).
 */
public class BaseApplication extends Application {
	/**
	 * Set in onCreate, so it is null until the Application has been created; BaseFragment's
	 * no-argument constructor reads it.
	 */
	public static BaseApplication app;
	public static String DOMAIN = NetworkService.DOMAIN;
	public static String PREFERENCE_NAME = NetworkService.PREFERENCE_NAME;
	static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Read only in prepareLogin and never assigned in this class, so the login callback is handed
	 * over only after something else sets this field.
	 */
	public NetworkService networkService;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; every forwarding method
	 * checks it before calling.
	 */
	NetworkAIDLService remoteService;
	DataManager dataManager;
	EntityManagerFactory entityManagerFactory;
	DrawableManager drawableManager;
	ResourceManager resourceManager;
	RequestHelper requestHelper;
	SharedPreferences preferences;
	/**
	 * Cached copy of the "account" preference. Only setCredentials changes it, so logoutAccount
	 * leaves the account name in place.
	 */
	String account;

	public double latitude, longitude;
	/**
	 * startLocation sets locating. locationSent keeps the result of the last set_loc send, so a
	 * later fix or login does not send the position again once one send has gone out.
	 */
	public boolean offline, locating, locationSent, fromWelcome, initialized;
	public boolean showSplash = true;
	public IWXAPI wxApi;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// MODE_MULTI_PROCESS makes the file be reread when it is written from another process.
		preferences = getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		// Empty string when no account has been stored yet.
		account = preferences.getString("account", "");
		entityManagerFactory = new EntityManagerFactory(this, "valvalix.db");
		dataManager = new DataManager(this);
		resourceManager = new ResourceManager(this);
		drawableManager = new DrawableManager(this);
		requestHelper = new RequestHelper(this);
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		// Registered on the application and never unregistered, so it lasts as long as the
		// process. Each connectivity change becomes a "network" event with state 0 when a network
		// is available and 1 when it is not.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcast(new Intent().putExtra("type", "network").putExtra("state", isNetworkAvailable() ? 0 : 1));
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Every app event uses the single action "com.message" and is told apart by its "type" extra;
	 * LocalBroadcastManager keeps it inside this process.
	 */
	final void broadcast(Intent intent) {
		intent.setAction("com.message");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	// login replies: state = Result.ret, info, id = the server's version code
	final NetworkAIDLServiceCallback.Stub loginCallback = new NetworkAIDLServiceCallback.Stub() {
		@Override
		public void onMessageReceive(String action, byte[] data) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// A server id above the installed version code marks the app offline. For example, id
			// 12 against local 10 sets offline, while 10 against 10 leaves it unchanged; nothing
			// here clears it again.
			if (result.id.a() > Utils.getVerCode(BaseApplication.this)) {
				offline = true;
			}
			broadcast(new Intent().putExtra("type", "login").putExtra("state", result.ret.a())
					.putExtra("info", result.info.a()).putExtra("id", result.id.a()));
			// ret 0 is taken as success: the user's own row is requested, from cache where
			// possible, and the reply goes to userCallback.
			if (result.ret.a() == 0) {
				requestHelper.findUserByUidWithCache(account, userCallback);
			}
			// Covers a fix that arrived before the session was up; reportLocation still checks
			// isLoggedIn itself.
			if (result.ret.a() == 0 && locating && !locationSent) {
				reportLocation();
			}
		}
	};

	// the logged-in user's own row: a "user_info" newer than the cached one is stored
	final NetworkAIDLServiceCallback.Stub userCallback = new NetworkAIDLServiceCallback.Stub() {
		@Override
		public void onMessageReceive(String action, byte[] data) {
			// The same stub can be called for other actions, and only "user_info" is handled.
			if (!action.equals("user_info")) {
				return;
			}
			MsgProto.UserInfo info = new MsgProto.UserInfo();
			try {
				info.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
				// A payload that fails to parse is dropped rather than saved.
				return;
			}
			dataManager.savePeople(dataManager.parsePeople(info));
		}
	};

	// pushed chat messages, handed on to the open screens
	final NetworkAIDLServiceCallback.Stub messageCallback = new NetworkAIDLServiceCallback.Stub() {
		@Override
		public void onMessageReceive(String action, byte[] data) {
			MsgProto.Msg msg = new MsgProto.Msg();
			try {
				msg.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// The parsed message is cast to Parcelable so the Intent can carry it; receivers read
			// it under "msg".
			broadcast(new Intent().putExtra("type", "message").putExtra("msg", (Parcelable) dataManager.parseMessage(msg)));
		}
	};

	final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			remoteService = NetworkAIDLService.Stub.asInterface(service);
			try {
				// The observers are registered on every connect, because each connect delivers a
				// new binder that has none.
				remoteService.registerObserver("msg", messageCallback);
				remoteService.registerLoginObserver(loginCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The "service" event tells screens that isOnline is now true and requests can reach
			// the service.
			broadcast(new Intent().putExtra("type", "service"));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Nothing rebinds here. With BIND_AUTO_CREATE the system restarts the service and
			// calls onServiceConnected again, which restores remoteService.
			remoteService = null;
		}
	};

	public void bindNetworkService() {
		Intent intent = new Intent(this, NetworkService.class);
		// startService first, so the service keeps running when the binding goes away; bindService
		// then supplies the interface.
		startService(intent);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public NetworkAIDLService getNetworkService() {
		return remoteService;
	}

	/** The service is bound, so requests and the open-chat calls reach it. */
	public boolean isOnline() {
		return remoteService != null;
	}

	public boolean isLoggedIn() {
		// Reads only the "hasAuth" flag, which logoutAccount clears; whether the service is bound
		// plays no part.
		return preferences.getBoolean("hasAuth", false);
	}

	public boolean isNetworkAvailable() {
		NetworkInfo net = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Null when there is no active network, and that counts as unavailable.
		return net != null && net.isAvailable();
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return preferences.getString("password", "");
	}

	/** Called by the service when its account changes. */
	public void setCredentials(String account, String password) {
		// A null account or the same account is ignored. A real change refreshes the uid and sends
		// "account_change" once; the password argument is not used here.
		if (account != null && !account.equals(this.account)) {
			this.account = account;
			dataManager.refreshMyUid();
			broadcast(new Intent().putExtra("type", "account_change"));
		}
	}

	/** Called by the service right before it logs in. */
	public void prepareLogin() {
		// Has no effect while networkService is null.
		if (networkService != null) {
			networkService.setLoginCallback(loginCallback);
		}
	}

	public void login(String account, String password) {
		// Does nothing while unbound; when bound, the outcome arrives through loginCallback, which
		// onServiceConnected registered.
		if (remoteService == null) {
			return;
		}
		try {
			remoteService.setAccount(account, password);
			remoteService.login();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void logoutAccount() {
		// commit writes synchronously, so isLoggedIn and getPassword report the logged-out state
		// as soon as this returns. The service keeps the account name but gets an empty password.
		preferences.edit().putString("password", "").putBoolean("hasAuth", false).commit();
		if (remoteService != null) {
			try {
				remoteService.setAccount(account, "");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void exitToLogin(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public void stopRemoteService() {
		if (remoteService != null) {
			try {
				remoteService.stopService();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isReceiveOnExit() {
		// Defaults to true when the user has never set it.
		return preferences.getBoolean("receive_on_exit", true);
	}

	public void setReceiveOnExit(boolean receive) {
		preferences.edit().putBoolean("receive_on_exit", receive).commit();
	}

	public boolean isPrivacyDisabled() {
		return preferences.getBoolean("privacy_disabled", false);
	}

	// the chat screen that is open, so the service shows no notification for it
	public void setCurChatUser(String uid) {
		// This and the two setters below pass through to the service and are dropped while it is
		// unbound or when the call fails.
		try {
			if (remoteService != null) remoteService.setCurChatUser(uid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setCurChatAid(int aid) {
		try {
			if (remoteService != null) remoteService.setCurChatAid(aid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setCurChatGid(int gid) {
		try {
			if (remoteService != null) remoteService.setCurChatGid(gid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	// what the last notification was for (0 or "" when none of that kind)
	public String getNotifyUser() {
		try {
			// Returns "" while unbound or when the remote call fails, the same as when there is no
			// notification.
			return remoteService == null ? "" : remoteService.getNotifyUser();
		} catch (RemoteException e) {
			return "";
		}
	}

	public int getNotifyAid() {
		try {
			return remoteService == null ? 0 : remoteService.getNotifyAid();
		} catch (RemoteException e) {
			return 0;
		}
	}

	public int getNotifyGid() {
		try {
			return remoteService == null ? 0 : remoteService.getNotifyGid();
		} catch (RemoteException e) {
			return 0;
		}
	}

	/** The id the service shows its chat notifications under. */
	public int getNotifyId() {
		return 1;
	}

	public void startLocation() {
		locating = true;
		// Each update copies the new fix and calls reportLocation until a send goes out; locating
		// stays true afterwards.
		TencentMapLBSApi.getInstance().requestLocationUpdate(this, new LocListener() {
			@Override
			public void a(TencentMapLBSApiResult result) {
				latitude = result.b;
				longitude = result.c;
				if (!locationSent) {
					reportLocation();
				}
			}
		});
	}

	/** Sends the current fix to the server once a session is up. */
	public void reportLocation() {
		// With no fix yet (both 0) or not logged in, nothing is sent and locationSent stays false,
		// so the next fix or login tries again. A real fix at exactly 0,0 is treated the same way.
		if (latitude == 0 && longitude == 0 || !isLoggedIn()) {
			return;
		}
		People me = dataManager.findPeople(account);
		// A user who set the location by hand keeps it. When the own row is not stored yet, me is
		// null and the fix is sent.
		if (me != null && me.isManualLoc) {
			return;
		}
		MsgProto.Loc loc = new MsgProto.Loc();
		loc.latitude.set(latitude);
		loc.longitude.set(longitude);
		// Sent with no reply callback. A false return leaves locationSent false, so the next fix
		// retries.
		locationSent = requestHelper.sendRequest("set_loc", loc.toByteArray(), null);
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	public EntityManagerFactory getEntityManagerFactory() {
		return entityManagerFactory;
	}

	public DrawableManager getDrawableManager() {
		return drawableManager;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public RequestHelper getRequestHelper() {
		return requestHelper;
	}
}
