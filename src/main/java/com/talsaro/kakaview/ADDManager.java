/*
 * Loads ad entries from a JSON feed and shows them in an exit dialog with selectable downloads and
 * in a paged full-screen dialog. init fetches and parses the feed on a background thread into the
 * static datas list, then posts to handler. The handler keeps the first one or two entries as
 * exitData and loads their icons into exitBitmap1 and exitBitmap2 on further threads. exit and
 * chaping read that shared state later, falling back or returning early when the network is down,
 * isShowAdd is false or nothing was loaded; both hand chosen entries to goToDownload, which starts
 * DownloadService.
 */
package com.talsaro.kakaview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.manage.NetWorkState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 添加广告的管理类
 */
public class ADDManager {
	/**
	 * json加载完成消息
	 */
	private static final int MSG_JSON = 1;

	/**
	 * 图片加载完成消息
	 */
	private static final int MSG_IMAGE = 2;

	/**
	 * 数据源
	 */
	private static List<AddModel> datas;

	/**
	 * 退出应用时的广告图片
	 */
	private Drawable exitBitmap1;

	/**
	 * 退出应用时的广告图片2
	 */
	private Drawable exitBitmap2;

	/**
	 * One ImageView per entry of datas, rebuilt on each chaping call; viewList holds the same
	 * views in pager order.
	 */
	private ImageView[] views;

	private List<View> viewList;

	/**
	 * 插屏关闭按钮
	 */
	private ImageView delete;

	private ViewPager mPager;

	/**
	 * The first one or two entries of datas, chosen in handler; null until a feed with at least
	 * one entry has been parsed.
	 */
	private List<AddModel> exitData;

	private static String jsonUrl = "http://ads-server.example/add.html";

	private static ADDManager aDDManager;

	/**
	 * Raw feed text from the last successful fetch; a failed fetch leaves the earlier value in
	 * place.
	 */
	private String jsonResult;

	private Context context;

	/**
	 * Lazily creates the single shared instance; the context argument is not used. handler is
	 * built with the no-argument Handler constructor, so the first call must come from a thread
	 * with a Looper, usually the main thread, and handler's messages then run on that thread.
	 */
	public static ADDManager getaDDManager(Context context) {
		if (aDDManager == null) {
			aDDManager = new ADDManager();
		}
		return aDDManager;
	}

	private ADDManager() {
	}

