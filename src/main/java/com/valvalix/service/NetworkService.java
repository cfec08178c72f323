/*
 * Long-running Android service that keeps one connection to the chat server and logs in with
 * stored credentials. It forwards requests from clients and fans server messages out to registered
 * observers. Clients reach it through the AIDL binder, and requests go through sendRequestOrQueue,
 * which connects on demand or else parks them in pendingRequests. While no server address is
 * known, a get_ip request goes to the default host and ServerIpCallback handles the answer. A
 * repeating alarm restarts the service every 10 s, and every fifth start checks campaign reminders
 * and alarms. A timer runs the heartbeat every 30 s.
 */
package com.valvalix.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.activity.CampaignDetailActivity;
import com.valvalix.entity.Alarm;
import com.valvalix.entity.Campaign;
import com.valvalix.manager.DataManager;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.DateUtils;
import com.valvalix.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

public class NetworkService extends Service {
	/**
	 * Set in onCreate and cleared by stopPendingIntent; getService returns it, so it is null
	 * before the service is created.
	 */
	static NetworkService service;

	/**
	 * Both values can be overridden through system properties; otherwise the built-in defaults
	 * apply.
	 */
	public static String DOMAIN = System.getProperty("valvalix.domain", "http://www.ballclub.example/");
	public static String IP = System.getProperty("valvalix.ip", "203.0.113.76");
	// null while the server address still has to be requested from the default server
	public static String serverIP;
	int port = 3333;
	static {
		// Only an overridden IP counts as a known server address; with the default, login and
		// connectIfAvailable first request the real address.
		serverIP = IP.equals("203.0.113.76") ? null : IP;
	}

	public static String PREFERENCE_NAME = "info";
	SharedPreferences preferences;
	MessageCallback messageListener = new MessageCallback(this);

	/**
	 * Maps an action name to the callbacks to notify for it; it is created in onCreate, so
	 * observer methods must not run before then.
	 */
	public Map<String, List<NetworkAIDLServiceCallback>> observers = null;

	/**
	 * loggingIn blocks a second login while one is in flight; login sets it, and disconnect clears
	 * both flags.
	 */
	boolean loggingIn = false;
	boolean loggedIn = false;
	Timer timer = new Timer();
	TimerTask heartbeatTask = new HeartbeatTask(this);
	public ClientHandler handler;
	DataManager dataManager;
	protected LocalBroadcastManager broadcastManager;
	/**
	 * Requests that could not be sent because no connection existed; disconnect and resetSession
	 * empty it.
	 */
	public List<Request> pendingRequests;
	public static final String TAG = "service";
	protected int connectRetries;
	BaseApplication app;

	private static AlarmManager am;
	private static PendingIntent pendingIntent;
	public String token;
	public int userId;

	public int reconnectCount;
	public int heartbeatCount;
	public String sessionKey;

	public int sequence;
	MsgProto.Result loginResult;
	public String lastConnectAddress;
	public int status;
	public int errorCode;
	int loginCount;
	NetworkAIDLServiceCallback loginCallback = null;// 登录状态回调
	String account, password;
	boolean authenticated;

	NetworkAIDLService.Stub binder = new ServiceBinder(this);

	/**
	 * Wraps connect so that an exception during setup yields null instead of propagating.
	 */
	ClientHandler connectQuietly(String host) {
		ClientHandler handler = null;
		try {
			handler = connect(host, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler;
	}

	long startTime;

	public ClientHandler connect(final String host, Request request) {
		// These are process-wide properties, so they affect every later connection in the process,
		// not just this one.
		System.setProperty("java.net.preferIPv4Stack", "true");
		System.setProperty("java.net.preferIPv6Addresses", "false");

		// startTime records only the first connection attempt; later calls leave it alone.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		// A new bootstrap with two fresh cached thread pools is built on every call.
		final ClientBootstrap bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool()));
		// Set up the pipeline factory.
		final ClientHandler handler = new ClientHandler(request);
		bootstrap.setPipelineFactory(new ClientPipelineFactory(this, handler));
		// The connect itself runs on its own thread through ConnectTask, so this returns the
		// handler before the channel is open; callers must not assume it is connected.
		Thread runner = new Thread(new ConnectTask(this, bootstrap, host, handler));
		runner.start();
		return handler;
	}

