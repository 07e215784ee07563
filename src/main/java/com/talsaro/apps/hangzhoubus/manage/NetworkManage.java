/*
 * Fetches a URL with a plain HTTP GET and returns the body decoded as UTF-8, or null on any
 * exception; the static method needs no instance, while getInstance lazily creates one shared
 * object.
 */
package com.talsaro.apps.hangzhoubus.manage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求类
 */
public class NetworkManage {
	private static NetworkManage networkManage;

	public static NetworkManage getInstance() {
		if (networkManage == null) {
			networkManage = new NetworkManage();
		}
		return networkManage;
	}

	/**
	 * GET请求，返回UTF-8页面内容，失败时返回null
	 * 
	 * @param link
	 * @return String
	 */
	public static String httpGet(String link) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(link).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Each read takes at most 4096 bytes, so a 10000-byte body needs at least three reads
			// before read returns -1.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
