/*
 * Downloads an APK named in a start intent into the app's external files directory on its own
 * thread, then, on the main thread, opens the package installer for the saved file. threadcache,
 * keyed by URL, holds each running download so that a repeat request for the same URL is dropped.
 * When the last download finishes, the service stops itself, and it offers no binding.
 */
package com.talsaro.kakaview;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载应用并打开安装
 */
public class DownloadService extends Service {
	/**
	 * 正在下载的线程，以url为键
	 */
	public static Map<String, MyThread> threadcache = new ConcurrentHashMap<String, MyThread>();

	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String url = intent.getStringExtra("url");
			String name = intent.getStringExtra("name");
			// A missing URL, or one already downloading, is dropped; the entry is put before the
			// thread starts, so a second start for that URL already sees it.
			if (url != null && !threadcache.containsKey(url)) {
				MyThread thread = new MyThread(url, name);
				threadcache.put(url, thread);
				thread.start();
			}
		}
		// START_NOT_STICKY tells the system not to recreate the service after killing it, so
		// unfinished downloads are not resumed.
		return START_NOT_STICKY;
	}

	public class MyThread extends Thread {
		private String url;
		private File file;

		public MyThread(String url, String name) {
			this.url = url;
			this.file = new File(getExternalFilesDir(null), name + ".apk");
		}

		@Override
		public void run() {
			boolean saved = false;
			try {
				InputStream in = new URL(url).openStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				saved = true;
			} catch (Exception e) {
				// A failed download deletes the partial file, and saved stays false, so no
				// installer is opened.
				file.delete();
			}
			final boolean install = saved;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The entry is removed on the main thread, the same thread that runs
					// onStartCommand, so the emptiness check below cannot interleave with a new
					// start.
					threadcache.remove(url);
					if (install) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					if (threadcache.isEmpty()) {
						stopSelf();
					}
				}
			});
		}
	}
}