	private ClientHandler connectIfAvailable(boolean connectIfNeeded) {
		// Connects only when the network is up and no handler exists yet; an existing handler is
		// returned as is. With no server address, it only starts the IP lookup and returns null,
		// so the caller queues the request.
		if (isNetworkAvailable() && handler == null) {
			if (serverIP == null) {
				requestServerIp();
			} else {
				try {
					handler = connectQuietly(serverIP);
				} catch (Exception e) {
					e.printStackTrace();
					handler.close();
					handler = null;
				}
			}
		}
		return handler;
	}

	final void showNotification(int id, Intent intent, int icon, String title, String text) {
		// Strips the bracket markers from the text: for example "a[/smile/]b" becomes "asmile/]b"
		// and then "asmile、b".
		String tickerText = text.replaceAll("\\[/", "");
		tickerText = tickerText.replaceAll("/\\]", "、");

		NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.notify, tickerText, 0);

		// The id serves as both the request code and the notification id, so a new notice for the
		// same campaign replaces the old one, and FLAG_UPDATE_CURRENT refreshes its extras.
		final PendingIntent pendingIntent = PendingIntent.getActivity(app, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_view);
		contentView.setTextViewText(R.id.notify_title, title);
		contentView.setTextViewText(R.id.notify_text, tickerText);
		contentView.setImageViewResource(R.id.notification_image, R.drawable.inner_logo);

