// Stand-in for the feedback service's client (FeedbackAgent): that service can't be reached
// here, so startFeedbackActivity() only logs that feedback was asked for. Not the vendor's code.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "feedback asked by " + context.getPackageName());
	}
}
