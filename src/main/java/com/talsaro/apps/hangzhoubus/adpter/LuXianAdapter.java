/*
 * Adapts a list of strings to numbered rows, recycling each row view through a holder kept in its
 * tag so the two TextViews are looked up only once per inflated view.
 */
package com.talsaro.apps.hangzhoubus.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.R;

import java.util.List;

/**
 * One row per name, showing a 1-based number and the name.
 */
public class LuXianAdapter extends BaseAdapter {
	private List<String> datas;
	private LayoutInflater mInflater;

	public LuXianAdapter(Context context, List<String> list) {
		this.mInflater = LayoutInflater.from(context);
		this.datas = list;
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
		// The position serves as the id, so an id does not follow its entry if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so the layout parameters of the row's root are not resolved
			// against the list.
			convertView = mInflater.inflate(R.layout.luxianadapter, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView
					.findViewById(R.id.luxianadapter_number);
			holder.name = (TextView) convertView
					.findViewById(R.id.luxianadapter_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbers start at 1: position 0 shows 1 and position 4 shows 5.
		holder.number.setText("" + (position + 1));
		holder.name.setText(datas.get(position));
		return convertView;
	}

	final class ViewHolder {
		TextView number;
		TextView name;
	}

}
