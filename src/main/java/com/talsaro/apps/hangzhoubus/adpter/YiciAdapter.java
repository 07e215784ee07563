/*
 * Shows YiciModel entries as numbered rows with the getFristChe, getChangeZhan and getSecondChe
 * texts. A row view is inflated only when none is offered for recycling, and its TextViews are
 * cached in a ViewHolder stored as the view's tag, so reused rows skip the findViewById lookups.
 */
package com.talsaro.apps.hangzhoubus.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.R;
import com.talsaro.apps.hangzhoubus.model.YiciModel;

import java.util.List;

public class YiciAdapter extends BaseAdapter {
	private List<YiciModel> datas;
	private LayoutInflater mInflater;
	private Context mContext;

	public YiciAdapter(Context context, List<YiciModel> list) {
		this.mInflater = LayoutInflater.from(context);
		this.datas = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// This branch runs only for a new row; its holder is attached with setTag so later reuse
		// can read it back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yiciadapter, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView
					.findViewById(R.id.yiciadapter_number);
			holder.firstChe = (TextView) convertView
					.findViewById(R.id.yiciadapter_firstChe);
			holder.changeZhan = (TextView) convertView
					.findViewById(R.id.yiciadapter_changeZhan);
			holder.secondChe = (TextView) convertView
					.findViewById(R.id.yiciadapter_secondChe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YiciModel yiciModel = datas.get(position);
		// Numbering is 1-based: position 2 shows "3".
		holder.number.setText("" + (position + 1));
		holder.firstChe.setText(yiciModel.getFristChe());
		holder.changeZhan.setText(yiciModel.getChangeZhan());
		holder.secondChe.setText(yiciModel.getSecondChe());
		return convertView;
	}

	/**
	 * Caches the four TextViews of one row for reuse.
	 */
	final class ViewHolder {
		TextView number;
		TextView firstChe;
		TextView changeZhan;
		TextView secondChe;
	}

}