	/**
	 * Runs on the thread that created the instance, so parsing and exitData updates happen there,
	 * while init's worker thread only fetches.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_JSON:
				// jsonResult is still null if no fetch has succeeded yet; nothing is parsed then
				// and exitData keeps its previous value.
				if (jsonResult != null) {
					packageJsonData();
					// Keeps at most the first two entries. With one or two entries, exitData is a
					// subList view of datas; with three or more, it is a new list of entries 0 and
					// 1. For example, five entries give an exitData of size 2.
					if (datas != null && datas.size() == 1) {
						exitData = datas.subList(0, 1);
					} else if (datas != null && datas.size() == 2) {
						exitData = datas.subList(0, 2);
					} else if (datas != null && datas.size() >= 3) {
						exitData = new ArrayList<AddModel>();
						exitData.add(datas.get(0));
						exitData.add(datas.get(1));
					}
					if (exitData != null && exitData.size() > 0) {
						for (int i = 0; i < exitData.size(); i++) {
							// Copied into a final local so each worker knows its slot: index 0
							// fills exitBitmap1 and index 1 fills exitBitmap2.
							final int tempInt = i;
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									if (tempInt == 0) {
										exitBitmap1 = ImageUtil.getDrawable(exitData.get(0).getIcon_url());
										handler.sendEmptyMessage(MSG_IMAGE);
									} else if (tempInt == 1) {
										exitBitmap2 = ImageUtil.getDrawable(exitData.get(1).getIcon_url());
										handler.sendEmptyMessage(MSG_IMAGE);
									}
								}
							});
							thread.start();
						}
					}

				}
				break;
			}
		}
	};

	/**
	 * Appends one AddModel per element of the feed's result array to datas, reading every field as
	 * required. A missing field or wrong type throws JSONException; the method then returns, and
	 * entries parsed before that element stay in datas.
	 */
	private void packageJsonData() {
		try {
			JSONObject allObj = new JSONObject(jsonResult);
			JSONArray jsonArray = allObj.getJSONArray("rusult");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				AddModel addModel = new AddModel();
				addModel.setApk_url(obj.getString("apk_url"));
				addModel.setIcon_url(obj.getString("icon_url"));
				addModel.setType(obj.getString("type"));
				addModel.setName(obj.getString("name"));
				addModel.setSize(obj.getInt("size"));
				addModel.setSummary(obj.getString("summary"));
				addModel.setIntroduction(obj.getString("introduction"));
				addModel.setChaping_images(obj.getString("chaping_images"));
				JSONArray array = obj.getJSONArray("introduction_images");
				// Copies the nested image URL array into a String array of the same length, so an
				// empty JSON array gives an empty array.
				String[] introduction_images = new String[array.length()];
				for (int j = 0; j < array.length(); j++) {
					introduction_images[j] = array.getString(j);
				}
				addModel.setIntroduction_images(introduction_images);
				datas.add(addModel);
			}
		} catch (JSONException e) {
			return;
		}
	}

	/**
	 * Only logs when offline. Otherwise the worker creates datas on first use, empties it and
	 * fetches the feed into jsonResult. It posts MSG_JSON only after that, so the handler sees
	 * this fetch's text.
	 */
	public void init(Context context) {
		if (NetWorkState.isNetworkAvailable(context)) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (datas == null) {
						datas = new ArrayList<AddModel>();
					}
					datas.clear();
					getJsonResult(jsonUrl);
					handler.sendEmptyMessage(MSG_JSON);
				}
			});
			thread.start();
		} else {
			Log.v("", "--------------no NetWorkState");
		}
	}

	/**
	 * 退出广告
	 * 
	 * @param context
	 */
	public void exit(Context context) {
		// Every fallback leads to exitNormal, so a confirmation dialog always appears. The ad
		// version needs network, isShowAdd true and a non-empty exitData.
		if (!NetWorkState.isNetworkAvailable(context)) {
			exitNormal(context);
			return;
		}
		if (!isShowAdd(context)) {
			exitNormal(context);
		} else {
			if (exitData != null && exitData.size() > 0) {
				exitAdd(context, exitData);
			} else {
				exitNormal(context);
			}
		}
	}

	/**
	 * 普通的退出
	 * 
	 * @param context
	 */
	private void exitNormal(final Context context) {
		// The cast assumes context is an Activity. OK finishes it; the cancel button has a null
		// listener, so it only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon).setTitle(context.getResources().getString(R.string.exit_title))
				.setMessage(context.getResources().getString(R.string.exit_msg) + context.getResources().getString(R.string.app_name))
				.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}
				}).setNegativeButton(context.getResources().getString(R.string.cancel), null).create().show();

	}

	/**
	 * 广告的退出
	 * 
	 * @param context
	 */
	private void exitAdd(final Context context,final List<AddModel> exitData) {
		// Builds a checkbox list of the exit entries. Taps toggle the adapter's selection, and OK
		// starts a download for each checked entry before finishing the Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon).setTitle(context.getResources().getString(R.string.exit_title));
		// 加载布局
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout1 = inflater.inflate(R.layout.exit_context, null);
		ListView mListView = (ListView) layout1.findViewById(R.id.exit_ListView);
		final ExitAdapter mAdapter = new ExitAdapter(context, exitData);
		mListView.setAdapter(mAdapter);
		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.selete(position);
			}
		});
		builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map<Integer, Boolean> map = mAdapter.getSelete();
				if (map != null && map.size() > 0) {
					// The adapter's map has keys 0 to n-1 from its constructor, so j indexes the
					// same entry in exitData. For example, with two entries and only the first
					// checked, only entry 0's APK is downloaded.
					for (int j = 0; j < map.size(); j++) {
						Boolean isD = map.get(j);
						if (isD) {
							goToDownload(context, exitData.get(j).getApk_url(), exitData.get(j).getName());
						}
					}
				}
				((Activity) context).finish();
			}
		}).setNegativeButton(context.getResources().getString(R.string.cancel), null);
		builder.setView(layout1);
		builder.create().show();

	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 */
	public void goToDownload(Context context, String url, String name) {
		// Returns early when offline or when the URL is already a key in
		// DownloadService.threadcache, so repeated taps on one ad do not start a second download.
		if (!NetWorkState.isNetworkAvailable(context) || DownloadService.threadcache.containsKey(url)) {
			return;
		}
		Intent downIntent = new Intent(context, DownloadService.class);
		downIntent.putExtra("url", url);
		downIntent.putExtra("name", name);
		context.startService(downIntent);
	}

	/**
	 * 是否显示广告 true:是 false:否
	 * 
	 * @return
	 */
	public boolean isShowAdd(Context context) {
		// Compares the current year and day of year with a fixed cutoff day computed by day(). Any
		// later year shows ads, the cutoff year shows them from that day on, and earlier years
		// never do.
		boolean isShow = false;
		int deadTime = day(2014, 5, 31);
		Calendar c = Calendar.getInstance();
		int currentTime = c.get(Calendar.DAY_OF_YEAR);
		if (c.get(Calendar.YEAR) > 2014 || (c.get(Calendar.YEAR) == 2014 && currentTime >= deadTime)) {
			isShow = true;
		} else {
			isShow = false;
		}
		return isShow;
	}

	/**
	 * 根据日期计算是一年中的第几天
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	public static int day(long year, int month, int date) {
		// Sums the lengths of the months before month, then adds date. For example, month 3 and
		// date 1 give 31 + 29 + 1 = 61 in a leap year and 60 otherwise. February has 29 days when
		// year is divisible by 4 but not by 100, or by 400. Month 1 simply returns date, and no
		// range check is made.
		int day = 0;
		for (int i = 1; i < month; i++) {
			switch (i) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day += 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				day += 30;
				break;
			case 2:
				boolean b = ((year % 4 == 0) && (!(year % 100 == 0)) || (year % 400 == 0));
				if (b)
					day += 29;
				else
					day += 28;
				break;
			}
		}
		day += date;
		return day;
	}

	/**
	 * 获取网络Json数据
	 * 
	 * @param link
	 */
	private void getJsonResult(String link) {
		// Joins the response lines with no separator, which leaves JSON text intact. A malformed
		// URL or I/O error is dropped silently and jsonResult stays unchanged. The finally block
		// closes the stream and reader and disconnects, for each one that was opened.
		URL url;
		StringBuilder jsonStr;
		HttpURLConnection httpUrlConn = null;
		InputStream inputStream = null;
		BufferedReader br = null;
		String temp = "";
		try {
			url = new URL(link);

			jsonStr = new StringBuilder();
			// 打开到url的连接
			httpUrlConn = (HttpURLConnection) url.openConnection();
			inputStream = httpUrlConn.getInputStream();
			// 用BufferedReader包装输入流，按行读取
			br = new BufferedReader(new InputStreamReader(inputStream));
			while ((temp = br.readLine()) != null) {
				jsonStr.append(temp);
			}
			jsonResult = jsonStr.toString();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpUrlConn != null) {
				httpUrlConn.disconnect();
			}
		}
	}

	/**
	 * 退出应用ListView的适配器
	 * 
	 */
	private class ExitAdapter extends BaseAdapter {
		private Context context;

		private LayoutInflater mInflater = null;

		private List<AddModel> data;

		private Map<Integer, Boolean> isSelected;

		/**
		 * Starts with entry 0 checked and the others unchecked, so the default exit choice
		 * downloads the first ad.
		 */
		private ExitAdapter(Context context, List<AddModel> data) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
			this.data = data;
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < data.size(); i++) {
				if (i == 0)
					isSelected.put(i, true);
				else
					isSelected.put(i, false);
			}
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Flips the checked state of the tapped row and redraws. position must be a key the
		 * constructor put in, or unboxing the missing value fails.
		 */
		public void selete(int position) {
			boolean sel = isSelected.get(position);
			isSelected.put(position, !sel);
			this.notifyDataSetChanged();
		}

		private Map<Integer, Boolean> getSelete() {
			return isSelected;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag, then sets the checkbox from isSelected
		 * and the title and summary from the entry. Rows 0 and 1 get exitBitmap1 and exitBitmap2
		 * only once those have loaded; until then the row keeps whatever image its view already
		 * shows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.exit_contextitem, null);
				holder.cBox = (CheckBox) convertView.findViewById(R.id.exit_itme_CheckBox);
				holder.icon = (ImageView) convertView.findViewById(R.id.exit_itme_icon);
				holder.title = (TextView) convertView.findViewById(R.id.exit_itme_title);
				holder.msg = (TextView) convertView.findViewById(R.id.exit_itme_msg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AddModel addModel = data.get(position);
			holder.cBox.setChecked(isSelected.get(position));
			if (position == 0 && exitBitmap1 != null) {
				holder.icon.setImageDrawable(exitBitmap1);
			}
			if (position == 1 && exitBitmap2 != null) {
				holder.icon.setImageDrawable(exitBitmap2);
			}
			holder.title.setText(addModel.getName());
			holder.msg.setText(addModel.getSummary());
			return convertView;
		}

		public final class ViewHolder {
			public TextView title;
			public TextView msg;
			public CheckBox cBox;
			public ImageView icon;
		}
	}

	/**
	 * 显示插屏广告
	 * 
	 * @param context
	 */
	public void chaping(final Context context) {
		// Shows nothing when offline, when isShowAdd is false or when no entry has been parsed
		// yet.
		if (!NetWorkState.isNetworkAvailable(context)) {
			return;
		}
		if (!isShowAdd(context)) {
			return;
		}
		if (datas == null || datas.size() <= 0) {
			return;
		}
		// setCancelable(false) below means the back key does not close this dialog, so the delete
		// button is the only way out.
		final Dialog chapingDialog = new Dialog(context, R.style.chaping_dialog_style);
		chapingDialog.setContentView(R.layout.chaping);
		delete = (ImageView) chapingDialog.findViewById(R.id.chaping_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chapingDialog.dismiss();
			}
		});

		// The delete button stays hidden during the 2.5-second fade-in and becomes visible when
		// the animation ends.
		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(2500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				delete.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				delete.setVisibility(View.VISIBLE);
			}
		});
		delete.setAnimation(animation);
		mPager = (ViewPager) chapingDialog.findViewById(R.id.chaping_viewpager);
		views = new ImageView[datas.size()];
		viewList = new ArrayList<View>();
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		for (int i = 0; i < datas.size(); i++) {
			final int tempIndex = i;
			views[i] = new ImageView(context);
			views[i].setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			views[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page shows a placeholder first. A non-null drawable returned by loadDrawable is
			// applied right away; otherwise the callback sets whatever image it is handed.
			views[i].setImageResource(R.drawable.default_load);
			Drawable cacheDrawable = asyncImageLoader.loadDrawable(datas.get(tempIndex).getChaping_images(), views[i],
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
						}
					});
			if (cacheDrawable != null) {
				views[i].setImageDrawable(cacheDrawable);
			}

			// Tapping a page downloads that page's APK through goToDownload; tempIndex fixes which
			// entry the tap refers to.
			views[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToDownload(context, datas.get(tempIndex).getApk_url(), datas.get(tempIndex).getName());
				}
			});
			viewList.add(views[i]);
		}

		mPager.setAdapter(new MyPagerAdapter(viewList));
		mPager.setCurrentItem(0);
		chapingDialog.setCancelable(false);
		chapingDialog.show();

	}

	/**
	 * ViewPager的适配器
	 * 
	 */
	public static class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		/**
		 * Serves pre-built views. instantiateItem adds the view for a position to the pager and
		 * returns the view itself as its key, isViewFromObject matches by identity, and
		 * destroyItem removes that same view.
		 */
		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);

			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Returns the shared static list itself, so callers see later clears and appends made by init.
	 */
	public static List<AddModel> getDatas() {
		return datas;
	}

}
