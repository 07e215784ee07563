/*
 * Tests the three pages of MainActivity's search tab: line, transfer and stop search. @Before
 * starts MainActivity and keeps its ViewPager. search() fills a page's boxes and taps its button
 * after clearing toasts. A full known name starts LuXianActivity, HuanChengActivity or
 * ZhanDianActivity with the link or ids taken from the loaded lists. A partial, empty or unknown
 * name opens nothing. The last test feeds the tab's handler odd pages, delivers its messages after
 * the activity is destroyed, and opens the tab offline.
 */
package com.talsaro.apps.hangzhoubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.adpter.ViewPagerAdapter;
import com.talsaro.apps.hangzhoubus.manage.ContextData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabSearchTest extends AppTestBase {
	private MainActivity main;
	private ViewPager pager;

	@Before
	public void startMain() {
		main = start(MainActivity.class, null);
		pager = (ViewPager) main.findViewById(R.id.search_viewpager);
	}

	/** Types the texts into the page's boxes, in order, and taps its search button. */
	private void search(int page, int button, int[] boxes, String... texts) {
		View view = ((ViewPagerAdapter) pager.getAdapter()).mListViews.get(page);
		// Boxes and texts pair by index, so texts must be at least as long as boxes.
		for (int i = 0; i < boxes.length; i++) {
			((TextView) view.findViewById(boxes[i])).setText(texts[i]);
		}
		// Cleared so that getTextOfLatestToast() is null unless this tap raised a toast.
		ShadowToast.reset();
		view.findViewById(button).performClick();
	}

	/**
	 * Only the given page's image is VISIBLE; the others are INVISIBLE rather than GONE, so they
	 * keep their space in the header.
	 */
	private void assertIndicator(int page) {
		int[] images = { R.id.search_luxianImg, R.id.search_huanchengImg, R.id.search_zhandianImg };
		for (int i = 0; i < images.length; i++) {
			assertEquals(i == page ? View.VISIBLE : View.INVISIBLE, main.findViewById(images[i]).getVisibility());
		}
	}

	@Test
	public void headersAndSwipingSwitchThePagesAndTheIndicatorFollows() {
		main.findViewById(R.id.search_zhandianLayout).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertIndicator(2);
		main.findViewById(R.id.search_huanchengLayout).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertIndicator(1);
		// Setting the page directly, as a swipe does, moves the indicator too, so it follows the
		// pager and not only header clicks.
		pager.setCurrentItem(0);
		assertIndicator(0);
		pager.setCurrentItem(2);
		assertIndicator(2);
	}

	@Test
	public void lineSearchOpensTheLineScreenOrShowsTheHint() {
		int[] box = { R.id.luxian_autoComplete };
		search(0, R.id.luxian_search, box, "K155路");
		Intent intent = nextStarted(main);
		assertEquals(LuXianActivity.class.getName(), intent.getComponent().getClassName());
		// line_id is the link from the line list, not the bare number 2.
		assertEquals("line.php?line_id=2", intent.getStringExtra("line_id"));
		assertEquals("K155路", intent.getStringExtra("line_name"));
		search(0, R.id.luxian_search, box, "7路");
		assertEquals("line.php?line_id=1", nextStarted(main).getStringExtra("line_id"));

		String hint = main.getString(R.string.hint_right_luxian);
		search(0, R.id.luxian_search, box, "");
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		search(0, R.id.luxian_search, box, "K155");
		// Matching is on the whole name: K155 without 路 is refused with the hint.
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(main));
	}

	@Test
	public void transferSearchOpensTheTransferScreenOrShowsTheHint() {
		int[] boxes = { R.id.huancheng_fromeAutoComplete, R.id.huancheng_toAutoComplete };
		search(1, R.id.huancheng_search, boxes, "武林广场", "灵隐");
		Intent intent = nextStarted(main);
		assertEquals(HuanChengActivity.class.getName(), intent.getComponent().getClassName());
		// Ids come from the stop list: 武林广场 is "9" and 灵隐 is "6". The destination key is spelt
		// stop_toID, unlike stop_fromId.
		assertEquals("9", intent.getStringExtra("stop_fromId"));
		assertEquals("6", intent.getStringExtra("stop_toID"));
		assertEquals("武林广场", intent.getStringExtra("stop_fromName"));
		assertEquals("灵隐", intent.getStringExtra("stop_toName"));
		search(1, R.id.huancheng_search, boxes, "城站火车站", "湖滨");
		assertEquals("1", nextStarted(main).getStringExtra("stop_fromId"));

		search(1, R.id.huancheng_search, boxes, "湖滨", "");
		assertEquals(main.getString(R.string.hint_right_zhandian), ShadowToast.getTextOfLatestToast());
		// An unknown name clears the boxes and opens nothing, without a hint.
		search(1, R.id.huancheng_search, boxes, "湖滨", "西溪");
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(main));
	}

	@Test
	public void stopSearchOpensTheStopScreenOrShowsTheHint() {
		int[] box = { R.id.zhandian_AutoComplete };
		search(2, R.id.zhandian_search, box, "湖滨");
		Intent intent = nextStarted(main);
		assertEquals(ZhanDianActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("湖滨", intent.getStringExtra("stop_name"));
		search(2, R.id.zhandian_search, box, "灵隐");
		assertEquals("灵隐", nextStarted(main).getStringExtra("stop_name"));

		String hint = main.getString(R.string.hint_right_zhandian);
		search(2, R.id.zhandian_search, box, "");
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		// The prefix 湖 does not match 湖滨; only a full name passes.
		search(2, R.id.zhandian_search, box, "湖");
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(main));
	}

	@Test
	public void searchTabReadsListsWithoutTheListOrALinkAndOutlivesItsActivityAndAnOfflineStart() throws Exception {
		TabSearch tab = (TabSearch) main.fragments.get(0);
		set(tab, "allLinesHtml", "<p>出错了</p>");
		tab.handler.sendEmptyMessage(ContextData.MSG_ALL_LINE);
		set(tab, "allStopsHtml", "<ul class=\"line_all\"><li>西溪</li></ul>");
		tab.handler.sendEmptyMessage(ContextData.MSG_ALL_STOP);
		settle();
		search(2, R.id.zhandian_search, new int[] { R.id.zhandian_AutoComplete }, "西溪");
		assertEquals("西溪", nextStarted(main).getStringExtra("stop_name"));

		// The downloads' messages come after the activity is gone.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The fragment is kept before destroy so its handler can still receive messages, which
		// must then be handled without an activity and without throwing.
		TabSearch gone = (TabSearch) controller.get().fragments.get(0);
		controller.pause().stop().destroy();
		gone.handler.sendEmptyMessage(ContextData.MSG_ALL_LINE);
		gone.handler.sendEmptyMessage(ContextData.MSG_ALL_STOP);
		settle();

		// Opened offline, then the network returns: the searches find nothing.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected network info is saved so it can be put back after the offline start.
		NetworkInfo network = cm.getActiveNetworkInfo();
		offline();
		startMain();
		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back but the lists never loaded, no search starts anything; the line
		// and stop searches show their hints.
		search(0, R.id.luxian_search, new int[] { R.id.luxian_autoComplete }, "7路");
		assertEquals(main.getString(R.string.hint_right_luxian), ShadowToast.getTextOfLatestToast());
		search(1, R.id.huancheng_search, new int[] { R.id.huancheng_fromeAutoComplete, R.id.huancheng_toAutoComplete }, "湖滨", "灵隐");
		search(2, R.id.zhandian_search, new int[] { R.id.zhandian_AutoComplete }, "湖滨");
		assertEquals(main.getString(R.string.hint_right_zhandian), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(main));
	}
}
