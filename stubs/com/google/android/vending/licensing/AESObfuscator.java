// Stand-in for the Play licensing library's obfuscator, which no registry serves. It keeps nothing:
// the stand-in LicenseChecker never stores a licence response.
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
