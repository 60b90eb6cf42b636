package com.lorriza.zdm.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorriza.zdm_new.crash.CrashShowActivity;

/**
 * Crash handler for the whole app. setContext installs it as the default handler of uncaught
 * exceptions: a crash is logged, the crash screen (CrashShowActivity) is opened, and the
 * exception is then passed on to the handler that was installed before.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "MyExceptionHandler";

	private static MyExceptionHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private MyExceptionHandler() {
	}

	public static synchronized MyExceptionHandler getInstance() {
		if (instance == null) {
			instance = new MyExceptionHandler();
		}
		return instance;
	}

	/**
	 * Remembers the application context of ctx and installs this handler once; later calls only
	 * change the context.
	 */
	public void setContext(Context ctx) {
		// Keeps the application context, so the handler holds no Activity after that screen
		// closes.
		this.context = ctx.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second call would make this handler its own previous handler, and a
		// crash would call it in an endless loop.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		if (context != null) {
			try {
				Intent intent = new Intent(context, CrashShowActivity.class);
				// NEW_TASK is needed to start from the application context; CLEAR_TASK removes the
				// crashed screens beneath the crash screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				Log.e(TAG, "cannot open the crash screen", e);
			}
		}
		// The earlier handler runs last, after the crash screen has been started.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
