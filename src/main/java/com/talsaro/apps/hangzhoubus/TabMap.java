/*
 * Gives a single auto-complete field of stop names and opens MapActivity for the typed name. The
 * suggestions come from the stop-name list held by the App singleton, which TabSearch stores there
 * after it parses the downloaded stops. If that list is still null when this fragment attaches,
 * the field gets no suggestions. onResume and onPause report the page's start and end to the
 * analytics agent.
 */
package com.talsaro.apps.hangzhoubus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.talsaro.apps.hangzhoubus.manage.NetWorkState;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TabMap extends Fragment implements View.OnClickListener {
	 private AutoCompleteTextView map_autoComplete;
	 private Button map_search;
	 private View mView;
	 private App app;

	 private List<String> allStopNamesData;   //  所有站点名称
	    private List<String> allStopIdsData;  //   所有站点id
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Views are looked up here, so onActivityCreated and onClick rely on this having run
		// first.
		mView = inflater.inflate(R.layout.tab_map, container, false);
		
		map_search = (Button) mView.findViewById(R.id.tab_map_search);
		map_search.setOnClickListener(this);
		
		map_autoComplete = (AutoCompleteTextView) mView.findViewById(R.id.tab_map_autoComplete);
		return mView;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = App.getSingleton();
		
		// The App list is used as the adapter's backing list, not copied here.
		allStopNamesData = app.getAllStopNamesData();
		allStopIdsData = app.getAllStopIdsData();
		if( allStopNamesData != null  && allStopNamesData.size() >=0){
			ArrayAdapter<String> mapAdapter = new ArrayAdapter<String>(getActivity(), 
                android.R.layout.simple_list_item_1, allStopNamesData);
			map_autoComplete.setAdapter(mapAdapter);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		
	}




	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tab_map_search:
			
			if(NetWorkState.isNetworkAvailable(getActivity())){
				String searchMap = map_autoComplete.getText().toString();
			
				// Any non-empty text is sent, whether or not it matches a known stop name.
				if( searchMap != null && !searchMap.equals(""))
				{
					// The field is cleared and the keyboard hidden before the new activity starts,
					// so returning shows an empty field.
					map_autoComplete.setText("");
					(( InputMethodManager )getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
			        .hideSoftInputFromWindow(map_autoComplete.getWindowToken(),0);
					 Intent intent = new Intent(getActivity(), MapActivity.class);
					    intent.putExtra("stop_name", searchMap);
					    getActivity().startActivity(intent);
				}
			}
		break;
		}
		
	}
	
	


	@Override
	public void onResume() {

		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the visible
		// span.
		MobclickAgent.onPageStart("MainScreen");
	}


	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
