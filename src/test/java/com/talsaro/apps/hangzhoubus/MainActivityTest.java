/*
 * Exercises MainActivity's four bottom tabs and its exit flow under Robolectric. On start, the
 * search tab is shown and its ViewPager holds three pages. The pages' suggestion boxes are filled
 * from the line and stop lists, which also end up in App. Other tests switch and recreate tabs,
 * search the map tab and load MapActivity's web map, and tap the feedback and update entries,
 * which are seen through their log tags. The last tests press back to get the exit dialog. Which
 * exit dialog and interstitial to expect depends on adsAllowedToday and on whether the ad list has
 * been loaded, so those tests branch on both.
 */
package com.talsaro.apps.hangzhoubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.adpter.ViewPagerAdapter;
import com.talsaro.kakaview.ADDManager;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	/**
	 * Reaches a page through the adapter's mListViews by index, whichever page the pager currently
	 * shows, then counts the box adapter's items.
	 */
	private static int suggestions(MainActivity main, int page, int box) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.search_viewpager);
		View view = ((ViewPagerAdapter) pager.getAdapter()).mListViews.get(page);
		return ((AutoCompleteTextView) view.findViewById(box)).getAdapter().getCount();
	}

	/**
	 * Any year after 2014 passes outright; otherwise only today's day of year is compared with
	 * what ADDManager.day gives for 2014, 5, 31. The tests use the result to choose which dialogs
	 * to expect.
	 */
	private static boolean adsAllowedToday() {
		Calendar today = Calendar.getInstance();
		return today.get(Calendar.YEAR) > 2014 || today.get(Calendar.DAY_OF_YEAR) >= ADDManager.day(2014, 5, 31);
	}

	@Test
	public void startShowsTheSearchTabAndFillsTheSuggestionBoxes() {
		MainActivity main = start(MainActivity.class, null);
		assertTrue(main.fragments.get(0).isVisible());
		assertEquals(3, ((ViewPager) main.findViewById(R.id.search_viewpager)).getAdapter().getCount());
		// A log under the UmengUpdateAgent tag shows that start-up asked for an update check.
		assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
		// The line box holds four line names, while both transfer boxes and the stop box each hold
		// the same thirteen stop names.
		assertEquals(4, suggestions(main, 0, R.id.luxian_autoComplete));
		assertEquals(13, suggestions(main, 1, R.id.huancheng_fromeAutoComplete));
		assertEquals(13, suggestions(main, 1, R.id.huancheng_toAutoComplete));
		assertEquals(13, suggestions(main, 2, R.id.zhandian_AutoComplete));
		// The typed line is dark on the white page.
		assertTrue(Color.luminance(((TextView) main.findViewById(R.id.luxian_autoComplete)).getCurrentTextColor()) < 0.5);
		// The stop lists go to App, each id the part of the href after '='.
		App app = App.getSingleton();
		// Names and ids keep the list's order: the first stop, 城站火车站, has id "1", and the
		// thirteenth has "13".
		assertEquals(Arrays.asList("城站火车站", "吴山广场"), app.getAllStopNamesData().subList(0, 2));
		assertEquals(Arrays.asList("1", "2"), app.getAllStopIdsData().subList(0, 2));
		assertEquals("13", app.getAllStopIdsData().get(12));
	}

	@Test
	public void bottomBarSwitchesTheTabsAndTheStarOpensTheBookmarks() {
		MainActivity main = start(MainActivity.class, null);
		int[] tabs = { R.id.main_searchLayout, R.id.main_mapLayout, R.id.main_appLayout, R.id.main_moreLayout };
		// After each click, taken in the order more, map, app, search, only the clicked tab's
		// fragment may be visible.
		for (int tab : new int[] { 3, 1, 2, 0 }) {
			main.findViewById(tabs[tab]).performClick();
			settle();
			for (int i = 0; i < tabs.length; i++) {
				assertEquals(i == tab, main.fragments.get(i).isVisible());
			}
		}
		main.findViewById(R.id.main_bookmark_star).performClick();
		assertEquals(BookMarkActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// Made anew, as after a rotation, it holds the search tab alone, shown.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.main_mapLayout).performClick();
		settle();
		MainActivity again = controller.recreate().get();
		settle();
		// One child in tab_content means the recreated activity does not keep old fragment views
		// beside the new ones.
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.tab_content)).getChildCount());
		assertTrue(again.fragments.get(0).isVisible());
	}

	@Test
	public void mapTabOpensTheStopOnTheWebMap() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_mapLayout).performClick();
		settle();
		AutoCompleteTextView box = (AutoCompleteTextView) main.findViewById(R.id.tab_map_autoComplete);
		assertEquals(13, box.getAdapter().getCount());
		box.setText("");
		main.findViewById(R.id.tab_map_search).performClick();
		// An empty box starts nothing at all.
		assertNull(nextStarted(main));
		for (String stop : new String[] { "武林广场", "灵隐" }) {
			box.setText(stop);
			main.findViewById(R.id.tab_map_search).performClick();
			Intent intent = nextStarted(main);
			assertEquals(stop, intent.getStringExtra("stop_name"));
			// The map tab's intent is handed to MapActivity unchanged; its stop_name becomes the
			// title and the query of the loaded URL.
			MapActivity map = start(MapActivity.class, intent);
			assertEquals(stop, ((TextView) map.findViewById(R.id.activity_mapTitle)).getText().toString());
			String url = shadowOf((WebView) map.findViewById(R.id.activity_mapWebView)).getLastLoadedUrl();
			// The encoded stop name sits between the checked prefix and the fixed region and
			// source parameters, so only those two parts are compared.
			assertTrue(url, url.startsWith("http://api.map.baidu.com/place/search?query="));
			assertTrue(url, url.contains("&region=%E6%9D%AD%E5%B7%9E&output=html&src=com.talsaro.apps.hangzhoubus"));
		}
	}

	@Test
	public void moreTabReachesFeedbackAndUpdate() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_moreLayout).performClick();
		settle();
		// Logs are cleared after the tab switch so the start-up update check does not count; each
		// tap must then log exactly once.
		ShadowLog.reset();
		main.findViewById(R.id.tab_more_feedback).performClick();
		assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size());
		main.findViewById(R.id.tab_more_update).performClick();
		assertEquals(1, ShadowLog.getLogsForTag("UmengUpdateAgent").size());
	}

	@Test
	public void backKeyShowsTheExitDialogWithTwoAdsAndOkDownloadsTheTickedOnes() {
		MainActivity main = start(MainActivity.class, null);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_title), shadowOf(dialog).getTitle().toString());
		// On a day the ads are not allowed, the plain dialog is expected and the rest is skipped.
		if (!adsAllowedToday()) {
			assertEquals(main.getString(R.string.exit_msg) + main.getString(R.string.app_name), shadowOf(dialog).getMessage());
			return;
		}
		ListView list = (ListView) dialog.findViewById(R.id.exit_ListView);
		// Two apps are listed; the test expects 公交助手 and 地铁查询 in that order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("公交助手", ((TextView) list.getChildAt(0).findViewById(R.id.exit_itme_title)).getText().toString());
		assertEquals("地铁查询", ((TextView) list.getChildAt(1).findViewById(R.id.exit_itme_title)).getText().toString());
		// The apps' dark names stand on a light dialog.
		TypedValue background = new TypedValue();
		dialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		assertTrue(Color.luminance(background.data) > 0.5);
		// The first is ticked; a tap ticks the second too.
		list.performItemClick(list.getChildAt(1), 1, 1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("http://ads-server.example/apps/app1.apk", shadowOf(main).getNextStartedService().getStringExtra("url"));
		assertEquals("地铁查询", shadowOf(main).getNextStartedService().getStringExtra("name"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutAdsTheExitDialogIsPlainAndCancelKeepsTheApp() throws Exception {
		withoutAds();
		MainActivity main = start(MainActivity.class, null);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_msg) + main.getString(R.string.app_name), shadowOf(dialog).getMessage());
		assertNull(dialog.findViewById(R.id.exit_ListView));
		// The negative button only dismisses: the activity keeps running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(main.isFinishing());
		// Offline, the back key still shows the plain dialog, and OK finishes.
		offline();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog offlineDialog = ShadowAlertDialog.getLatestAlertDialog();
		// A second back press builds a new dialog rather than showing the first again.
		assertNotSame(dialog, offlineDialog);
		assertEquals(main.getString(R.string.exit_msg) + main.getString(R.string.app_name), shadowOf(offlineDialog).getMessage());
		offlineDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void interstitialShowsOnTheSearchTabOnceTheAdsAreLoaded() throws Exception {
		// Without the ad list, a start shows no dialog. After ADDManager's init has run and
		// settled, a fresh start shows the interstitial only when adsAllowedToday is true.
		withoutAds();
		start(MainActivity.class, null);
		assertNull(ShadowDialog.getLatestDialog());
		ADDManager.getaDDManager(app()).init(app());
		settle();
		start(MainActivity.class, null);
		Dialog chaping = ShadowDialog.getLatestDialog();
		assertEquals(adsAllowedToday(), chaping != null);
		if (chaping != null) {
			ViewPager pager = (ViewPager) chaping.findViewById(R.id.chaping_viewpager);
			// The interstitial's pager holds four pages; tapping chaping_delete closes it.
			assertEquals(4, pager.getAdapter().getCount());
			chaping.findViewById(R.id.chaping_delete).performClick();
			assertFalse(chaping.isShowing());
		}
	}
}
