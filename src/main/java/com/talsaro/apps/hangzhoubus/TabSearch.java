/*
 * Offers three searches (by line, by transfer between two stops, and by stop) as pages of a
 * ViewPager whose tab layouts and indicator images are kept in step by both tap clicks and swipes.
 * When the activity is created and a network is available, two background threads each download an
 * HTML list, store it in a field and post a message. The handler then parses the list items into
 * paired name and id lists and attaches them as suggestion adapters. The stop lists are also
 * stored in the App singleton for other tabs. Search clicks look up the typed name's index and
 * send the id at the same index to the result activity.
 */
package com.talsaro.apps.hangzhoubus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talsaro.apps.hangzhoubus.adpter.ViewPagerAdapter;
import com.talsaro.apps.hangzhoubus.manage.ContextData;
import com.talsaro.apps.hangzhoubus.manage.NetWorkState;
import com.talsaro.apps.hangzhoubus.manage.NetworkManage;
import com.talsaro.kakaview.ADDManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TabSearch  extends  Fragment implements View.OnClickListener {
	private App app;
	private ImageView luxianImg;
	private ImageView huanchengImg;
	private ImageView zhandianImg;
	private LinearLayout luxianLayout;
	private LinearLayout huanchengLayout;
	private LinearLayout zhandianLayout;
	private ViewPager mViewPager;
	private List<View> viewList;
	private View view;
	//---------luxian-----
	private Button luxian_search;
	private AutoCompleteTextView luxian_AutoComplete;
	//--------huancheng-----
	private Button huancheng_search;
	private AutoCompleteTextView huancheng_fromeAutoComplete;
	private AutoCompleteTextView huancheng_toAutoComplete;

	private NetworkManage networkManage;
	private String allLinesHtml;
	/**
	 * Line names and ids are filled together in one loop, so index i in each list refers to the
	 * same line; onClick relies on this pairing.
	 */
	private List<String> luxianNamesData = new ArrayList<String>();   //线路名称
	private List<String> luxiansIdsData = new ArrayList<String>();  //线路id
	
	// 所有站点
    private String allStopsHtml;
    /**
     * Same pairing rule as the line lists; after parsing, these exact list objects are handed to
     * the App singleton.
     */
    private List<String> allStopNamesData = new ArrayList<String>();   //  所有站点名称
    private List<String> allStopIdsData = new ArrayList<String>();  //   所有站点id
    private  View mView;

	//----------zhandian
	private Button zhandian_search;
	private AutoCompleteTextView zhandian_AutoComplete;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    mView = inflater.inflate(R.layout.tab_search, container, false);
	    luxianLayout = (LinearLayout)mView.findViewById(R.id.search_luxianLayout);
	    huanchengLayout = (LinearLayout)mView.findViewById(R.id.search_huanchengLayout);
	    zhandianLayout = (LinearLayout)mView.findViewById(R.id.search_zhandianLayout);
	    
	    luxianImg = (ImageView)mView.findViewById(R.id.search_luxianImg);
	    huanchengImg = (ImageView)mView.findViewById(R.id.search_huanchengImg);
	    zhandianImg = (ImageView)mView.findViewById(R.id.search_zhandianImg);
	    
	   //初始图片
	    luxianImg.setVisibility(View.VISIBLE);
	    huanchengImg.setVisibility(View.INVISIBLE);
	    zhandianImg.setVisibility(View.INVISIBLE);
	    //为标签布局增加监听事件
	    luxianLayout.setOnClickListener(this);
	    huanchengLayout.setOnClickListener(this);
	    zhandianLayout.setOnClickListener(this);
	    
	    mViewPager = (ViewPager) mView.findViewById(R.id.search_viewpager);
	    viewList = new ArrayList<View>();
	    LayoutInflater mInflater = LayoutInflater.from(getActivity());
	    //对viewPager中的三个view进行初始化
	   
		    view = mInflater.inflate(R.layout.luxian, null);
		    luxian_search = (Button) view.findViewById(R.id.luxian_search);
		    luxian_search.setOnClickListener(this);
		    luxian_AutoComplete = (AutoCompleteTextView) view.findViewById(R.id.luxian_autoComplete);
		    
		    
		    viewList.add(view);
		    //----换乘
		    view = mInflater.inflate(R.layout.huancheng, null);
		   
		    huancheng_fromeAutoComplete = (AutoCompleteTextView) view.findViewById(R.id.huancheng_fromeAutoComplete);
		    huancheng_toAutoComplete = (AutoCompleteTextView) view.findViewById(R.id.huancheng_toAutoComplete);
		    huancheng_search = (Button) view.findViewById(R.id.huancheng_search);
		    huancheng_search.setOnClickListener(this);
		    viewList.add(view);
		    //------------站点
		    view = mInflater.inflate(R.layout.zhandian, null);
		    
		    zhandian_search = (Button) view.findViewById(R.id.zhandian_search);
		    zhandian_search.setOnClickListener(this);
		    
		    zhandian_AutoComplete = (AutoCompleteTextView) view.findViewById(R.id.zhandian_AutoComplete);
		    viewList.add(view);
		 
	    
		// The adapter shows the three prepared views.
		mViewPager.setAdapter(new ViewPagerAdapter(viewList));
		
		// The swipe listener is set after the adapter so swipes update the indicators from the
		// start.
		initListener();
		return mView;
	}
	
	
	private void initListener() {
		 mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			

				@Override
				public void onPageSelected(int position) {
				    // Only the indicator of the selected page is visible; positions outside 0 to 2
				    // leave the images unchanged.
				    if(position == 0){
				    	luxianImg.setVisibility(View.VISIBLE);
	    			    huanchengImg.setVisibility(View.INVISIBLE);
	    			    zhandianImg.setVisibility(View.INVISIBLE);
						
					
					}
					else if (position == 1){
						luxianImg.setVisibility(View.INVISIBLE);
	    			    huanchengImg.setVisibility(View.VISIBLE);
	    			    zhandianImg.setVisibility(View.INVISIBLE);
						
					}
					else if (position == 2){
						luxianImg.setVisibility(View.INVISIBLE);
	    			    huanchengImg.setVisibility(View.INVISIBLE);
	    			    zhandianImg.setVisibility(View.VISIBLE);
						
					}
					
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
					
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				
					
				}
			});
	}
	
	 /**
	  * Created with the fragment, so it runs on that thread's looper. The download threads send
	  * MSG_ALL_LINE for lines and MSG_ALL_STOP for stops, and parsing and adapter changes happen here.
	  */
	 final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// A message that comes after the fragment has left its activity has nothing to fill.
					if (getActivity() == null) {
						return;
					}
					switch (msg.what) {
					// 所有线路
					case ContextData.MSG_ALL_LINE:
						// A null or empty download skips parsing, so the line lists keep whatever
						// they already held, empty after a fresh start.
						if(allLinesHtml != null && !allLinesHtml.equals("") ){
							
							Document doc = Jsoup.parse(allLinesHtml);
					    	// Only the first element with the line_all class is read; if none
					    	// exists the selection is empty and no items are added.
					    	Elements body=doc.getElementsByClass("line_all").eq(0);	
					        Elements allLinesElement=body.select("li");
					        for(int i=0; i<allLinesElement.size(); i++){
					        	Element element = allLinesElement.get(i);
					            luxianNamesData.add(element.text());
					            // The whole href of the item's first link is kept as the line id;
					            // jsoup gives an empty string when there is no link or attribute.
					            luxiansIdsData.add(element.select("a").eq(0).attr("href"));
					            
					        }
					        if( luxianNamesData != null  && luxianNamesData.size() >=0){
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 
		                            android.R.layout.simple_list_item_1, luxianNamesData);
								// Setting the adapter after the loop means suggestions appear only
								// once parsing is complete.
								luxian_AutoComplete.setAdapter(adapter);
							}
							
						}else{
							Log.v("","==============allLinesHtml =null  ");
							
						}
						break;
						
					// 所有站点
					case ContextData.MSG_ALL_STOP:
						
						if(allStopsHtml != null && !allStopsHtml.equals("") ){
							
							Log.v("","==============allLinesHtml!=null  ");
							
							// Stops are parsed the same way as lines, except the id is cut out of
							// the href.
							Document doc = Jsoup.parse(allStopsHtml);
					    	Elements body=doc.getElementsByClass("line_all").eq(0);	
					        Elements allLinesElement=body.select("li");
					        for(int i=0; i<allLinesElement.size(); i++){
					        	Element element = allLinesElement.get(i);
					        	allStopNamesData.add(element.text());
					            String hrefId = element.select("a").eq(0).attr("href");
					            
					            // The id is everything after the first "=": an href of
					            // "stop.php?id=42" gives "42". Without an "=", indexOf returns -1,
					            // the start becomes 0 and the whole href is kept.
					            String stopId = hrefId.substring(hrefId.indexOf("=")+1);
					            allStopIdsData.add(stopId);
					            
					        }
						if( allStopNamesData != null  && allStopNamesData.size() >=0){
							ArrayAdapter<String> fromeAdapter = new ArrayAdapter<String>(getActivity(), 
                                android.R.layout.simple_list_item_1, allStopNamesData);
							// Each of the three fields gets its own adapter, though all three read
							// the same name list.
							huancheng_fromeAutoComplete.setAdapter(fromeAdapter);
							
							ArrayAdapter<String> toAdapter = new ArrayAdapter<String>(getActivity(), 
                                    android.R.layout.simple_list_item_1,  allStopNamesData);
							huancheng_toAutoComplete.setAdapter(toAdapter);
							
							ArrayAdapter<String> zhandianAdapter = new ArrayAdapter<String>(getActivity(), 
                                    android.R.layout.simple_list_item_1, allStopNamesData);
								zhandian_AutoComplete.setAdapter(zhandianAdapter);
							
								// Stored in the App singleton so TabMap can build its suggestions
								// from the same lists.
								app.setAllStopNamesData(allStopNamesData);
					            app.setAllStopIdsData(allStopIdsData);
						}
						
						}else{
							Log.v("","==============allLinesHtml =null  ");
							
						}
						break;
						
					}
				}
			};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Both managers are fetched here; app must be set before the stop message arrives, since
		// the handler uses it.
		networkManage = NetworkManage.getInstance();
		app = App.getSingleton();
		//显示插屏广告
	    ADDManager mADDManager = ADDManager.getaDDManager(getActivity());
		// An interstitial ad is requested each time this fragment attaches to an activity.
		mADDManager.chaping(getActivity());
		
		// Downloads start, each into new lists, only when a network is available; offline the lists
		// stay empty.
		if(NetWorkState.isNetworkAvailable(getActivity())){
			//所有线路
			luxianNamesData = new ArrayList<String>();
			luxiansIdsData = new ArrayList<String>();
			Thread all_lineThread = new Thread(new Runnable() {
    				
    				@Override
    				public void run() {
    									
    					// The download runs off the main thread; the result goes into the field
    					// first, and only then is the message sent, so the handler reads the
    					// finished text.
    					allLinesHtml = NetworkManage.httpGet("http://bus.hangzhou.com.cn/all_line.php");
    					handler.sendEmptyMessage(ContextData.MSG_ALL_LINE);
    					
    				}
    			});
    		
			all_lineThread.start(); 
			
		   //所有站点
		    allStopNamesData = new ArrayList<String>();  
		    allStopIdsData = new ArrayList<String>();
			Thread allStopThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					
				    // The stop download runs in parallel with the line download; the two messages
				    // may arrive in either order.
				    allStopsHtml = NetworkManage.httpGet("http://bus.hangzhou.com.cn/all_stop.php");
				    
				    handler.sendEmptyMessage(ContextData.MSG_ALL_STOP);
					
				}
			});
		
			allStopThread.start(); 
			
  	     }
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_luxianLayout:
			luxianImg.setVisibility(View.VISIBLE);
		    huanchengImg.setVisibility(View.INVISIBLE);
		    zhandianImg.setVisibility(View.INVISIBLE);
		    // Tapping a tab both sets the indicator and moves the pager, and the page-change
		    // listener then sets the same indicator again.
		    mViewPager.setCurrentItem(0); 
		
		break;
		case R.id.search_huanchengLayout:
			luxianImg.setVisibility(View.INVISIBLE);
		    huanchengImg.setVisibility(View.VISIBLE);
		    zhandianImg.setVisibility(View.INVISIBLE);
		    mViewPager.setCurrentItem(1);
		
		break;
		case R.id.search_zhandianLayout:
			luxianImg.setVisibility(View.INVISIBLE);
		    huanchengImg.setVisibility(View.INVISIBLE);
		    zhandianImg.setVisibility(View.VISIBLE);
		    mViewPager.setCurrentItem(2);
		
		break;
		case R.id.huancheng_search:
			if(NetWorkState.isNetworkAvailable(getActivity())){
				String fromStop = huancheng_fromeAutoComplete.getText().toString();
				String toStop = huancheng_toAutoComplete.getText().toString();
			
				// indexOf needs an exact match, so a partial or misspelled name, or any name
				// before the stops have downloaded, gives -1.
				int fromIndex = allStopNamesData.indexOf(fromStop);
			    int toIndex = allStopNamesData.indexOf(toStop);
			    // Only empty fields get the hint toast. If both fields are filled but either name
			    // is unknown, the fields are still cleared and the keyboard hidden, but no
			    // activity starts and nothing is shown.
			    if( fromStop != null && !fromStop.equals("") && toStop != null && !toStop.equals("") )
			    {
		  	        huancheng_fromeAutoComplete.setText("");
		  	        huancheng_toAutoComplete.setText("");
		  	        
		  	        (( InputMethodManager )getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
		            .hideSoftInputFromWindow(huancheng_toAutoComplete.getWindowToken(),0); 
		  	     
		  	        
				   	    if(fromIndex != -1 && toIndex != -1){
				   	    	
				   	    	 Intent intent = new Intent(getActivity(), HuanChengActivity.class);
			   	             // Ids are taken at the same indices as the matched names, relying on
			   	             // the paired lists; the names are sent as typed.
			   	             intent.putExtra("stop_fromId", allStopIdsData.get(fromIndex));
			   	             intent.putExtra("stop_toID", allStopIdsData.get(toIndex));
			   	             intent.putExtra("stop_fromName", fromStop);
			   	             intent.putExtra("stop_toName", toStop);
			   	             getActivity().startActivity(intent);
			   	        }
		  	    }else{
		  	    	Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.hint_right_zhandian), Toast.LENGTH_LONG).show();
		  	    }
		  	}
		    break;
	     case R.id.luxian_search:
				
				if(NetWorkState.isNetworkAvailable(getActivity())){
					String searchLuXian = luxian_AutoComplete.getText().toString();
				
				    // The line search accepts only an exact known name; before the line download
				    // finishes the list is empty, so every search shows the hint.
				    int index = luxianNamesData.indexOf(searchLuXian);
				    if( searchLuXian != null && !searchLuXian.equals("") && index != -1 )
					{
				    	
				      	luxian_AutoComplete.setText("");
				      	
				      	
				      	(( InputMethodManager )getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
			            .hideSoftInputFromWindow(luxian_AutoComplete.getWindowToken(),0); 
				      	
				      	 Intent intent = new Intent(getActivity(), LuXianActivity.class);
			   	         // The line id is the full href kept during parsing.
			   	         intent.putExtra("line_id", luxiansIdsData.get(index));
			   	         intent.putExtra("line_name", searchLuXian);
			   	         getActivity().startActivity(intent);
			   	        
					}
				    else{
				    	Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.hint_right_luxian), Toast.LENGTH_LONG).show();
				    }
				}
			    
			    break;
	     case R.id.zhandian_search:
				
				if(NetWorkState.isNetworkAvailable(getActivity())){
					String searchZhanDian = zhandian_AutoComplete.getText().toString();
				   
					if(searchZhanDian != null && !searchZhanDian.equals(""))
					{
						Log.v("","===============searchZhanDian  "+searchZhanDian);
						// The stop must match a downloaded name exactly; unlike the other
						// searches, only the name, not an id, is passed on.
						if(judgeZhanDian(searchZhanDian)){
					      	zhandian_AutoComplete.setText("");
					      	(( InputMethodManager )getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				            .hideSoftInputFromWindow(zhandian_AutoComplete.getWindowToken(),0); 
					      	 Intent intent = new Intent(getActivity(), ZhanDianActivity.class);
				   	         intent.putExtra("stop_name", searchZhanDian);
				   	         getActivity().startActivity(intent); 
						}else{
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.hint_right_zhandian), Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.hint_right_zhandian), Toast.LENGTH_LONG).show();
					   }
				}
			    
			    break;   
		}
		
	
	}
 
	/**
	 * True when zhandian equals one of the downloaded stop names exactly, case included; the linear
	 * scan stops at the first match.
	 */
	private boolean judgeZhanDian(String zhandian) {
		boolean flag = false;
		// Searches the same list the stop suggestions use, so it is empty until the stop download
		// has been parsed.
		for (String zhandianName : allStopNamesData) {
	        if (zhandianName.equals( zhandian ) )
	        {
	            flag = true;
	            break;
	        }
	    }
		return  flag;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Uses the same analytics page name as TabMap, so time on either tab is counted under one
		// page.
		MobclickAgent.onPageStart("MainScreen");
 
	}
 
	@Override
	public void onPause() {
		super.onPause();
		
		// Ends the page opened in onResume so each visible span is counted once.
		MobclickAgent.onPageEnd("MainScreen");
	}

}
