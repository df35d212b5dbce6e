package com.ralterel.stetusbar;

import android.app.Activity;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class StetusBar {
	
	
	/**
	 * true shows the status bar by clearing FLAG_FULLSCREEN; false hides it by setting that flag.
	 */
	public void SetStetusBar(final boolean show) {
		final Activity activity = UnityPlayer.currentActivity;
		
		// Window flags may only change on the UI thread; Unity calls from its own thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(!show){activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);}
				else{activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);}
			}
		});

	}

	
}
