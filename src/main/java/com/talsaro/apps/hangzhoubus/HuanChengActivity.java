/*
 * Shows the bus connections between two stops whose ids and names arrive as intent extras.
 * onCreate builds three query URLs on one endpoint that differ only in the action value. If a
 * network is available, it starts three threads; each fetches one URL into its own field and then
 * posts a message. The handler runs on the UI thread, parses the first HTML table of a response
 * with Jsoup into model rows, and binds them to one of two collapsible lists. Tapping a list's
 * header toggles that list and its arrow.
 */
package com.talsaro.apps.hangzhoubus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.adpter.YiciAdapter;
import com.talsaro.apps.hangzhoubus.adpter.ZhidaAdapter;
import com.talsaro.apps.hangzhoubus.manage.ContextData;
import com.talsaro.apps.hangzhoubus.manage.NetWorkState;
import com.talsaro.apps.hangzhoubus.manage.NetworkManage;
import com.talsaro.apps.hangzhoubus.model.YiciModel;
import com.talsaro.apps.hangzhoubus.model.ZhiDaModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HuanChengActivity extends Activity {
	
	/**
	 * Raw responses, each written by one worker thread just before it posts its message and read
	 * only in the handler.
	 */
	private String zhiHtmlResult;
	private String yidaHtmlResult;
	private String yiciHtmlResult;
	private ListView activity_huancheng_ListView1;
	private ListView activity_huancheng_ListView3;
	private ImageView activity_huancheng_arrow1;
	private ImageView activity_huancheng_arrow3;
	private RelativeLayout activity_huancheng_Layout1;
	private RelativeLayout activity_huancheng_Layout3;
	
	private ZhidaAdapter zhidaAdapter;
	private YiciAdapter yiciAdapter;
	
	private List<ZhiDaModel> zhidaData;
	
	private List<YiciModel> yiciData;
		
	private String zhidalink;
	private String yidalink;
	private String yicilink;
	
	/**
	 * Action values put into the query string; the same endpoint returns a different kind of route
	 * for each value.
	 */
	private String actionZhida = "zhida";
	private String actionYida = "yida";
	private String actionYici = "yici";

	/**
	 * Read from the intent extras under the keys used in onCreate, including the capital letters
	 * in stop_toID.
	 */
	private String fromId;
	private String toId;
	private String fromName;
	private String toName;
	private TextView huanchengTitle;

	private NetworkManage networkManage;

	private ImageView back;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Sets a thread policy that permits all operations, so the main thread gets no StrictMode
		// penalty for network or disk work.
		if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
		setContentView(R.layout.activity_huancheng);
		networkManage = NetworkManage.getInstance();
		
		// getExtras returns null when the intent has no extras, so these calls need the caller to
		// pass them or onCreate throws.
		fromId = getIntent().getExtras().getString("stop_fromId");
		toId = getIntent().getExtras().getString("stop_toID");
		fromName = getIntent().getExtras().getString("stop_fromName");
		toName = getIntent().getExtras().getString("stop_toName");
		
		// Must run before the fetches start, because the handler writes to the list views and
		// arrows that initView looks up.
		initView();
		
		// Ids are joined without encoding; fromId "12" and toId "34" give
		// index.php?action=zhida&star_id=12&end_id=34.
		zhidalink = "http://bus.hangzhou.com.cn/ajax/index.php?action=" +  actionZhida + "&star_id=" + fromId + "&end_id=" + toId;
		yidalink = "http://bus.hangzhou.com.cn/ajax/index.php?action=" +  actionYida + "&star_id=" + fromId + "&end_id=" + toId;
		yicilink = "http://bus.hangzhou.com.cn/ajax/index.php?action=" +  actionYici + "&star_id=" + fromId + "&end_id=" + toId;
		Log.v("", "==============zhidalink  " + zhidalink);
		Log.v("", "==============yicilink  " + yicilink);
		
		zhidaData = new ArrayList<ZhiDaModel>();
		yiciData = new ArrayList<YiciModel>();
		
		// Without a network no thread starts, so both lists stay empty and hidden.
		if (NetWorkState.isNetworkAvailable(HuanChengActivity.this)) {	
			// The three fetches run at the same time and their messages can arrive in any order;
			// each handler case reads only its own field and fills only its own list.
			Thread zhidarun = new Thread(new Runnable() {
				
				@Override
				public void run() {
					zhiHtmlResult = NetworkManage.httpGet(zhidalink);
					handler.sendEmptyMessage(ContextData.MSG_HUANCHENG_ZHIDA);

				}
			});
			zhidarun.start();
			
			
	        
	        Thread yidarun = new Thread(new Runnable() {
				
				@Override
				public void run() {
					yidaHtmlResult = NetworkManage.httpGet(yidalink);
					handler.sendEmptyMessage(ContextData.MSG_HUANCHENG_YIDAN);

				}
			});
	        yidarun.start();
			
			
	        
	        Thread yicirun = new Thread(new Runnable() {
				
				@Override
				public void run() {
					yiciHtmlResult = NetworkManage.httpGet(yicilink);
					handler.sendEmptyMessage(ContextData.MSG_HUANCHENG_YICI);

				}
			});
	        yicirun.start();
			
			
		}else{
			Log.v("", "===============NetWorkState  no  isNetworkAvailable  ");
		}
		
		
	}
	
	/**
	 * Looks up the views and wires their listeners; both lists start hidden with right-pointing
	 * arrows until data arrives or the user taps a header.
	 */
	private void initView() {
    	back = (ImageView) this.findViewById(R.id.activity_huanchengBack);
    	back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	huanchengTitle = (TextView) this.findViewById(R.id.activity_huanchengTitle);
    	huanchengTitle.setText(fromName + " > " + toName);
		activity_huancheng_ListView1 = (ListView) this.findViewById(R.id.activity_huancheng_ListView1);
		activity_huancheng_ListView3 = (ListView) this.findViewById(R.id.activity_huancheng_ListView3);
		activity_huancheng_arrow1 = (ImageView) this.findViewById(R.id.activity_huancheng_arrow1);
		activity_huancheng_arrow3 = (ImageView) this.findViewById(R.id.activity_huancheng_arrow3);
		
		
		activity_huancheng_arrow1.setImageResource(R.drawable.arrow_right);
		activity_huancheng_arrow3.setImageResource(R.drawable.arrow_right);
		activity_huancheng_ListView1.setVisibility(View.GONE);
		activity_huancheng_ListView3.setVisibility(View.GONE);
		
		activity_huancheng_Layout1 = (RelativeLayout) this.findViewById(R.id.activity_huancheng_Layout1);
		activity_huancheng_Layout3 = (RelativeLayout) this.findViewById(R.id.activity_huancheng_Layout3);
		
		activity_huancheng_Layout1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list's visibility is the only toggle state: GONE expands it with a down
				// arrow, anything else collapses it with a right arrow.
				if (activity_huancheng_ListView1.getVisibility() == View.GONE) {
					activity_huancheng_arrow1.setImageResource(R.drawable.arrow_down);
					activity_huancheng_ListView1.setVisibility(View.VISIBLE);
					
				}else{
					activity_huancheng_arrow1.setImageResource(R.drawable.arrow_right);
					activity_huancheng_ListView1.setVisibility(View.GONE);
				}
				
			}
		});
		
		activity_huancheng_Layout3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (activity_huancheng_ListView3.getVisibility() == View.GONE) {
					activity_huancheng_arrow3.setImageResource(R.drawable.arrow_down);
					activity_huancheng_ListView3.setVisibility(View.VISIBLE);
					
				}else{
					activity_huancheng_arrow3.setImageResource(R.drawable.arrow_right);
					activity_huancheng_ListView3.setVisibility(View.GONE);
				}
			}
		});
		
		// Row taps on either list do nothing.
		activity_huancheng_ListView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
		
		activity_huancheng_ListView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
	}
	
	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the UI thread.
	 * Worker threads write their result field before posting MSG_HUANCHENG_ZHIDA (direct),
	 * MSG_HUANCHENG_YIDAN or MSG_HUANCHENG_YICI (one transfer), so the field is set when its message
	 * is handled.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ContextData.MSG_HUANCHENG_ZHIDA:
				// 进行数据的初始化
				if (zhiHtmlResult != null && !zhiHtmlResult.equals("")) {
					Document doc = Jsoup.parse(zhiHtmlResult);
					// Only the first table is read, and its row 0 is skipped as a header, so at
					// least two rows are needed to produce any entry.
					Elements contentElement = doc.select("table").eq(0);
					Elements trsElement = contentElement.select("tr");
					if (trsElement.size() >= 2) {
						for (int i=1; i<trsElement.size(); i++) {
							Element trElement = trsElement.get(i);
							Elements tdsElement = trElement.select("td");
							ZhiDaModel model = new ZhiDaModel();							
							
							// Cells map by position: 0 to biaoma, 2 to end time, 3 to price and 5
							// to biaozhu. Cells 1 and 4 are ignored and cell 6 is only logged. A
							// row with four cells sets only the first three of these.
							for (int j=0; j<tdsElement.size(); j++) {
								Element tdElement = tdsElement.get(j);
								if (j == 0) {
									model.setBiaoma(tdElement.text());
								}
								else if (j == 2) {
									model.setEndtime(tdElement.text());
								}else if (j == 3) {
									model.setPrice(tdElement.text());
								}else if (j == 5) {
									model.setBiaozhu(tdElement.text());
								}else if (j == 6) {									
									Elements linkElement = tdElement.select("a").eq(0);	
									// Strips every double quote and backslash from the href, so
									// \"/line.php\" becomes /line.php.
									String newStr = linkElement.attr("href").replaceAll("\"", "").replaceAll("\\\\", "");
									Log.v("", "==============linkHref 6！  " + newStr);
									
								}
							}
							// The list is created once in onCreate and is never cleared. Its message
							// is only posted once per activity.
							zhidaData.add(model);
						}	
						
						if (zhidaData.size() >= 0 ) {
							// A new adapter is built over the whole list, and the list is shown
							// expanded with a down arrow so the header toggle in initView starts
							// from the open state.
							zhidaAdapter = new ZhidaAdapter(HuanChengActivity.this, zhidaData);
							activity_huancheng_ListView1.setAdapter(zhidaAdapter);
							activity_huancheng_arrow1.setImageResource(R.drawable.arrow_down);
							activity_huancheng_ListView1.setVisibility(View.VISIBLE);
						}						
					}else{
						Log.v("", "==============trsElement 没有直接到达的车次！  ");
					}
				}
				
				break;
				
			case ContextData.MSG_HUANCHENG_YICI:
				if (yiciHtmlResult != null && !yiciHtmlResult.equals("")) {
					Document doc1 = Jsoup.parse(yiciHtmlResult);
					// Uses the same layout rule as the direct case: first table only, header row
					// skipped.
					Elements contentElement1 = doc1.select("table").eq(0);
					Elements trsElement1 = contentElement1.select("tr");
					if (trsElement1.size() >= 2) {
						for (int i=1; i<trsElement1.size(); i++) {
							Element trElement1 = trsElement1.get(i);
							Elements tdsElement1 = trElement1.select("td");
							YiciModel model = new YiciModel();
							// Cell 0 is ignored; 1 is the first bus, 2 the transfer stop, 3 the
							// second bus and 4 the link, whose href is kept unchanged, unlike the
							// direct case.
							for (int j=0; j<tdsElement1.size(); j++) {
								Element tdElement1 = tdsElement1.get(j);
								if (j == 1) {
									model.setFristChe(tdElement1.text());
								}else if (j == 2) {
									model.setChangeZhan(tdElement1.text());
								}else if (j == 3) {
									model.setSecondChe(tdElement1.text());
								}else if (j == 4) {
									Elements linkElement1 = tdElement1.select("a").eq(0);
									model.setLink(linkElement1.attr("href"));
								}
							}
							// Each row adds one model even when it has fewer than five cells,
							// leaving the missing fields unset.
							yiciData.add(model);
						}	
						// The transfer list is bound and expanded only when at least one row was
						// parsed; otherwise it stays hidden.
						if (yiciData.size() > 0) {
							yiciAdapter = new YiciAdapter(HuanChengActivity.this, yiciData);
							activity_huancheng_ListView3.setAdapter(yiciAdapter);
							activity_huancheng_arrow3.setImageResource(R.drawable.arrow_down);
							activity_huancheng_ListView3.setVisibility(View.VISIBLE);
						}	
					}else{
						Log.v("", "==============trsElement no yiciHtmlResult！  ");
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
		// methods so each visit to this screen is recorded as one session span.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
