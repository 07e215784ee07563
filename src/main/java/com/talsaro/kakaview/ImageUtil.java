/*
 * Opens the URL's stream and decodes it into a Drawable, returning null if connecting or decoding
 * throws; the call blocks on the network, which is why AsyncImageLoader runs it on a worker
 * thread.
 */
package com.talsaro.kakaview;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片
 */
public class ImageUtil {
	/**
	 * 下载图片，失败时返回null
	 * 
	 * @param url
	 * @return Drawable
	 */
	public static Drawable getDrawable(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Drawable drawable = Drawable.createFromStream(in, "src");
			in.close();
			return drawable;
		} catch (Exception e) {
			return null;
		}
	}
}
