// Stand-in for the Play licensing library's checker, which no registry serves. No licensing
// service runs here, so every check is refused: dontAllow arrives on the main looper after
// checkAccess has returned, as the service's answer does on a device. It never answers allow.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	/** The reason that this stand-in's refusals carry: its own code, not the library's. */
	private static final int REFUSED = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				callback.dontAllow(REFUSED);
			}
		});
	}

	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
