/*
 * Hosts the app's four tabs: each of four bottom-bar layouts, when clicked, highlights itself and
 * calls changeFragment with an index from 0 to 3, the order in which the tab fragments are added
 * to fragments. Only the first fragment is added at startup; each other one is added on its first
 * visit and after that only shown or hidden, so it keeps its state. currentIndex records the
 * visible tab and sets the slide direction. The star icon opens BookMarkActivity, and the back key
 * is handed to ADDManager.exit.
 */
package com.talsaro.apps.hangzhoubus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaro.kakaview.ADDManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity  implements OnClickListener{

	private LinearLayout searchLayout;
	private LinearLayout mapLayout;
	private LinearLayout appLayout;
	private LinearLayout moreLayout;
	
	/**
	 * A tab's index in this list is the index passed to changeFragment.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTransaction ftManager;
	
	/**
	 * Starts at 0 to match the fragment added in onCreate and the highlighted search tab.
	 */
	private int currentIndex = 0;
	
	private FeedbackAgent agent;

	private ImageView main_bookmark_star;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are made anew below, so the fragment manager must not restore the old ones too.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setContentView(R.layout.activity_main);
		// Asks the update agent to check for a new version of the app.
		UmengUpdateAgent.update(this);
		searchLayout=(LinearLayout)findViewById(R.id.main_searchLayout);
		mapLayout=(LinearLayout)findViewById(R.id.main_mapLayout);
		appLayout=(LinearLayout)findViewById(R.id.main_appLayout);
		moreLayout=(LinearLayout)findViewById(R.id.main_moreLayout);
		
		searchLayout.setOnClickListener(MainActivity.this);
		mapLayout.setOnClickListener(MainActivity.this);
		appLayout.setOnClickListener(MainActivity.this);
		moreLayout.setOnClickListener(MainActivity.this);
		
		main_bookmark_star=(ImageView)findViewById(R.id.main_bookmark_star);
		main_bookmark_star.setOnClickListener(this);
		
		
		// The search tab starts highlighted, matching currentIndex 0.
		searchLayout.setBackgroundResource(R.drawable.bottom_selector);
		mapLayout.setBackgroundResource(R.drawable.bottom_bar_background);
		appLayout.setBackgroundResource(R.drawable.bottom_bar_background);
		moreLayout.setBackgroundResource(R.drawable.bottom_bar_background);
		
		// Only fragment 0 is attached here; the other three are attached in changeFragment.
		ftManager = getSupportFragmentManager().beginTransaction();
		fragments.add(new TabSearch());
		fragments.add(new TabMap());
		fragments.add(new TabApp());
		fragments.add(new TabMore());
		
		ftManager.add(R.id.tab_content, fragments.get(0));
		ftManager.commit();
	}
	

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId())
		{
		case R.id.main_bookmark_star:
			intent=new Intent(this,BookMarkActivity.class);
			startActivity(intent);
			break;
		case R.id.main_searchLayout:
			searchLayout.setBackgroundResource(R.drawable.bottom_selector);
			mapLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			appLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			moreLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			this.changeFragment(0);
			break;
		case R.id.main_mapLayout:
			searchLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			mapLayout.setBackgroundResource(R.drawable.bottom_selector);
			appLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			moreLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			this.changeFragment(1);
			break;
		case R.id.main_appLayout:
			searchLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			mapLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			appLayout.setBackgroundResource(R.drawable.bottom_selector);
			moreLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			this.changeFragment(2);
			break;
		case R.id.main_moreLayout:
			searchLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			mapLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			appLayout.setBackgroundResource(R.drawable.bottom_bar_background);
			moreLayout.setBackgroundResource(R.drawable.bottom_selector);
			this.changeFragment(3);
			break;
		}
	}
	
	/**
	 * Each call begins a new transaction, but it is committed only when index differs from
	 * currentIndex, so selecting the visible tab does nothing. Example: going from 0 to 2 uses the
	 * left-slide animations, and from 2 to 1 the right-slide ones. The animations are set before
	 * the add, show and hide steps so that they apply to them.
	 */
	public void changeFragment(int index){
		ftManager = getSupportFragmentManager().beginTransaction();
		if(currentIndex!=index){
			if (currentIndex < index) {
				ftManager.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
			} else if (currentIndex > index) {
				ftManager.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
			}
			
			Fragment currFragment = fragments.get(currentIndex);
			// The outgoing fragment's onPause and an already-added incoming fragment's onResume
			// are called directly; a fragment added for the first time gets its lifecycle from the
			// add.
			currFragment.onPause();

			Fragment newFragment =  fragments.get(index);
			if (newFragment.isAdded()) {
				newFragment.onResume();
			} else {
				ftManager.add(R.id.tab_content, newFragment);
			}
			
			// The target is shown and every other fragment is hidden, so exactly one tab is
			// visible.
			for(int i = 0; i < fragments.size(); i ++){
				Fragment fragment = fragments.get(i);
				if(index == i)
					ftManager.show(fragment);
				else
					ftManager.hide(fragment);
			}
			
			// Updated before commit so the next call compares against the new tab.
			currentIndex = index;
			ftManager.commit();
		}
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
  {    
      // Returning true stops the default back handling, so the activity is not finished here;
      // ADDManager.exit takes over instead.
      if (keyCode == KeyEvent.KEYCODE_BACK)  
      {  
    	  ADDManager mADDManager=ADDManager.getaDDManager(this);
  		  mADDManager.exit(this);
          return true;    
      }  
      return super.onKeyDown(keyCode, event);    
  }
}
