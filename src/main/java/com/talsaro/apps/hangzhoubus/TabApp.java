/*
 * Fills a two-line list with the name and summary of each ad model held by ADDManager and hands
 * the tapped row's apk URL and name to ADDManager's goToDownload. The list is built in
 * onActivityCreated, which runs after onCreateView has set mListView.
 */
package com.talsaro.apps.hangzhoubus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.talsaro.kakaview.ADDManager;
import com.talsaro.kakaview.AddModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the recommended apps that ADDManager loaded; a tap downloads one.
 */
public class TabApp extends Fragment {
	private View mView;
	private ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab_app, container, false);
		mListView = (ListView) mView.findViewById(R.id.tab_app_listView);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final List<AddModel> datas = ADDManager.getDatas();
		// With no loaded data the list gets no adapter and stays empty, and this fragment does not
		// try again later.
		if (datas == null) {
			return;
		}
		// Each row map uses the keys name and summary, which the SimpleAdapter below maps to text1
		// and text2 of the platform two-line layout.
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (AddModel addModel : datas) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", addModel.getName());
			row.put("summary", addModel.getSummary());
			rows.add(row);
		}
		mListView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "summary" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes datas directly because the rows were built from it in the
				// same order, one row per model.
				AddModel addModel = datas.get(position);
				ADDManager.getaDDManager(getActivity()).goToDownload(getActivity(), addModel.getApk_url(), addModel.getName());
			}
		});
	}
}
