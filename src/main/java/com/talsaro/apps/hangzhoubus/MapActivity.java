/*
 * Titles the screen with the stop name from the launching intent and loads a web map page for that
 * name into a JavaScript-enabled WebView.
 */
package com.talsaro.apps.hangzhoubus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.manage.ContextData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the stop named by the "stop_name" extra in Hangzhou on the web map.
 */
public class MapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map);
		String stopName = getIntent().getExtras().getString("stop_name");

		ImageView back = (ImageView) findViewById(R.id.activity_mapBack);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.activity_mapTitle)).setText(stopName);

		WebView webView = (WebView) findViewById(R.id.activity_mapWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		try {
			// The stop name and the fixed region name are URL-encoded as UTF-8 so non-ASCII text
			// survives in the query, e.g. a space becomes a plus sign; the package name goes in as
			// the src parameter.
			webView.loadUrl(ContextData.LINK_MAP + URLEncoder.encode(stopName, "UTF-8") + "&region="
					+ URLEncoder.encode("杭州", "UTF-8") + "&output=html&src=" + getPackageName());
		} catch (UnsupportedEncodingException e) {
		}
	}
}
