/*
 * Tracks the most recently created or resumed Activity through lifecycle callbacks registered on
 * the Application, and holds it only weakly. getActivity hands it out and throws when it is gone
 * or finishing. Two stand-alone checks sit alongside: whether this process is foreground, and
 * whether a view actually overlaps the display.
 */
package com.zendarel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 当前 Activity、应用前后台与视图是否在屏幕内
 */
public class ActivityProvider {

	/**
	 * Weak, so tracking never keeps a destroyed Activity in memory. The reference object is
	 * swapped as a whole rather than changed in place.
	 */
	private static WeakReference<Activity> current = new WeakReference<Activity>(null);
	private static Application registered;

	public static synchronized void register(Application application) {
		// Registering the same Application again is ignored, so its callbacks are not added twice.
		if (registered == application) {
			return;
		}
		registered = application;
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Both created and resumed set the current Activity, so returning to an earlier
				// screen makes it current again.
				setCurrent(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				setCurrent(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Clears only when the destroyed Activity is still the current one; destroying a
				// background screen leaves the current one in place.
				if (current.get() == activity) {
					current = new WeakReference<Activity>(null);
				}
			}
		});
	}

	public static void setCurrent(Activity activity) {
		current = new WeakReference<Activity>(activity);
	}

	/**
	 * 当前的 Activity；没有时抛出 IllegalStateException
	 */
	public static Activity getActivity() {
		Activity activity = current.get();
		// An Activity that is finishing counts the same as no Activity.
		if (activity == null || activity.isFinishing()) {
			throw new IllegalStateException("no current activity");
		}
		return activity;
	}

	/**
	 * 本进程不是前台进程时为 true
	 */
	public static boolean isInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list is treated as background.
		if (processes == null) {
			return true;
		}
		String name = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only the process whose name equals the package name counts. If no entry matches, the
			// method falls through and reports background.
			if (name.equals(info.processName)) {
				return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	/**
	 * 视图已显示且有一部分落在屏幕范围内
	 */
	public static boolean isOnScreen(Context context, View view) {
		// isShown is false when the view or any ancestor is not visible or the view is not
		// attached.
		if (view == null || !view.isShown()) {
			return false;
		}
		Rect rect = new Rect();
		// getGlobalVisibleRect returns false when the view is fully clipped away.
		if (!view.getGlobalVisibleRect(rect)) {
			return false;
		}
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// The visible rect is clipped to the display. For example, (100,-50,300,20) on a 1080x1920
		// screen overlaps as (100,0,300,20), so the result is true.
		return rect.intersect(new Rect(0, 0, width, height));
	}
}
