/*
 * Shows the bus lines that serve one stop. The stop name comes from the launching intent and is
 * looked up as a bookmark, then used to build a search URL. That page is fetched on a worker
 * thread and handed to the main-thread handler, which fills the two parallel lists and the
 * ListView. Tapping a row opens LuXianActivity with that row's href and name, and the bookmark
 * icon adds or re-times a type-2 bookmark. The database helper created in onCreate is closed in
 * onDestroy.
 */
package com.talsaro.apps.hangzhoubus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.apps.hangzhoubus.adpter.LuXianAdapter;
import com.talsaro.apps.hangzhoubus.manage.ContextData;
import com.talsaro.apps.hangzhoubus.manage.DBManager;
import com.talsaro.apps.hangzhoubus.manage.NetWorkState;
import com.talsaro.apps.hangzhoubus.manage.NetworkManage;
import com.talsaro.apps.hangzhoubus.model.BookMarkModel;
import com.talsaro.apps.hangzhoubus.tool.Utill;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZhanDianActivity extends Activity {

	private String link;
	private String zhandianName;
	private String htmlResult;
	/**
	 * namesData and hrefsData are filled in step from the same anchors, so index i in both
	 * describes one line and matches list position i.
	 */
	private List<String> namesData;
	private List<String> hrefsData;
	private ListView mListView;
	private TextView zhandianTitle;
	private ImageView zhandianBack;
	private ImageView zhandianbookmark;
	private ImageView zhandianbookmark_star;
	private LuXianAdapter adapter;
	private DBManager mDBManager;
	private NetworkManage networkManage;
	/**
	 * Null means the stop had no bookmark at launch; the first bookmark tap creates it, so later
	 * taps take the update branch instead of adding again.
	 */
	private BookMarkModel bookMarkModel = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 打开http网络访问请求
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setContentView(R.layout.activity_zhandian);
		networkManage = NetworkManage.getInstance();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The "stop_name" extra keys both the bookmark lookup and the search URL below.
		zhandianName = bundle.getString("stop_name");
		mDBManager = new DBManager(this);
		// The bookmark is queried before initView because initView picks the bookmark icon from
		// it.
		bookMarkModel = mDBManager.query(zhandianName);
		initView();
		// Both lists are created empty before the fetch starts; the handler only appends to them.
		namesData = new ArrayList<String>();
		hrefsData = new ArrayList<String>();
		try {
			// The name is URL-encoded as UTF-8 so Chinese stop names survive as query-string
			// bytes.
			link = "http://bus.hangzhou.com.cn/stop_search.php?stop_name="
					+ URLEncoder.encode(zhandianName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		// Without a network nothing is fetched and the list stays empty.
		if (NetWorkState.isNetworkAvailable(this)) {
			Thread run = new Thread(new Runnable() {
				@Override
				public void run() {
					htmlResult = NetworkManage.httpGet(link);
					// The page is handed to the handler as MSG_ZHANDIAN, so parsing and view updates
					// run on the main thread.
					handler.sendEmptyMessage(ContextData.MSG_ZHANDIAN);
				}
			});
			run.start();
		}
	}

	private void initView() {
		zhandianBack = (ImageView) findViewById(R.id.activity_zhandianBack);
		zhandianBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZhanDianActivity.this.finish();
			}
		});
		zhandianbookmark_star = (ImageView) findViewById(R.id.activity_zhandianbookmark_star);
		zhandianbookmark_star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhanDianActivity.this,
						BookMarkActivity.class);
				startActivity(intent);
			}
		});
		zhandianbookmark = (ImageView) findViewById(R.id.activity_zhandianbookmark);
		// A red icon marks a stop that was already bookmarked at launch.
		if (bookMarkModel == null) {
			zhandianbookmark.setImageResource(R.drawable.bookmark_normal);
		} else {
			zhandianbookmark.setImageResource(R.drawable.bookmark_red);
		}
		zhandianbookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon turns red on every tap, whether the bookmark is new or only re-timed.
				zhandianbookmark.setImageResource(R.drawable.bookmark_red);
				if (bookMarkModel == null) {
					bookMarkModel = new BookMarkModel();
					bookMarkModel.setLinkId("");
					bookMarkModel.setName(zhandianName);
					bookMarkModel.setTime(Utill.getDate());
					// Type 2 marks a stop bookmark, which BookMarkAdapter shows with the station
					// icon; the empty link id is stored because the record is found by name.
					bookMarkModel.setType(2);
					mDBManager.add(bookMarkModel);
					Toast.makeText(
							ZhanDianActivity.this,
							ZhanDianActivity.this
									.getResources()
									.getString(R.string.bookmark_zhandian_add),
							Toast.LENGTH_LONG).show();
				} else {
					bookMarkModel.setTime(Utill.getDate());
					mDBManager.update(bookMarkModel);
					Toast.makeText(
							ZhanDianActivity.this,
							ZhanDianActivity.this
									.getResources()
									.getString(
											R.string.bookmark_zhandian_update),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		zhandianTitle = (TextView) findViewById(R.id.activity_zhandianTitle);
		zhandianTitle.setText(zhandianName);
		mListView = (ListView) findViewById(R.id.activity_zhandianListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ZhanDianActivity.this,
						LuXianActivity.class);
				// The adapter is built from namesData, so the tapped position also indexes the
				// matching href.
				intent.putExtra("line_id", hrefsData.get(position));
				intent.putExtra("line_name", namesData.get(position));
				startActivity(intent);
			}
		});
	}

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Only MSG_ZHANDIAN is handled: the stop page fetched in onCreate.
			case ContextData.MSG_ZHANDIAN:
				// A null or empty page leaves the list without an adapter.
				if (htmlResult != null && !htmlResult.equals("")) {
					Document doc = Jsoup.parse(htmlResult);
					// The lines are read from every anchor in the third cell of the second row of
					// the first table; if any level is missing, the lists stay empty.
					Element table1Element = doc.select("table").first();
					if (table1Element != null) {
						Elements trsElement = table1Element.select("tr");
						if (trsElement.size() >= 2) {
							Elements tdsElement = trsElement.get(1).select("td");
							if (tdsElement.size() >= 3) {
								Element tdElement = tdsElement.get(2);
								Elements asElement = tdElement.select("a");
								if (asElement.size() > 0) {
									for (int ia = 0; ia < asElement.size(); ia++) {
										Element aElement = asElement.get(ia);
										hrefsData.add(aElement.attr("href"));
										namesData.add(aElement.text());
									}
								}
							}
						}
					}
					// An adapter is set only when at least one anchor was found.
					if (namesData.size() > 0) {
						adapter = new LuXianAdapter(ZhanDianActivity.this,
								namesData);
						mListView.setAdapter(adapter);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper that was opened in onCreate.
		mDBManager.closeDB();
	}
}
