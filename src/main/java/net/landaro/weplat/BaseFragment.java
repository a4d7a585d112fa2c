/*
 * Base for fragments whose subclass prepares mView itself. onCreateView ignores the inflater and
 * container, calls initViews, initEvents and init in that order, and returns mView. Background
 * tasks are tracked and cancelled in onDestroy in the same way as in BaseActivity. findViewById
 * searches only inside mView, so it works only once mView is set.
 */
package net.landaro.weplat;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
	protected BaseApplication mApplication;
	protected Activity mActivity;
	protected Context mContext;
	/** 子类在调用super.onCreateView之前设置 */
	protected View mView;
	private List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	/**
	 * The framework recreates fragments through this constructor, and then mApplication, mActivity
	 * and mContext stay null.
	 */
	public BaseFragment() {
	}

	public BaseFragment(BaseApplication application, Activity activity, Context context) {
		mApplication = application;
		mActivity = activity;
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up before listeners are attached to them, and init runs last once both
		// are ready.
		initViews();
		initEvents();
		init();
		return mView;
	}

	@Override
	public void onDestroy() {
		clearAsyncTask();
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void init();

	protected View findViewById(int id) {
		// Throws NullPointerException if mView has not been set yet.
		return mView.findViewById(id);
	}

	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		// execute() returns the same task, so the list holds the running task. Each call needs a
		// new task, because an AsyncTask runs only once.
		mAsyncTasks.add(asyncTask.execute());
	}

	protected void clearAsyncTask() {
		for (AsyncTask<Void, Void, Boolean> asyncTask : mAsyncTasks) {
			if (asyncTask != null && !asyncTask.isCancelled()) {
				asyncTask.cancel(true);
			}
		}
		mAsyncTasks.clear();
	}

	/** 可以在任意线程调用 */
	protected void showCustomToast(final String text) {
		// Posting to a Handler on the main looper always defers the toast to a later turn of the
		// main loop, even when the caller is already on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Falls back to the constructor's context when the fragment is detached. If both
				// are null, no toast is shown.
				Context context = getActivity() != null ? getActivity() : mContext;
				if (context != null) {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
