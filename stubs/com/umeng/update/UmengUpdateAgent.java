// Stand-in for the update service's client (UmengUpdateAgent): that service can't be reached
// here, so update() only logs that a check was asked for. Not the vendor's code.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update check asked by " + context.getPackageName());
	}
}
