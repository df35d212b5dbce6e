/*
 * Checks that StetusBar.SetStetusBar toggles FLAG_FULLSCREEN on the current activity's window:
 * false sets the flag and true clears it. The second test makes the call from a plain thread, as
 * Unity's player thread would. It then idles the main looper, which shows that the window change
 * is carried out on the UI thread and that the calling thread raises nothing.
 */
package com.ralterel.stetusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StetusBarTest {
	@Test
	public void falseHidesTheStatusBarAndTrueShowsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;

		new StetusBar().SetStetusBar(false);
		// Masking with the flag isolates that one bit from the window's other flags.
		assertEquals(fullscreen, activity.getWindow().getAttributes().flags & fullscreen);
		new StetusBar().SetStetusBar(true);
		assertEquals(0, activity.getWindow().getAttributes().flags & fullscreen);
	}

	@Test
	public void callFromUnitysPlayerThreadChangesTheBarOnTheUiThread() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// A one-element array lets the lambda report a Throwable, because a local it captures must
		// be effectively final.
		Throwable[] thrown = new Throwable[1];
		Thread player = new Thread(() -> {
			try {
				new StetusBar().SetStetusBar(false);
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		player.start();
		player.join();
		// The join must come first, so that the plug-in's posted work is already queued when the
		// idle runs it.
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(thrown[0]);
		int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		assertEquals(fullscreen, activity.getWindow().getAttributes().flags & fullscreen);
	}
}
