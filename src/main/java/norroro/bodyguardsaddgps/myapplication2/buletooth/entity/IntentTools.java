/*
 * Static Android navigation helpers: building a home-screen intent, launching an app by package
 * name, and bringing this app's tasks back to the front from the recent-tasks list.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class IntentTools {

	private static final String TAG = "IntentTools";

	/**
	 * 返回主页Intent
	 */
	public static Intent startHOMEActivity(Context context) {
		// Only builds the intent, and the caller must start it; FLAG_ACTIVITY_NEW_TASK allows
		// starting it from a non-Activity context.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		return intent;
	}

	/**
	 * APP的启动和切换
	 */
	public static void startApp(Context context, String packageName) {
		// getLaunchIntentForPackage returns null when the package has no launchable activity, and
		// then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * 显示历史Intent界面
	 */
	public static void showHistoryIntentActivity(Context context) {

		Log.i(TAG, "showHistoryIntentActivity()");
		ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Treats the first running task as the foreground one; if its top activity belongs to this
		// app, the method only writes a log line.
		ActivityManager.RunningTaskInfo run = mAm.getRunningTasks(Integer.MAX_VALUE).get(0);
		ComponentName cName = run.topActivity;
		if (cName.getPackageName().equals(context.getPackageName())) {
			Log.i(TAG, "");
		} else {
			Log.i(TAG, "");

			List<ActivityManager.RecentTaskInfo> list = null;
			list = mAm.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

			PackageManager pm = context.getPackageManager();
			ActivityInfo activityInfo = null;
			ResolveInfo resolveInfo = null;
			Intent intentTemple = null;
			ActivityManager.RecentTaskInfo recentTaskInfo = null;
			// Does not stop at the first match: each recent task whose base intent resolves to an
			// activity of this app is brought forward or relaunched in turn.
			for (int i = 0; i < list.size(); i++) {
				recentTaskInfo = list.get(i);

				intentTemple = new Intent(recentTaskInfo.baseIntent);
				// Clears the reset-task flag so that relaunching does not reset the task, and adds
				// NEW_TASK, which a start from a plain Context needs.
				intentTemple.setFlags(
						(intentTemple.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) | Intent.FLAG_ACTIVITY_NEW_TASK);
				resolveInfo = pm.resolveActivity(intentTemple, 0);
				if (null != resolveInfo) {
					activityInfo = resolveInfo.activityInfo;
					if (activityInfo.packageName.equals(context.getPackageName())) {

						// A non-negative id means a live task that can be moved to the front;
						// otherwise the intent is started again, and ActivityNotFoundException is
						// only logged.
						if (recentTaskInfo.id >= 0) {
							mAm.moveTaskToFront(recentTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
						} else if (null != intentTemple) {
							intentTemple.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
									| Intent.FLAG_ACTIVITY_TASK_ON_HOME);
							try {
								context.startActivity(intentTemple);
							} catch (ActivityNotFoundException e) {
								Log.w(TAG, "");
							}
						}

					}
				}
			}
		}
	}

}
