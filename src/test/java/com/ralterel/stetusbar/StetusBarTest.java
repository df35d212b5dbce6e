package com.ralterel.stetusbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
		assertEquals(fullscreen, activity.getWindow().getAttributes().flags & fullscreen);
		new StetusBar().SetStetusBar(true);
		assertEquals(0, activity.getWindow().getAttributes().flags & fullscreen);
	}
}
