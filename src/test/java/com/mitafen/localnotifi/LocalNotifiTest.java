/*
 * Checks that LocalNotifi.sendNotification schedules an RTC_WAKEUP alarm, and that the alarm's
 * PendingIntent, once sent, reaches NotifiReceiver, which posts a notification under the given
 * key. startGame runs before each test: it builds a live activity, hands it to the plug-ins
 * through the static UnityPlayer.currentActivity, and registers it as the launcher so that a
 * tapped notification has an activity to open. fire stands in for the alarm going off. Results are
 * read back from the shadowed AlarmManager and NotificationManager.
 */
package com.mitafen.localnotifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotifiTest {
	private Activity activity;
	private AlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void startGame() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The field is static, so every test sets it again before any plug-in call reads it.
		UnityPlayer.currentActivity = activity;
		alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without this step, sending the notification's contentIntent would have no launcher
		// activity to resolve, and the check of the started component would fail.
		makeLauncher(activity);
	}

	/** Makes game the launcher activity, as the game's manifest does. */
	public static void makeLauncher(Activity game) throws Exception {
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The intent filter can only be attached to an activity that the shadow package manager
		// already lists, so the activity is added first.
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(game.getComponentName());
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(game.getComponentName(), launcher);
	}

	/**
	 * Sending the PendingIntent only queues the broadcast, and idling the main looper then runs
	 * NotifiReceiver, so the notification exists only after both steps.
	 */
	private void fire(ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmFiresTheNotificationUnderItsKey() throws Exception {
		// The delay is given in seconds, so the trigger time must fall between before + 3,600,000
		// ms and now + 3,600,000 ms.
		long before = System.currentTimeMillis();
		new LocalNotifi().sendNotification("stamina full", 3600, 7);

		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 3600 * 1000L);
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 3600 * 1000L);

		fire(alarm);
		Notification posted = shadowOf(notifications).getNotification(7);
		assertNotNull(posted);
		assertEquals("stamina full", shadowOf(posted).getContentText());
		assertEquals("stamina full", posted.tickerText);
		assertEquals(activity.getApplicationInfo().icon, posted.icon);
		assertTrue(posted.icon != 0);
		// FLAG_AUTO_CANCEL lets the notification dismiss itself when it is tapped.
		assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// Tapping it opens the game, also after a later notification is posted.
		activity.sendBroadcast(new Intent(activity, NotifiReceiver.class).putExtra("PRIMARY_KEY", 8));
		// This idle delivers the key-8 broadcast, so notification 8 has really been posted before
		// notification 7's intent is sent.
		shadowOf(Looper.getMainLooper()).idle();
		posted.contentIntent.send();
		// getNextStartedActivity returns the intent that the tap started, and its component must
		// be the launcher activity registered in startGame.
		assertEquals(activity.getComponentName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
	}

	@Test
	public void sameKeyKeepsOneAlarmWithTheLaterMessage() throws Exception {
		LocalNotifi notifi = new LocalNotifi();
		notifi.sendNotification("first", 60, 3);
		notifi.sendNotification("second", 120, 3);

		// The second call with key 3 replaces the first alarm instead of adding a second one, and
		// firing that one alarm posts "second".
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		fire(shadowOf(alarms).peekNextScheduledAlarm());
		assertEquals("second", shadowOf(shadowOf(notifications).getNotification(3)).getContentText());
	}

	@Test
	public void stopNotificationCancelsOnlyThatKey() {
		LocalNotifi notifi = new LocalNotifi();
		notifi.sendNotification("kept", 60, 1);
		notifi.sendNotification("dropped", 60, 2);
		// Cancelling key 2 leaves key 1's alarm scheduled, and cancelling key 1 as well leaves no
		// alarm at all.
		notifi.stopNotification(2);

		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		notifi.stopNotification(1);
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void broadcastWithoutKeyPostsUnderIdZero() {
		// The intent has no PRIMARY_KEY extra, so the receiver falls back to id 0.
		activity.sendBroadcast(new Intent(activity, NotifiReceiver.class).putExtra("MESSAGE", "no key"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no key", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
	}
}
