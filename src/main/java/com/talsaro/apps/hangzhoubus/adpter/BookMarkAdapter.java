/*
 * Turns a list of bookmark records into numbered rows, each with a name, a time and an icon for
 * the bookmark type. Row views are recycled through a ViewHolder kept as the view's tag. delete
 * edits the same list the adapter was given and redraws the list after each removal.
 */
package com.talsaro.apps.hangzhoubus.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.R;
import com.talsaro.apps.hangzhoubus.model.BookMarkModel;

import java.util.Iterator;
import java.util.List;

public class BookMarkAdapter extends BaseAdapter {
	private List<BookMarkModel> datas;
	private LayoutInflater mInflater;
	private Context mContext;

	public BookMarkAdapter(Context context, List<BookMarkModel> list) {
		this.mInflater = LayoutInflater.from(context);
		this.datas = list;
		mContext = context;
	}

	/**
	 * Removes every entry whose name equals the given one, not only the first. Removal goes
	 * through the iterator so the list can shrink during the walk, and each removal triggers its
	 * own refresh. If no name matches, nothing changes.
	 */
	public void delete(BookMarkModel bookMarkModel) {
		Iterator<BookMarkModel> iterator = datas.iterator();
		while (iterator.hasNext()) {
			BookMarkModel model = iterator.next();
			String modelName = model.getName();
			if (modelName.equals(bookMarkModel.getName())) {
				iterator.remove();
				this.notifyDataSetChanged();
			}
		}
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
		// The row id is simply the position, so ids shift after a delete.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; otherwise the cached holder is
		// reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bookmarkadapter, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView
					.findViewById(R.id.bookmarkadapter_number);
			holder.name = (TextView) convertView
					.findViewById(R.id.bookmarkadapter_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.bookmarkadapter_time);
			holder.img = (ImageView) convertView
					.findViewById(R.id.bookmarkadapter_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BookMarkModel bookMarkModel = datas.get(position);
		// Numbering is 1-based: position 0 shows "1".
		holder.number.setText("" + (position + 1));
		holder.name.setText(bookMarkModel.getName());
		holder.time.setText(bookMarkModel.getTime());
		// Type 1 gets the car icon and type 2 the station icon; any other type keeps whatever
		// image the recycled row last had.
		if (bookMarkModel.getType() == 1) {
			holder.img.setImageResource(R.drawable.bas_cark);
		} else if (bookMarkModel.getType() == 2) {
			holder.img.setImageResource(R.drawable.bas_station);
		}
		return convertView;
	}

	final class ViewHolder {
		TextView number;
		TextView name;
		TextView time;
		ImageView img;
	}

}
