/*
 * Shared base for the app's screens. It keeps the background tasks started through putAsyncTask,
 * one reused loading dialog, and a receiver that closes the screen on the app-internal "finish"
 * broadcast. onCreate registers that receiver; onDestroy cancels the tracked tasks, hides the
 * dialog and unregisters it, so subclasses that override either method must call super. Subclasses
 * implement initViews and initEvents and call them themselves after setContentView, because this
 * class never calls them.
 */
package net.landaro.weplat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Holds each task started through putAsyncTask so that clearAsyncTask can cancel it. Finished
	 * tasks are not removed, so the list grows until it is cleared.
	 */
	private List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
	/**
	 * Created on the first showLoadingDialog call and reused for later messages.
	 */
	private ProgressDialog mLoadingDialog;

	/** 收到"finish"广播时关闭界面（退出登录） */
	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because the receiver is not exported, only broadcasts sent from inside this app with the
		// action "finish" reach it.
		registerReceiver(mFinishReceiver, new IntentFilter("finish"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		// Tasks are cancelled before the screen goes away, so a task that completes later gets
		// onCancelled instead of onPostExecute and does not touch this screen's views.
		clearAsyncTask();
		dismissLoadingDialog();
		unregisterReceiver(mFinishReceiver);
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		// execute() returns the task itself, so the stored element is the running task. Callers
		// must pass a new task each time, because an AsyncTask can be executed only once.
		mAsyncTasks.add(asyncTask.execute());
	}

	protected void clearAsyncTask() {
		for (AsyncTask<Void, Void, Boolean> asyncTask : mAsyncTasks) {
			// Tasks that are already cancelled are skipped. Calling cancel(true) on a finished
			// task has no effect.
			if (asyncTask != null && !asyncTask.isCancelled()) {
				asyncTask.cancel(true);
			}
		}
		mAsyncTasks.clear();
	}

	/** 可以在任意线程调用 */
	protected void showCustomToast(final String text) {
		// runOnUiThread runs the toast at once when called on the main thread and posts it there
		// from any other thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showLoadingDialog(String text) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
		}
		// The same dialog instance gets the new message, so a second call while it is showing just
		// replaces the text.
		mLoadingDialog.setMessage(text);
		mLoadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		// The isShowing check lets this run when nothing is on screen, as onDestroy does.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	protected void showAlertDialog(String title, String message, String positiveText,
			DialogInterface.OnClickListener onPositiveClickListener, String negativeText,
			DialogInterface.OnClickListener onNegativeClickListener) {
		// A null listener is allowed; that button then only closes the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, onPositiveClickListener)
				.setNegativeButton(negativeText, onNegativeClickListener).show();
	}

	protected void startActivity(Class<?> cls) {
		// This overload takes a class and builds an explicit Intent for this app's own screen.
		startActivity(new Intent(this, cls));
	}

	/** 关闭界面 */
	public void close() {
		finish();
	}
}
