/*
 * Follows LVLChecker's status through one licence check. startCheck reports LVL_STATUS_START at
 * once, because the licensing answer arrives later on the main looper. Idling the looper delivers
 * the refusal, which gives LVL_STATUS_NG. onDestroy then resets the status to LVL_STATUS_NONE, and
 * it does so too when no check was ever started.
 */
package jp.co.selmedex.PRJAID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LVLCheckerTest {
	@Test
	public void checkIsRefusedOnceTheAnswerArrives() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LVLChecker checker = new LVLChecker();
		checker.startCheck(UnityPlayer.currentActivity);
		assertEquals(LVLChecker.LVL_STATUS_START, checker.getStatus());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LVLChecker.LVL_STATUS_NG, checker.getStatus());
		checker.onDestroy();
		assertEquals(LVLChecker.LVL_STATUS_NONE, checker.getStatus());
	}

	@Test
	public void onDestroyBeforeAnyCheck() {
		LVLChecker checker = new LVLChecker();
		checker.onDestroy();
		assertEquals(LVLChecker.LVL_STATUS_NONE, checker.getStatus());
	}
}
