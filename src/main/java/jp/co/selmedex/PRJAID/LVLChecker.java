package jp.co.selmedex.PRJAID;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class LVLChecker {

	/**
	 * Each row is an encoded string for Security.secretBinaryDecode; this class decodes only row
	 * 0.
	 */
	static int securityCode[][]={
{-78,-112,-50,-116,-108,-121,-81,-83,-71,-72,-55,-112,-99,-53,-110,-69,-86,-72,-118,-122,-89,-74,-70,-71,-58,-106,-82,-68,-90,-58,-56,-108,-111,-114,-70,-120,-107,-104,-105,-90,-56,-118,-91,-101,-66,-81,-102,
-106,-67,-102,-70,-88,-118,-84,-66,-56,-77,-87,-74,-78,-117,-100,-79,-74,-53,-56,-108,-101,-122,-68,-121,-83,-99,-70,-113,-78,-106,-66,-88,-86,-90,-121,-52,-111,-74,-57,-87,-81,-111,-74,-71,-83,-53,-120,-87,
-81,-44,-54,-88,-84,-79,-78,-86,-75,-73,-52,-90,-110,-66,-104,-51,-69,-108,-49,-107,-113,-68,-107,-113,-90,-74,-119,-44,-71,-106,-110,-67,-105,-90,-66,-44,-98,-72,-77,-69,-103,-49,-73,-78,-56,-120,-116,-66,
-66,-72,-99,-89,-104,-105,-57,-48,-114,-104,-49,-56,-105,-108,-57,-54,-86,-102,-115,-73,-55,-76,-87,-76,-101,-101,-88,-123,-99,-110,-51,-82,-117,-101,-51,-74,-115,-115,-104,-67,-58,-121,-116,-111,-50,-85,-122,-106,-116,-52,-120,-105,-88,-56,-113,-89,-91,-79,-108,-72,-48,-78,-66,-88,-72,-71,-107,-119,-56,-70,-49,-79,-56,-44,-81,-86,-103,-86,-98,-123,-87,-68,-99,-74,-119,-82,-83,-115,-66,-68,-44,-101,-102,-66,-87,-83,-83,-74,-120,-102,-98,-72,-73,-57,-72,-115,-121,-77,-55,-85,-72,-117,-57,-55,-100,-116,-68,-113,-87,-82,-66,-55,-99,-79,-76,-102,-98,-112,-105,-83,-86,-67,-83,-76,-102,-115,-82,-83,-70,-78,-113,-102,-118,-52,-72,-52,-57,-90,-80,-74,-114,-70,-67,-66,-66,-67,-101,-44,-98,
-104,-51,-100,-73,-52,-123,-86,-111,-84,-72,-80,-80,-116,-75,-115,-98,-104,-52,-87,-83,-67,-69,-78,-78,-68,-57,-89,-66,-113,-117,-55,-67,-119,-69,-89,-108,-109,-89,-114,-52,-88,-114,-68,-100,-107,-121,-70,-119,
-68,-82,-117,-73,-70,-102,-82,-58,-104,-89,-67,-86,-98,-49,-58,-49,-72,-72,-68,-85,-101,-111,-122,-90,-98,-66,-50,-98,-85,-98,-116,-78,-74,-80,-69,-116,-80,-68,-53,-122,-122,-67},
{-105,-113,-48,-109,-112,-109,-48,-110,-115,-113,-100,-113,-107,-111,-117,-59,-116,-107,-103,-102,-116,-114,-48,-101,
-102,-113,-116,-47,-117,-48,-101,-74,-112,-117,-106,-116,-112,-47,-116,-113,-112,-116,-98,-110,-102,-111,-47,-112,-116,-113,-115,-111,-98,-111},
{-105,-48,-100,-117,-112,-48,-109,-112,-100,-118,-113,-109,-48,-111,-106,-117,-98,-112,-122,-116,-48,-102,-99,-106,
-122,-59,-106,-110,-102,-110,-117,-113,-110,-47,-105,-48}};


	static int SECURITY_CODE_PUBLIC_KEY=0;

	/**
	 * Decoded once at class load with shuffle count 5, which must match the count used when the
	 * row was encoded.
	 */
	private static final String BASE64_PUBLIC_KEY = Security.secretBinaryDecode(securityCode[SECURITY_CODE_PUBLIC_KEY],5);

	private static final byte[] SALT = new byte[] {
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2	};

	private LicenseChecker mChecker;
	private LicenseCheckerCallback mLicenseCheckerCallback;

	public static final int LVL_STATUS_NONE=0;
	public static final int LVL_STATUS_START=1;
	public static final int LVL_STATUS_OK=2;
	public static final int LVL_STATUS_NG=3;
	public static final int LVL_STATUS_ERROR=4;

	/**
	 * Starts at NONE; startCheck sets START, and only the callback moves it to OK or NG.
	 */
	private int status=LVL_STATUS_NONE;

	public void startCheck(Context context) {
		status=LVL_STATUS_START;

		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		// Try to use more data here. ANDROID_ID is a single point of attack.
		mChecker = new LicenseChecker(context, new ServerManagedPolicy(context, new AESObfuscator(SALT, context.getPackageName(), deviceId)), BASE64_PUBLIC_KEY);
		// checkAccess returns at once and the result arrives later on the callback, so status is
		// still START right after this call.
		mChecker.checkAccess(mLicenseCheckerCallback);

	}

	public void onDestroy() {
		status=LVL_STATUS_NONE;
		// mChecker is null only when startCheck never ran.
		if (mChecker!=null) mChecker.onDestroy();
	}

	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow(int policyReason) {
			Log.d("lvl","allow " + policyReason);
			status=LVL_STATUS_OK;
		}

		public void dontAllow(int policyReason) {
			Log.d("lvl","dontallow " + policyReason);
			status=LVL_STATUS_NG;
		}

		public void applicationError(int errorCode) {

			Log.d("lvl","error " + errorCode);
			// Errors are reported as NG, the same as a denial, so callers cannot tell the two
			// apart through getStatus.
			status=LVL_STATUS_NG;
		}
	}

	public int getStatus() {
		return status;
	}
}
