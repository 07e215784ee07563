/*
 * Returns a cached drawable for a URL at once, or starts a background download and later hands the
 * image to a callback on the main thread. Entries are soft references, so a cached image can be
 * reclaimed and is then downloaded again.
 */
package com.talsaro.kakaview;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片
 */
public class AsyncImageLoader {
	private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 已缓存时直接返回图片，否则在线程中下载，完成后在主线程回调，并返回null
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback imageCallback) {
		SoftReference<Drawable> softReference = imageCache.get(imageUrl);
		if (softReference != null && softReference.get() != null) {
			return softReference.get();
		}
		// On a miss the caller gets null straight away and the image arrives later through the
		// callback; a failed download returns early, so the callback is never called for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = ImageUtil.getDrawable(imageUrl);
				if (drawable == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The cache entry is written on the main thread just before the callback,
						// so the next call for this URL finds it.
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						imageCallback.imageLoaded(drawable, imageView, imageUrl);
					}
				});
			}
		}).start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}
}
