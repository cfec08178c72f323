/*
 * Base screen that, in onCreate, pulls shared managers, preferences and the account from
 * BaseApplication, records screen metrics, builds a loading dialog and registers a local receiver
 * for the "com.message" action. Subclasses must let onCreate run before using those fields, since
 * most are null until then. Background work started through executeTask is tracked so onDestroy
 * can cancel it and unregister the receiver. The nested receiver closes the screen when a
 * broadcast carries type "exit".
 */
package com.valvalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valvalix.dialog.FlippingLoadingDialog;
import com.valvalix.manager.DataManager;
import com.valvalix.manager.DrawableManager;
import com.valvalix.manager.RequestHelper;
import com.valvalix.manager.ResourceManager;
import com.valvalix.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
	
	/**
	 * Replaced in onCreate by the resources' own metrics, from which the three screen fields are
	 * read.
	 */
	protected DisplayMetrics displayMetrics = new DisplayMetrics();
	
	protected int screenWidth ;
	
	protected int screenHeight ;
	
	protected float screenDensity ;
	
	public SharedPreferences preferences;
	
	public LocalBroadcastManager localBroadcastManager;
	
	public DrawableManager drawableManager;
	
	public DataManager dataManager ;
	
	public ResourceManager resourceManager;
	
	public RequestHelper requestHelper ;
	
	/**
	 * Holds every task started through executeTask until cancelAllTasks clears it.
	 */
	protected List<AsyncTask<Void, Void, Boolean>> runningTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
	
	protected FlippingLoadingDialog loadingDialog  ;
	
	protected NetWorkUtils netWorkUtils ;
	
	/**
	 * Set true by the back key in onKeyDown; nothing in this class resets it.
	 */
	protected boolean backPressed = false;
	
	/**
	 * Set to this in onCreate, and showToast posts through it, so showToast needs onCreate to have
	 * run.
	 */
	public BaseActivity activity ;
	
	public BaseApplication application;
	
	
	public String userId ;
	
	
	
	//广播消息
	private MyBroadcastReceiver messageReceiver ;

	
	
	protected void cancelAllTasks() {
		for (AsyncTask<Void, Void, Boolean> task : runningTasks) {
			if (task != null && !task.isCancelled()) {
				// cancel(true) lets a running task's thread be interrupted; the list is cleared
				// afterward so cancelled tasks are not tracked again.
				task.cancel(true);
			}
		}
		runningTasks.clear();
	}
	
	protected void executeTask(AsyncTask<Void, Void, Boolean> task){
		// execute() returns the same task, which is stored for cancellation; executing a task a
		// second time throws IllegalStateException.
		runningTasks.add(task.execute());
	}
	
	
	
	
	/**
	 * 启动activity通用方法
	 * 
	 * @param target
	 */
	public void launchActivity(Class<?> target) {
		launchActivity(target, null);
	}

	// 方法名：launchActivity
	// 功能：跳转页面，并传递Bundle参数
	// 传递参数：target: 目标Activity的Class对象 bundle: 需要传递的Bundle对象
	protected void launchActivity(Class<?> target, Bundle bundle) {
		
		Intent intent = new Intent();
		intent.setClass(this, target);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		startActivity(intent);
	}

	public void showToast(String msg) {
	
			// Both toast methods post to the UI thread, so they may be called from background
			// threads.
			activity.runOnUiThread(new ToastShowTask(this, msg));
		
	}
	
	public void dismissLoading(){
		// Needs the dialog built in onCreate; a dialog that is not showing is left alone.
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	public void showLoadingDialog(String message){
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}
	
	protected void hideKeyboard(){
		View view = getCurrentFocus();
		if(view != null){
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	// hooks the screens fill in
	protected void initViews(){
	}
	
	protected void initListeners(){
	}
	
	protected void bindListeners(){
	}
	
	protected void setListeners(){
	}
	
	public void sendMessage(int what){
	}
	
	public void showMessage(String message){
		runOnUiThread(new ToastShowTask(this, message));
	}
	
	protected void finishActivity(){
		// Calls the base finish directly, skipping any finish override in a subclass.
		super.finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		application = (BaseApplication) getApplication();
		
		// Opened with MODE_MULTI_PROCESS so changes made by other processes are picked up.
		preferences = application.getSharedPreferences(BaseApplication.PREFERENCE_NAME, Context.MODE_MULTI_PROCESS );
		
		netWorkUtils = new NetWorkUtils(this);
		
		loadingDialog = new FlippingLoadingDialog(this, "请求提交中");
		
		dataManager = application.getDataManager();
		
		resourceManager = application.getResourceManager();
		
		drawableManager = application.getDrawableManager();
		
		requestHelper = application.getRequestHelper();
		
		displayMetrics = getResources().getDisplayMetrics() ;
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenDensity = displayMetrics.density;
		
		localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		
		userId = application.getAccount();
		messageReceiver = new MyBroadcastReceiver(this);
		//设置广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.message");
		localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		localBroadcastManager.registerReceiver(messageReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Tasks are cancelled before the receiver is unregistered and before the base teardown.
		cancelAllTasks();
		if (localBroadcastManager != null && messageReceiver != null) {
			localBroadcastManager.unregisterReceiver(messageReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
		}
		// The base result is returned, so the back key still closes the screen as usual.
		return super.onKeyDown(keyCode, event);
	}

	// 收到 type 为 exit 的广播时关闭页面
	public static class MyBroadcastReceiver extends BroadcastReceiver{
		
		
		final BaseActivity activity;
		
		public MyBroadcastReceiver(BaseActivity activity){
			this.activity = activity;
		}

	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	// Any type other than exit is ignored.
	    	if(intent.getStringExtra("type").equals("exit")){
	    		activity.finish();
	    	}
	    }

	}
}
