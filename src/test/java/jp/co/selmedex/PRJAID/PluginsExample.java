/*
 * Runs each plug-in in a single test, in the order a game would use them: the status bar, a
 * notification that is scheduled, fired, tapped and cancelled, the licence check, and the
 * device-list check. It prints what it observes and asserts nothing. One activity serves as
 * UnityPlayer.currentActivity throughout, and LocalNotifiTest.makeLauncher registers it so that
 * the tap can open it.
 */
package jp.co.selmedex.PRJAID;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

import com.mitafen.localnotifi.LocalNotifi;
import com.mitafen.localnotifi.LocalNotifiTest;
import com.ralterel.stetusbar.StetusBar;
import com.unity3d.player.UnityPlayer;

import devicelist.DeviceListServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The start: plays Unity's part under Robolectric. It starts an activity as the game's, sets
 * UnityPlayer.currentActivity and calls each plug-in as the game's scripts would, printing a line
 * for each call. Run it with: mvn -q test -Dtest=PluginsExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsExample {
	@Test
	public void playUnitysPart() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
		// The tap further down needs a launcher activity, or getNextStartedActivity would have
		// nothing to return.
		LocalNotifiTest.makeLauncher(game);

		StetusBar bar = new StetusBar();
		bar.SetStetusBar(false);
		System.out.println("SetStetusBar(false): FLAG_FULLSCREEN " + fullscreen(game));
		bar.SetStetusBar(true);
		System.out.println("SetStetusBar(true): FLAG_FULLSCREEN " + fullscreen(game));

		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		LocalNotifi notifi = new LocalNotifi();
		notifi.sendNotification("Your stamina is full", 3600, 1);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		System.out.println("sendNotification(\"Your stamina is full\", 3600, 1): alarm in "
				+ Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 1000.0) + " s");
		// As in LocalNotifiTest.fire, the intent is sent and the main looper is idled so that the
		// receiver posts notification 1.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf(notifications).getNotification(1);
		System.out.println("alarm fired: notification 1 posted: \"" + shadowOf(posted).getContentText() + "\", icon "
				+ posted.icon);
		posted.contentIntent.send();
		System.out.println("notification tapped: opens " + shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
		notifi.sendNotification("Come back!", 60, 2);
		System.out.println("sendNotification(\"Come back!\", 60, 2): alarms scheduled " + shadowOf(alarms).getScheduledAlarms().size());
		notifi.stopNotification(2);
		System.out.println("stopNotification(2): alarms scheduled " + shadowOf(alarms).getScheduledAlarms().size());

		LVLChecker checker = new LVLChecker();
		checker.startCheck(game);
		// This prints the START status first; the refusal arrives only with the idle below, after
		// which the status reads NG.
		System.out.println("LVLChecker.startCheck: status " + checker.getStatus());
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("licence answer arrived: status " + checker.getStatus());
		checker.onDestroy();
		System.out.println("LVLChecker.onDestroy: status " + checker.getStatus());

		// The server serves the shipped list, and pointAt makes setModelInfo fetch from it.
		DeviceListServer server = new DeviceListServer(Paths.get("stubs/devices.json"), "/devices.json");
		ModelInfoTest.pointAt(server.url());
		System.out.println("modelInfo.setModelInfo(): " + modelInfo.setModelInfo() + " (0 is WSCENE_OK)");
		// Stopping the server releases its port.
		server.stop();
	}

	/**
	 * Reports only the FLAG_FULLSCREEN bit, as "set" or "clear".
	 */
	private static String fullscreen(Activity game) {
		return (game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ? "set" : "clear";
	}
}
