package com.valvalix.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.valvalix.BaseApplication;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.service.NetworkService;

public class Utils {
	
	/**
	 * Wires a login-prompt dialog so that confirming goes through LogoutClickListener and
	 * cancelling dismisses it.
	 */
	public static BaseDialog makeLoginDialog(Activity activity){
		// The listener needs the dialog and the dialog needs the listener, so the listener is
		// created first and given the dialog once getDialog returns.
		DismissClickListener dismiss = new DismissClickListener();
		BaseDialog dialog = BaseDialog.getDialog(activity, "", "使用此功能需要登录，是否马上登陆？", "", new LogoutClickListener(activity), "",dismiss);
		dismiss.setDialog(dialog);
		return dialog;
	}
	
	public static int getVerCode(Context context) {
        // -1 is returned when the package manager cannot find this app's own package.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }
	
	/**
     * 发送消息
     */
    public static void sendMessage(int wh, int arg1, Handler handler){
        if (handler != null) {  
            // Message.obtain takes a pooled message with its target set to handler; nothing is
            // sent when handler is null.
            Message msg = Message.obtain(handler,wh);
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }
    
	/**
	 * Serves both as the what code of progress messages and as the id of the download
	 * notification.
	 */
	protected static final int PROGRESS = 0;
	
	/**
	 * Starts an APK download through HttpRequestUtils.downFile with a DownloadProgressHandler on
	 * the main looper, then builds and posts the notification that this handler updates.
	 */
	public static void downloadAPK(){
		BaseApplication app = BaseApplication.app;
        int icon = R.drawable.app_icon_state;
		Notification notification = new Notification(icon, "", 0);
		NotificationManager mNotifyManager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE); 
		Handler progressHandler = new DownloadProgressHandler(app.getMainLooper(), mNotifyManager, notification);
		HttpRequestUtils.downFile(app, NetworkService.DOMAIN+"download/ydyz.apk", "ydyz.apk", progressHandler);
		// DownloadProgressHandler reads notification.contentView, so this field must be set before
		// the first progress message is handled.
		RemoteViews contentView = new RemoteViews(app.getPackageName(), R.layout.notification_progress);
        contentView.setTextViewText(R.id.notify_txt, "");
        contentView.setProgressBar(R.id.notify_progress, 100, 0, false);
        contentView.setImageViewResource(R.id.notify_icon, R.drawable.app_icon);
        notification.contentView = contentView;
        PendingIntent contentIntent = PendingIntent.getActivity(app, 0, new Intent(), 0);
        notification.contentIntent = contentIntent;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotifyManager.notify(PROGRESS, notification);
	}
}
