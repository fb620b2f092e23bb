/*
 * Receives JPush broadcasts and branches on the intent action. Registration ids and connection
 * changes are only logged. Custom messages and notification alert and extra strings are
 * rebroadcast within this app's package for in-app listeners. A tapped notification starts
 * MainActivity with the original extras. Before any branch runs, printBundle renders every extra
 * for the debug log, and processCustomMessage builds the custom-message rebroadcast.
 */
package norroro.com.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

import norroro.com.gps.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器，处理 JPush 推送的广播
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	public static final String RECEIVER = MyReceiver.class.getName() + ".ACTION_NOTIFICATION_OPENED";
	/**
	 * Action of the notification rebroadcast. Prefixed with the class name, e.g.
	 * norroro.com.gps.receiver.MyReceiver.ACTION_RECEIVE_PUSH.
	 */
	public static final String ACTION_RECEIVE_PUSH = MyReceiver.class.getName() + ".ACTION_RECEIVE_PUSH";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Most branches read their payload from this bundle, and it is dumped in full to the debug
		// log before dispatch.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// Each comparison puts the literal first, so a null action matches no branch and reaches
		// the unhandled log.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] " + "接收Registration Id : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] " + "接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			processCustomMessage(context, bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] " + "接收到推送下来的通知");
			System.out.println("我的推送1");
			// Bundle.getInt yields 0 when the key is absent, so a missing id logs as 0.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] " + "接收到推送下来的通知的ID: " + notifactionId);

			// The rebroadcast carries the alert text as "name" and the raw extra JSON string as
			// "warningId". Receivers registered for ACTION_RECEIVE_PUSH read these keys.
			Intent deliverIntent = new Intent();
			deliverIntent.putExtra("name",bundle.getString("cn.jpush.android.ALERT"));

			deliverIntent.putExtra("warningId",bundle.getString("cn.jpush.android.EXTRA"));
			System.out.println("我的推送1"+  bundle.getString("cn.jpush.android.ALERT")+ "  "+bundle.getString("cn.jpush.android.EXTRA"));
			System.out.println("推送的消息2"+bundle.getString("cn.jpush.android.EXTRA"));
			deliverIntent.setAction(ACTION_RECEIVE_PUSH);
			// Restricting the package keeps this broadcast from reaching other apps.
			deliverIntent.setPackage(context.getPackageName());
			context.sendBroadcast(deliverIntent);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] " + "用户点击打开了通知");
			// NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP removes
			// any activities above an existing MainActivity so that it comes to the front.
			Intent i = new Intent(context, MainActivity.class);
			// All push extras are copied, then the alert text is added again under
			// "MyReceviername".
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("MyReceviername", bundle.getString("cn.jpush.android.ALERT"));
			context.startActivity(i);

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] " + "用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Keys are read with the type they hold: the notification id as int, the connection change
		// as boolean, and all others as strings. The extra JSON is expanded into one line per
		// top-level key. For example, {"a":1,"b":"x"} appends "key:cn.jpush.android.EXTRA, value:
		// [a - 1]" and "… [b - x]".
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                System.out.println("我的22"+bundle.getInt(key));
			}
			else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
				System.out.println("我的33"+bundle.getBoolean(key));
			}
			else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty extra string is skipped with an info log rather than passed to the JSON
				// parser.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// On a parse failure, lines already appended for this key stay in the output
					// and the loop moves on to the next key.
					Log.e(TAG, "Get message extra JSON error!");
				}
			}
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * The message text is always sent as "message". "extras" is attached only when the extra
	 * string is non-blank and parses to a non-empty JSON object. For example, "{}" parses but has
	 * length 0, so it is omitted, and malformed JSON is dropped without a log.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		msgIntent.setPackage(context.getPackageName());
		msgIntent.putExtra("message", message);

		if (!isEmpty(extras)) {
			try {
				JSONObject extraJson = new JSONObject(extras);
				if (null != extraJson && extraJson.length() > 0) {
					msgIntent.putExtra("extras", extras);
				}
			} catch (JSONException e) {

			}

		}
		context.sendBroadcast(msgIntent);
	}

	/**
	 * Returns true for null, "", or whitespace-only input such as "  ".
	 */
	public boolean isEmpty(String s) {
		return s == null || s.length() == 0 || s.trim().length() == 0;
	}
}
