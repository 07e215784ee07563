/*
 * Shows one bus line: the line id and name come from the launching intent, a background thread
 * downloads the line's web page, and handler parses it with Jsoup into a fare, a note, two
 * direction titles and two stop lists. A radio group switches which direction's list is visible,
 * and tapping a stop opens ZhanDianActivity with that stop's name. The bookmark icon shows whether
 * DBManager.query found a record for the line name, and tapping it adds a record or refreshes its
 * time. The database opened in onCreate is closed in onDestroy.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.apps.hangzhoubus.adpter.LuXianAdapter;
import com.talsaro.apps.hangzhoubus.manage.ContextData;
import com.talsaro.apps.hangzhoubus.manage.DBManager;
import com.talsaro.apps.hangzhoubus.manage.NetWorkState;
import com.talsaro.apps.hangzhoubus.manage.NetworkManage;
import com.talsaro.apps.hangzhoubus.model.BookMarkModel;
import com.talsaro.apps.hangzhoubus.tool.Utill;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LuXianActivity  extends Activity {

	private ImageView back;
	private TextView luxianTitle;
	private ImageView luxianbookmark;
	private TextView luxianprice;
	private TextView luxiannote;
	private LinearLayout LoadingLayout;
	private LinearLayout BadNetworkLayout;
	private LinearLayout NoDataLayout;
	
	private RadioGroup mRadioGroup;
	
	private LinearLayout luxianShangxingLayout;
	private LinearLayout luxianXiaxingLayout;
	
	private String link;//地址
	private NetworkManage networkManage;
	private String htmlResult;
	
	//接口参数
	private String luxianId;
	private String luxianName;

	private DBManager mDBManager;
	private BookMarkModel bookMarkModel;
	
	private TextView luxianShangxingTitle;
	private TextView luxianXiaxingTitle;
	
	private ListView luxianShangxingListView;
	private ListView luxianXiaxingListView;
	
	/**
	 * Direction titles taken from the page's line_xian list, with the trailing detail text
	 * removed.
	 */
	private String shanghang;
	private String xiahang;
	
	/**
	 * Stop names for each direction, filled by handler and read by the item click listeners by
	 * position.
	 */
	private List<String> shanghangData;
	private List<String> xiahangData;
	
	private LuXianAdapter ShangxingAdapter;
	private LuXianAdapter XiaxingAdapter;

	private ImageView luxianbookmark_star;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// From API 10 up, all thread-policy checks are lifted for the main thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setContentView(R.layout.activity_luxian);
		
		networkManage = NetworkManage.getInstance();
		
		// Precondition: the intent must carry extras with "line_id" and "line_name", or
		// getExtras() returns null and this line throws.
		luxianId=getIntent().getExtras().getString("line_id");
		luxianName=getIntent().getExtras().getString("line_name");
		
		// The page address is the site root followed by the line id.
		link="http://bus.hangzhou.com.cn/"+luxianId;
		
		
		mDBManager = new DBManager(this);
		// A null result means the line has no bookmark yet; this drives both the icon and the
		// click branch in initView.
		bookMarkModel=mDBManager.query(luxianName);
		// initView reads bookMarkModel, so the query has to run first; it also finds the status
		// layouts used just below.
		initView();
		shanghangData=new ArrayList<String>();
		xiahangData=new ArrayList<String>();
		// When offline, no request is made and the stop lists stay empty.
		if (NetWorkState.isNetworkAvailable(this)) {
			LoadingLayout.setVisibility(View.VISIBLE);
			BadNetworkLayout.setVisibility(View.GONE);
			NoDataLayout.setVisibility(View.GONE);
			Thread runSearch = new Thread(new Runnable() {
				@Override
				public void run() {
					// A null or empty result is shown as no data by handler.
					htmlResult = networkManage.httpGet(link);
					// MSG_LUXIAN hands the result to the main thread. htmlResult is written before
					// sending, so the handler sees it.
					handler.sendEmptyMessage(ContextData.MSG_LUXIAN);
				}
			});
			runSearch.start();
		} else {
			LoadingLayout.setVisibility(View.GONE);
			BadNetworkLayout.setVisibility(View.VISIBLE);
			NoDataLayout.setVisibility(View.GONE);
		}
	}
	
	private void initView() {
		back=(ImageView)findViewById(R.id.activity_luxianBack);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LuXianActivity.this.finish();
			}
		});
		
		// The star opens the bookmark list; the separate icon below bookmarks this line.
		luxianbookmark_star=(ImageView)findViewById(R.id.activity_luxianbookmark_star);
		luxianbookmark_star.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LuXianActivity.this,BookMarkActivity.class);
				startActivity(intent);
			}
		});
		
		
		luxianbookmark=(ImageView)findViewById(R.id.activity_luxianbookmark);
		if(bookMarkModel==null)
		{
			luxianbookmark.setImageResource(R.drawable.bookmark_normal);
		}else
		{
			luxianbookmark.setImageResource(R.drawable.bookmark_red);
		}
		luxianbookmark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon turns red on every tap, whether the record is new or only refreshed.
				luxianbookmark.setImageResource(R.drawable.bookmark_red);
				
				// The first tap stores a new record and keeps it in bookMarkModel, so any later
				// tap takes the update branch and only changes the time.
				if(bookMarkModel==null)
				{
					bookMarkModel=new BookMarkModel();
					bookMarkModel.setLinkId(luxianId);
					bookMarkModel.setName(luxianName);
					bookMarkModel.setTime(Utill.getDate());
					bookMarkModel.setType(1);
					mDBManager.add(bookMarkModel);
					Toast.makeText(LuXianActivity.this, LuXianActivity.this.getResources().getString(R.string.bookmark_luxian_add), Toast.LENGTH_LONG).show();
				}else
				{
					bookMarkModel.setTime(Utill.getDate());
					mDBManager.update(bookMarkModel);
					Toast.makeText(LuXianActivity.this, LuXianActivity.this.getResources().getString(R.string.bookmark_luxian_update), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		luxianTitle=(TextView)findViewById(R.id.activity_luxianTitle);
		luxianTitle.setText(luxianName);
		luxianprice=(TextView)findViewById(R.id.activity_luxianprice);
		luxiannote=(TextView)findViewById(R.id.activity_luxiannote);
		LoadingLayout=(LinearLayout)findViewById(R.id.activity_luxianLoadingLayout);
		BadNetworkLayout=(LinearLayout)findViewById(R.id.activity_luxianBadNetworkLayout);
		NoDataLayout=(LinearLayout)findViewById(R.id.activity_luxianNoDataLayout);
		
		luxianShangxingLayout=(LinearLayout)findViewById(R.id.activity_luxianShangxingLayout);
		luxianXiaxingLayout=(LinearLayout)findViewById(R.id.activity_luxianXiaxingLayout);
		// Direction one is shown first; onCheckedChanged swaps the two layouts later.
		luxianShangxingLayout.setVisibility(View.VISIBLE);
		luxianXiaxingLayout.setVisibility(View.GONE);
		
		luxianShangxingTitle=(TextView)findViewById(R.id.activity_luxianShangxingTitle);
		luxianXiaxingTitle=(TextView)findViewById(R.id.activity_luxianXiaxingTitle);
		
		luxianShangxingListView=(ListView)findViewById(R.id.activity_luxianShangxingListView);
		luxianXiaxingListView=(ListView)findViewById(R.id.activity_luxianXiaxingListView);
		
		luxianShangxingListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the same list object that was given to the adapter, so list
				// rows and data stay aligned.
				String searchZhanDian=shanghangData.get(position);
				Intent intent=new Intent(LuXianActivity.this,ZhanDianActivity.class);
				intent.putExtra("stop_name", searchZhanDian);
				startActivity(intent);
			}
		});
		luxianXiaxingListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String searchZhanDian=xiahangData.get(position);
				Intent intent=new Intent(LuXianActivity.this,ZhanDianActivity.class);
				intent.putExtra("stop_name", searchZhanDian);
				startActivity(intent);
			}
		});
		
		
		mRadioGroup = (RadioGroup) findViewById(R.id.activity_luxianRadioGroup);
		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves both layouts as they are.
				if (checkedId == R.id.activity_luxianradio0) {
					luxianShangxingLayout.setVisibility(View.VISIBLE);
					luxianXiaxingLayout.setVisibility(View.GONE);
				} else if (checkedId == R.id.activity_luxianradio1) {
					luxianShangxingLayout.setVisibility(View.GONE);
					luxianXiaxingLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	
	/**
	 * Made during construction on the main thread, so it binds to that thread's looper and its
	 * views can be touched here.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ContextData.MSG_LUXIAN:
				if(htmlResult==null||htmlResult.equals("")){
					LoadingLayout.setVisibility(View.GONE);
					BadNetworkLayout.setVisibility(View.GONE);
					NoDataLayout.setVisibility(View.VISIBLE);
					break;
				}
				LoadingLayout.setVisibility(View.GONE);
				BadNetworkLayout.setVisibility(View.GONE);
				NoDataLayout.setVisibility(View.GONE);
				
					Document doc = Jsoup.parse(htmlResult);
					// The first li is read as the fare and the second as the note. Fewer than two
					// items, or no such element, leaves both text views unchanged.
					Elements line_otherElement=doc.getElementsByClass("line_other").eq(0).select("li");
					if(line_otherElement!=null&&line_otherElement.size()>=2)
					{
						luxianprice.setText(line_otherElement.get(0).text());
						luxiannote.setText(line_otherElement.get(1).text());
					}
					// The first two items become the titles for direction one and direction two.
					Elements line_xianElement=doc.getElementsByClass("line_xian").eq(0).select("li");
					if(line_xianElement!=null&&line_xianElement.size()>=2)
					{
						// Keeps the text before "详细信息" and drops one more character, the separator
						// before it. For example, "A-B 详细信息" becomes "A-B"; a text without it stays whole.
						shanghang=line_xianElement.get(0).text().replaceFirst(".?详细信息.*", "");
						xiahang=line_xianElement.get(1).text().replaceFirst(".?详细信息.*", "");
						luxianShangxingTitle.setText(shanghang);
						luxianXiaxingTitle.setText(xiahang);
					}
					// Only the first table fills direction one and the second fills direction two;
					// further tables are read but ignored. Row 0 is skipped as a header, and cell
					// 1 holds the stop name. Example: rows [header], [1, A], [2, B] in table 0
					// give shanghangData [A, B].
					Elements tablesElement = doc.select("table");
					for(int i=0;i<tablesElement.size();i++)
					{
						Elements trs=tablesElement.get(i).select("tr");
						for(int j=1;j<trs.size();j++)
						{
							Elements tds=trs.get(j).select("td");
							// A row without a second cell holds no stop.
							if(tds.size()<2)
							{
								continue;
							}
							if(i==0)
							{
								shanghangData.add(tds.get(1).text());
							}else if(i==1)
							{
								xiahangData.add(tds.get(1).text());
							}
						}
					}
					// Adapters are set even when a list is empty, so the list view shows no rows.
					if(shanghangData!=null&&shanghangData.size()>=0)
					{
			    		ShangxingAdapter=new LuXianAdapter(LuXianActivity.this, shanghangData);
						luxianShangxingListView.setAdapter(ShangxingAdapter);
					}
					if(xiahangData!=null&&xiahangData.size()>=0)
					{
						XiaxingAdapter=new LuXianAdapter(LuXianActivity.this, xiahangData);
						luxianXiaxingListView.setAdapter(XiaxingAdapter);
					}
				
				break;
			}
		}
	};
	
	
	/**
	 * 友盟统计
	 */
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
		// methods.
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	} 
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the DBManager opened in onCreate.
		mDBManager.closeDB();
	}
}
