package com.talsaro.apps.hangzhoubus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talsaro.apps.hangzhoubus.model.BookMarkModel;
import com.talsaro.kakaview.ADDManager;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Starts the stand-in of stubs/ once and points the JVM's proxy at it; waits for the app's own
 * threads and runs what they posted to the main looper.
 */
public abstract class AppTestBase {
	static HttpServer standIn;

	@BeforeClass
	public static void startStandIn() throws IOException {
		if (standIn == null) {
			standIn = StandInServer.start(0, "stubs/busdata.txt");
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.getAddress().getPort()));
	}

	/** The app has started and begun loading the ads: let that finish first. */
	@Before
	public void letTheAppStart() {
		settle();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static BookMarkModel bookmark(String name, String linkId, String time, int type) {
		BookMarkModel model = new BookMarkModel();
		model.setName(name);
		model.setLinkId(linkId);
		model.setTime(time);
		model.setType(type);
		return model;
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		settle();
		return started;
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Sets a screen's private field, as its download thread does before it posts its message. */
	static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Forgets the loaded ads, as before the first load. */
	static void withoutAds() throws Exception {
		for (String name : new String[] { "aDDManager", "datas" }) {
			Field field = ADDManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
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
