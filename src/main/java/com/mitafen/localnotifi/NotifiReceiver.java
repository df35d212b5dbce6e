/*
 * Runs when an alarm from LocalNotifi fires and turns its MESSAGE and PRIMARY_KEY extras into a
 * status-bar notification. Tapping the notification opens the app's launch activity, and the app
 * icon serves as both the small and the large icon.
 */
package com.mitafen.localnotifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class NotifiReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String message = intent.getStringExtra("MESSAGE");
		// A missing key yields 0, so any such broadcasts share notification id 0.
		int primary_key = intent.getIntExtra("PRIMARY_KEY",0);
		
		PackageManager pm = context.getPackageManager();
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one launch
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				0,
				pm.getLaunchIntentForPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT);

		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Without application info there is no icon, so nothing is posted.
			return;
		}

		int appIcon = appInfo.icon;
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), appIcon);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setContentIntent(pendingIntent);

		//通知時に表示されるテキスト
		builder.setTicker(message);

		//通知アイコン（小）
		builder.setSmallIcon(appIcon);

		//通知バーに表示される
		builder.setContentTitle("ドリバト！");

		//上のの下に表示されるメッセージ
		builder.setContentText(message);

		//通知アイコン（大）
		builder.setLargeIcon(bmp);

		//通知時刻を設定
		builder.setWhen(System.currentTimeMillis());

		//デフォルトの設定(音、バイブ、ライト)
		builder.setDefaults(Notification.DEFAULT_ALL);

		//通知時にシステムバーに表示され、通知オプションを選択したら消える
		builder.setAutoCancel(true);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Posting under primary_key replaces a notification still showing with the same key
		// instead of adding a second one.
		nm.notify(primary_key, builder.build());
	}
}
