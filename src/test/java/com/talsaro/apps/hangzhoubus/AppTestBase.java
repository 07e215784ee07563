package com.talsaro.apps.hangzhoubus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/** Waits for the app's own threads and runs what they posted to the main looper. */
public abstract class AppTestBase {

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		settle();
		return started;
	}

	/** Joins the app's threads (plain "Thread-N"), then idles the main looper, until none are left. */
	static void settle() {
		boolean waited = true;
		while (waited) {
			waited = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().startsWith("Thread-") && thread.isAlive()) {
					try {
						thread.join(10000);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
					waited = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
