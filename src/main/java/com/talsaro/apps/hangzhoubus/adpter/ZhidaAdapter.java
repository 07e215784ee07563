/*
 * Shows ZhiDaModel entries as numbered rows with the getBiaoma, getPrice and getBiaozhu texts. A
 * row view is inflated only when none is offered for recycling, and its TextViews are cached in a
 * ViewHolder stored as the view's tag, so reused rows skip the findViewById lookups.
 */
package com.talsaro.apps.hangzhoubus.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.R;
import com.talsaro.apps.hangzhoubus.model.ZhiDaModel;

import java.util.List;

public class ZhidaAdapter extends BaseAdapter {
	private List<ZhiDaModel> datas;
	private LayoutInflater mInflater;
	private Context mContext;

	public ZhidaAdapter(Context context,
			List<ZhiDaModel> list) {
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
			convertView = mInflater.inflate(R.layout.zhidaadapter, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView
					.findViewById(R.id.zhidaadapter_number);
			holder.bianma = (TextView) convertView
					.findViewById(R.id.zhidaadapter_bianma);
			holder.price = (TextView) convertView
					.findViewById(R.id.zhidaadapter_price);
			holder.biaozhu = (TextView) convertView
					.findViewById(R.id.zhidaadapter_biaozhu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZhiDaModel zhidaModel = datas.get(position);
		// Numbering is 1-based: position 0 shows "1".
		holder.number.setText("" + (position + 1));
		holder.bianma.setText(zhidaModel.getBiaoma());
		holder.price.setText(zhidaModel.getPrice());
		holder.biaozhu.setText(zhidaModel.getBiaozhu());
		return convertView;
	}

	/**
	 * Caches the four TextViews of one row for reuse.
	 */
	final class ViewHolder {
		TextView number;
		TextView bianma;
		TextView price;
		TextView biaozhu;
	}

}