		notification.contentView = contentView;
		notification.contentIntent = pendingIntent;
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notifyMgr.notify(id, notification);
	}

	/**
	 * Marks the session as authenticated both in memory and in preferences, then refreshes the
	 * data manager's user id.
	 */
	final void saveAccount() {
		preferences.edit().putString("account", account).commit();
		preferences.edit().putString("password", password).commit();
		authenticated = true;
		preferences.edit().putBoolean("hasAuth", true).commit();
		dataManager.refreshMyUid();
		Log.d(TAG, "保存帐号");
	}

	private void requestServerIp() {
		try {
			// Connects to the default host with a get_ip request, and ServerIpCallback receives
			// the answer.
			connect(IP, new Request("get_ip", null, new ServerIpCallback(this)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static NetworkService getService() {
		return service;
	}

	private void loadAccount() {
		account = preferences.getString("account", "");
		password = preferences.getString("password", "");
		authenticated = preferences.getBoolean("hasAuth", false);
		// The fields were just loaded with the same values, and preferences return "" rather than
		// null here, so setCredentials only forwards them to the application and does not reset
		// the session.
		setCredentials(account, password);
	}

	private void notifyUpcomingCampaigns() {
		long begin = System.currentTimeMillis();
		List<Campaign> notReadyCampaigns = dataManager.listCampaignsByStatus(4);
		if (notReadyCampaigns != null) {
			for (int i = 0; i < notReadyCampaigns.size(); i++) {
				Campaign campaign = notReadyCampaigns.get(i);
				if (campaign.status == 1) {
					continue;
				}
				// time left until one hour before the campaign begins
				long left = campaign.beginTime - System.currentTimeMillis() - 1 * 3600 * 1000;
				if (left < 0) {
					continue;
				}
				// The 50000 ms window matches the check interval: the alarm fires every 10 s and
				// this runs on every fifth start, about every 50 s. A campaign beginning in 1 h 40
				// s gives left = 40000 and is notified once; at the next check, left is negative
				// and it is skipped.
				if (left <= 50000) {
					Intent intent = new Intent(app, CampaignDetailActivity.class);
					intent.putExtra("id", campaign.id);
					intent.putExtra("notifyId", campaign.id);

					showNotification(campaign.id, intent, R.drawable.inner_logo, "【" + campaign.theme + "】活动快开始了", "活动快开始了，请准时参加");
				} else {
					// remind at 20:00 the day before the campaign
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.HOUR_OF_DAY, 20);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					// timeLeft is the gap until 20:00 today, so within the 50 s window just before
					// 20:00, campaigns beginning tomorrow get the reminder.
					long timeLeft = cal.getTimeInMillis() - System.currentTimeMillis();
					Log.d(TAG, "剩余时间:" + timeLeft);
					Log.d(TAG, cal.getTimeInMillis() + "");
					Log.d(TAG, System.currentTimeMillis() + "");
					if (timeLeft > 0 && timeLeft <= 50000) {
						if (DateUtils.isTomorrow(campaign.beginTime)) {
							Intent intent = new Intent(app, CampaignDetailActivity.class);
							intent.putExtra("id", campaign.id);
							intent.putExtra("notifyId", campaign.id);
							showNotification(campaign.id, intent, R.drawable.inner_logo, "【" + campaign.theme + "】活动将在明天举行", "活动将在明天举行，请准备好相关物品");
						}
					}
				}

			}
			// This alarm check sits inside the campaign-list null check, so it runs only when that
			// list is non-null.
			EntityManager manager = app.getEntityManagerFactory().createEntityManager();
			List<Alarm> alarms = manager.findAll(Alarm.class);
			if (alarms != null) {
				for (int i = 0; i < alarms.size(); i++) {
					Alarm alarm = alarms.get(i);
					long left = alarm.time - System.currentTimeMillis();
					if (left < 0) {
						continue;
					}
					// An alarm due within the next 50 s sends its content as a campaign message
					// for its aid, with a new MessageCallback each time.
					if (left < 50000) {
						MsgProto.Id id = new MsgProto.Id();
						id.id.set(alarm.aid);
						id.extra.set(alarm.content);
						this.sendRequest("send_campaign_msg", id.toByteArray(), new MessageCallback(this));
					}
				}
				manager.close();
				Log.d(TAG, "cost " + (System.currentTimeMillis() - begin));
			}

		}
	}

	/**
	 * Sets JVM-wide proxy properties for HTTP, HTTPS, FTP and SOCKS, which affect every later
	 * connection in the process.
	 */
	public static void setProxy() {
		Properties props = System.getProperties();
		props.setProperty("http.proxyHost", "proxy.corp.example");
		props.setProperty("http.proxyPort", "8080");
		props.setProperty("http.nonProxyHosts", "localhost|192.168.0.*");
		props.setProperty("https.proxyHost", "proxy.corp.example");
		props.setProperty("https.proxyPort", "8080");
		props.setProperty("ftp.proxyHost", "proxy.corp.example");
		props.setProperty("ftp.proxyPort", "8080");
		props.setProperty("ftp.nonProxyHosts", "localhost|192.168.0.*");
		props.setProperty("socksProxyHost", "proxy.corp.example");
		props.setProperty("socksProxyPort", "8080");
	}

	static boolean needExit = false;

	/**
	 * The static pendingIntent guard means only the first call schedules anything. The repeating
	 * wakeup alarm then starts the service 10 s later and every 10 s after that, and each start
	 * delivers onStart.
	 */
	public static void startPendingIntent(Context context) {
		if (pendingIntent == null) {
			Log.d(TAG, "启动定时器");
			Intent intent = new Intent(context, NetworkService.class);
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			long firstTime = SystemClock.elapsedRealtime() + 1 * 10 * 1000;
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 10 * 1000, pendingIntent);

		}
	}

	/**
	 * Cancels the alarm, stops the service and ends the whole process with System.exit, so nothing
	 * after this call runs; if the alarm was never started, it does nothing.
	 */
	public static void stopPendingIntent(Context context) {
		if (pendingIntent != null) {
			am.cancel(pendingIntent);
			pendingIntent.cancel();
			Log.d(TAG, "停止服务");
			service.stopSelf();
			service = null;
			needExit = true;
			System.exit(0);
		}
	}

	int onStartCount;

	/**
	 * Duplicates are allowed: adding the same observer twice lists it twice. The returned hashCode
	 * is the key that removeObserver expects.
	 */
	public int addObserver(String action, NetworkAIDLServiceCallback observer) {
		if (observers.containsKey(action)) {
			observers.get(action).add(observer);
		} else {
			List<NetworkAIDLServiceCallback> callbacks = new ArrayList<NetworkAIDLServiceCallback>();
			callbacks.add(observer);
			observers.put(action, callbacks);
		}
		return observer.hashCode();
	}

	public void setLoginCallback(NetworkAIDLServiceCallback callback) {
		// If login has already succeeded, the stored result is delivered at once and the callback
		// is not kept; otherwise it replaces any callback already waiting.
		if (loggedIn) {
			try {
				callback.onMessageReceive("result", loginResult.toByteArray());
				Log.d(TAG, "login success notify");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			loginCallback = callback;
		}
	}

	public void enqueueRequest(Request request) {
		pendingRequests.add(request);

	}

	public void removeObserver(String action, int observerHashCode) {
		// Removes only the first observer in that action's list whose hashCode matches; unknown
		// actions or codes are ignored.
		if (observers.containsKey(action)) {
			List<NetworkAIDLServiceCallback> observerList = observers.get(action);
			for (int i = 0; i < observerList.size(); i++) {
				if (observerList.get(i).hashCode() == observerHashCode) {
					observerList.remove(i);
					Log.d(TAG, "remove observer");
					return;
				}
			}
		}
	}

	public void setCredentials(String account, String password) {
		app.setCredentials(account, password);
		// Null credentials always count as a change. Otherwise nothing is saved or reset when both
		// values equal the current ones, so calling again with the same account and password keeps
		// the connection.
		if (account == null || password == null || !(account.equals(this.account) && password.equals(this.password))) {
			this.account = account;
			this.password = password;
			preferences.edit().putString("account", account).commit();
			preferences.edit().putString("password", password).commit();
			resetSession();
		}
	}

	public void dispatchToObservers(String action, byte[] params) {
		if (observers.containsKey(action)) {
			// A RemoteException from one observer is logged, and the loop goes on to the rest.
			for (NetworkAIDLServiceCallback callback : observers.get(action)) {
				try {
					callback.onMessageReceive(action, params);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void sendRequest(String action, byte[] params, NetworkAIDLServiceCallback callback) {
		sendRequestOrQueue(action, params, callback, true);
	}

	/**
	 * Synchronized like login and disconnect, so the handler cannot be replaced between the
	 * connection check and the send.
	 */
	public synchronized void sendRequestOrQueue(String action, byte[] params, NetworkAIDLServiceCallback callback, boolean queueIfFailed) {
		// A handler that exists but has not finished connecting still counts, so the request goes
		// to it; only a missing handler causes queuing.
		if (connectIfAvailable(queueIfFailed) != null) {
			handler.sendRequest(action, params, callback);
		} else {
			pendingRequests.add(new Request(action, params, callback));
		}
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager conn = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conn.getActiveNetworkInfo();
		// With no active network, the network counts as unavailable.
		return net != null ? net.isAvailable() : false;
	}

	public synchronized void disconnect() {
		if (handler != null) {
			handler.close();
			handler = null;
		}
		loggedIn = false;
		loggingIn = false;
		pendingRequests.clear();
	}

	public void resetSession() {
		// Clears the queue and the authenticated flag before disconnecting, so a later login
		// starts unauthenticated.
		pendingRequests.clear();
		authenticated = false;
		preferences.edit().putBoolean("hasAuth", false).commit();
		disconnect();
	}

	public synchronized void login() {
		if (isNetworkAvailable()) {
			if (serverIP == null) {
				requestServerIp();
			} else {
				// Login starts only if none is in progress or done and account, password and
				// server address are all non-empty; otherwise the call does nothing.
				if (!loggingIn && !loggedIn && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(serverIP)) {
					loggingIn = true;
					Log.i(TAG, "开始登录xxxxxxxx");
					try {
						MsgProto.LoginInfo info = new MsgProto.LoginInfo();
						info.user.set(account);
						info.password.set(password);
						info.version.set(Utils.getVerCode(app));
						// Any old connection is closed before a new one carries the login request.
						if (handler != null) {
							handler.close();
						}
						Request request = new Request("login", info.toByteArray(), new LoginResultCallback(this));
						Log.d(TAG, "开始登录 serverIP" + serverIP.toString());
						handler = connect(serverIP, request);
					} catch (Exception e) {
						// Clearing loggingIn on failure lets a later call try again.
						loggingIn = false;
						e.printStackTrace();
					}
				}
			}
		}
	}

	public List<Request> getPendingRequests() {
		return pendingRequests;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (BaseApplication) getApplication();
		service = this;
		app.networkService = this;
		preferences = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		loadAccount();
		pendingRequests = new ArrayList<Request>();
		// observers must exist before the addObserver calls below run.
		observers = new HashMap<String, List<NetworkAIDLServiceCallback>>();
		// The heartbeat runs at once and then every 30 s on the timer thread.
		timer.schedule(heartbeatTask, 0, 30000);
		dataManager = app.getDataManager();
		dataManager.refreshMyUid();
		broadcastManager = LocalBroadcastManager.getInstance(app);
		// The service's own MessageCallback is registered for the msg and login actions.
		addObserver("msg", messageListener);
		addObserver("login", messageListener);
		// Starts the 10 s repeating alarm that keeps calling onStart.
		startPendingIntent(app);
		Log.d(TAG, "create");
		needExit = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "start service");
		onStartCount++;
		// check campaign reminders on every fifth alarm tick
		if (onStartCount % 5 == 0) {
			notifyUpcomingCampaigns();
		}
	}
}
