/*
 * Gives list fragments the application's managers and a fixed setup order. The constructors copy
 * the managers and the account once, so account is a snapshot that later account changes do not
 * update. onCreateView inflates nothing: a subclass assigns rootView and then calls super, which
 * runs the three init hooks. setUserVisibleHint drives the visibility hooks, with onFirstVisible
 * called once per instance before the first onVisible.
 */
package com.valvalix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalix.manager.DataManager;
import com.valvalix.manager.RequestHelper;

/**
 * Base of the list fragments: the application's managers, and a root view that subclasses
 * inflate before calling super.onCreateView, which then runs initView, initData, initListener.
 */
public abstract class BaseFragment extends Fragment {
	public BaseApplication application;
	public DataManager dataManager;
	public RequestHelper requestHelper;
	public SharedPreferences preferences;
	public String account;
	protected View rootView;
	private boolean visibleOnce;

	public BaseFragment() {
		// Relies on the static BaseApplication.app; if it is still null, the manager fields stay
		// null.
		this(BaseApplication.app, null);
	}

	/**
	 * The activity and context arguments are accepted, but none of the constructors store them.
	 */
	public BaseFragment(BaseApplication application, Activity activity) {
		this(application, activity, activity);
	}

	public BaseFragment(BaseApplication application, Activity activity, Context context) {
		this.application = application;
		if (application != null) {
			dataManager = application.getDataManager();
			requestHelper = application.getRequestHelper();
			preferences = application.getSharedPreferences(BaseApplication.PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
			account = application.getAccount();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views first, then data, then listeners, so initData can use views and listeners can use
		// loaded data; returns rootView, which is null if the subclass never set it.
		initView();
		initData();
		initListener();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (!visibleOnce) {
				visibleOnce = true;
				onFirstVisible();
			}
			onVisible();
		} else {
			onInvisible();
		}
	}

	protected View findView(int id) {
		// Valid only after rootView is set; before that it throws NullPointerException.
		return rootView.findViewById(id);
	}

	protected void cancelTasks() {
		// Does nothing when the fragment is unattached or its activity is not a BaseActivity.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).cancelAllTasks();
		}
	}

	public void hideLoading() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).dismissLoading();
		}
	}

	protected void initView() {
	}

	protected void initData() {
	}

	protected void initListener() {
	}

	protected void onFirstVisible() {
	}

	protected void onVisible() {
	}

	protected void onInvisible() {
	}
}
