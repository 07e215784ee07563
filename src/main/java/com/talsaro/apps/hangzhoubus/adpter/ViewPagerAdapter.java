package com.talsaro.apps.hangzhoubus.adpter;

import android.view.View;

import com.talsaro.kakaview.ADDManager;

import java.util.List;

/**
 * The pager adapter of the search tab: the same adapter as the interstitial's.
 */
public class ViewPagerAdapter extends ADDManager.MyPagerAdapter {

	public ViewPagerAdapter(List<View> mListViews) {
		super(mListViews);
	}
}
