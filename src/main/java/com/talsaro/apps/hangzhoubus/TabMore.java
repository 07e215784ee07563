/*
 * Offers two rows, one opening the feedback screen and one running an update check through the
 * Umeng agents; the fragment listens to both itself and tells them apart by view id.
 */
package com.talsaro.apps.hangzhoubus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Two rows: feedback and check for update.
 */
public class TabMore extends Fragment implements View.OnClickListener {
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab_more, container, false);
		mView.findViewById(R.id.tab_more_feedback).setOnClickListener(this);
		mView.findViewById(R.id.tab_more_update).setOnClickListener(this);
		return mView;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view do nothing, since the switch has no default branch.
		switch (v.getId()) {
		case R.id.tab_more_feedback:
			new FeedbackAgent(getActivity()).startFeedbackActivity();
			break;
		case R.id.tab_more_update:
			UmengUpdateAgent.update(getActivity());
			break;
		}
	}
}
