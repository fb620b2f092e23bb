/*
 * Handles package broadcasts by reading the package name from the intent's data URI and printing
 * it to standard output, with a different message for each action. Only ACTION_PACKAGE_REPLACED
 * does more: it blanks the "guide" entry in the "loginInfo" preferences.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class UpdateBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = "";
		PackageManager pm = context.getPackageManager();
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// getSchemeSpecificPart drops the "package:" scheme and leaves just the package name.
			// Each branch expects the intent to carry a data URI.
			packageName = intent.getData().getSchemeSpecificPart();
			System.out.println("有应用被添加" + packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			packageName = intent.getData().getSchemeSpecificPart();
			System.out.println("有应用被删除" + packageName);
		} else if (Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {
			packageName = intent.getData().getSchemeSpecificPart();
			System.out.println("有应用被改变" + packageName);
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			packageName = intent.getData().getSchemeSpecificPart();
			System.out.println("有应用被替换" + packageName);
			// Mode 0 is MODE_PRIVATE. Writing an empty string keeps the "guide" key present but
			// blank instead of removing it.
			SharedPreferences settings = context.getSharedPreferences("loginInfo", 0);
			SharedPreferences.Editor editor =settings.edit();
			editor.putString("guide","");
			// commit writes synchronously, so the value is saved before onReceive returns.
			editor.commit();
		} else if (Intent.ACTION_PACKAGE_RESTARTED.equals(intent.getAction())) {
			packageName = intent.getData().getSchemeSpecificPart();
			System.out.println("有应用被重启" + packageName);
		} else if (Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction())) {
			packageName = intent.getData().getSchemeSpecificPart();
			System.out.println("有应用被安装" + packageName);
		}
	}
}
