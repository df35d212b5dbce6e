/*
 * Schedules and cancels one-off alarms that broadcast to NotifiReceiver, which then posts the
 * notification. Each alarm is keyed by primary_key, which serves as the PendingIntent request
 * code; the receiver reuses that key as the notification id.
 */
package com.mitafen.localnotifi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotifi {

	
	public void sendNotification(String message, int delaySeconds, int primary_key) {
		Log.i("Unity","SendNotificationStart");
		Context context = UnityPlayer.currentActivity.getApplicationContext();

		Intent intent = new Intent(context, NotifiReceiver.class);
		intent.putExtra("MESSAGE", message);
		intent.putExtra("PRIMARY_KEY", primary_key);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// 3600 fires one hour after this call.
		cal.add(Calendar.SECOND, delaySeconds);

		// The request code keeps one pending alarm per key, so scheduling the same key again
		// updates the extras and replaces the earlier alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				primary_key,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

	}

	public void stopNotification(int primary_key) {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		
		// Extras are left out because PendingIntent matching ignores them; the same component and
		// request code find the alarm that sendNotification set. Only the pending alarm is
		// cancelled, not a notification already shown.
		Intent intent = new Intent(context, NotifiReceiver.class);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				primary_key,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
		
	}
}
