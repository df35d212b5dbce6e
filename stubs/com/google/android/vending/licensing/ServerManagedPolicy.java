// Stand-in for the Play licensing library's policy, which no registry serves. It keeps nothing:
// the stand-in LicenseChecker never stores a licence response.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
