/*
 * Shows the stored bookmarks in a list and routes each tap by bookmark type. Type 1 opens
 * LuXianActivity with the line id and name, and any other type opens ZhanDianActivity with only
 * the name. A long press removes the bookmark from the database and then from the adapter. The
 * DBManager opened in onCreate is shared by both listeners and is closed in onDestroy.
 */
package com.talsaro.apps.hangzhoubus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.talsaro.apps.hangzhoubus.adpter.BookMarkAdapter;
import com.talsaro.apps.hangzhoubus.manage.DBManager;
import com.talsaro.apps.hangzhoubus.model.BookMarkModel;

import java.util.List;

/**
 * Lists the saved bookmarks. A tap opens the line (type 1) or the stop (type 2); a long press
 * deletes the bookmark.
 */
public class BookMarkActivity extends Activity {

	private ImageView back;
	private ListView mListView;
	private DBManager mDBManager;
	private List<BookMarkModel> datas;
	private BookMarkAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bookmark);
		mDBManager = new DBManager(this);
		// The list is read once, here, so bookmarks saved elsewhere while this screen exists
		// appear only when it is created again.
		datas = mDBManager.query();

		back = (ImageView) findViewById(R.id.activity_bookmarkBack);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.activity_bookmarkListView);
		adapter = new BookMarkAdapter(this, datas);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BookMarkModel model = datas.get(position);
				Intent intent;
				// Every type other than 1 falls to the stop branch, which passes only the name and
				// leaves the link id unused.
				if (model.getType() == 1) {
					intent = new Intent(BookMarkActivity.this, LuXianActivity.class);
					intent.putExtra("line_id", model.getLinkId());
					intent.putExtra("line_name", model.getName());
				} else {
					intent = new Intent(BookMarkActivity.this, ZhanDianActivity.class);
					intent.putExtra("stop_name", model.getName());
				}
				startActivity(intent);
			}
		});
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				BookMarkModel model = datas.get(position);
				// The database row goes first and the adapter entry second, keeping the stored
				// bookmarks and the visible list in step; returning true consumes the long press
				// so no item click follows it.
				mDBManager.delete(model);
				adapter.delete(model);
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDBManager.closeDB();
	}
}
