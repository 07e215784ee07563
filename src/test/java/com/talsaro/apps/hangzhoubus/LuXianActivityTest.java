/*
 * Drives LuXianActivity under Robolectric. It opens the screen with line_id and line_name extras
 * and checks what it shows: title, fare, note, two direction titles and their stop lists. Three
 * static helpers open the screen and read a TextView's text or the resource id behind an
 * ImageView's drawable; ZhanDianActivityTest imports text and image. The tests cover several
 * paths: the radio group that swaps the directions, item clicks that start ZhanDianActivity, and
 * the bookmark icon's add and update paths through DBManager and BookMarkActivity. They also cover
 * the no-data and bad-network layouts, and pages lacking parts that are handed straight to the
 * activity's handler.
 */
package com.talsaro.apps.hangzhoubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.manage.ContextData;
import com.talsaro.apps.hangzhoubus.manage.DBManager;
import com.talsaro.apps.hangzhoubus.model.BookMarkModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuXianActivityTest extends AppTestBase {

	/**
	 * line_id carries a page link such as "line.php?line_id=2", not a bare number; line_name
	 * becomes the title.
	 */
	static LuXianActivity openLine(String id, String name) {
		return start(LuXianActivity.class,
				new Intent(app(), LuXianActivity.class).putExtra("line_id", id).putExtra("line_name", name));
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the resource id the drawable was created from, through the Robolectric shadow, so a
	 * test can tell bookmark_normal from bookmark_red without comparing pixels.
	 */
	static int image(android.app.Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lineScreenShowsBothDirectionsAndOpensTheirStops() {
		LuXianActivity line = openLine("line.php?line_id=2", "K155路");
		assertEquals("K155路", text(line, R.id.activity_luxianTitle));
		assertEquals("票价：2元", text(line, R.id.activity_luxianprice));
		assertEquals("备注：无人售票", text(line, R.id.activity_luxiannote));
		// " 详细信息" is cut off the direction titles.
		assertEquals("火车东站-吴山广场", text(line, R.id.activity_luxianShangxingTitle));
		assertEquals("吴山广场-火车东站", text(line, R.id.activity_luxianXiaxingTitle));
		ListView up = (ListView) line.findViewById(R.id.activity_luxianShangxingListView);
		ListView down = (ListView) line.findViewById(R.id.activity_luxianXiaxingListView);
		// The adapters hold stop names as plain strings. Position 1 is the second up stop, 西湖文化广场,
		// and the down list starts at 吴山广场, the up direction's far end.
		assertEquals(6, up.getAdapter().getCount());
		assertEquals("西湖文化广场", up.getAdapter().getItem(1));
		assertEquals("吴山广场", down.getAdapter().getItem(0));

		((RadioGroup) line.findViewById(R.id.activity_luxianRadioGroup)).check(R.id.activity_luxianradio1);
		// Checking activity_luxianradio1 hides the Shangxing layout and shows the Xiaxing one. The
		// hidden up list still starts an activity when clicked below.
		assertEquals(View.GONE, line.findViewById(R.id.activity_luxianShangxingLayout).getVisibility());
		assertEquals(View.VISIBLE, line.findViewById(R.id.activity_luxianXiaxingLayout).getVisibility());

		// The click passes position 1 with a null view; the started intent's stop_name is the
		// adapter item at that position.
		up.performItemClick(null, 1, 1);
		Intent stop = nextStarted(line);
		assertEquals(ZhanDianActivity.class.getName(), stop.getComponent().getClassName());
		assertEquals("西湖文化广场", stop.getStringExtra("stop_name"));
		down.performItemClick(null, 0, 0);
		assertEquals("吴山广场", nextStarted(line).getStringExtra("stop_name"));

		// The star and activity_luxianbookmark are separate views: the star only opens
		// BookMarkActivity, while the other toggles the bookmark.
		line.findViewById(R.id.activity_luxianbookmark_star).performClick();
		assertEquals(BookMarkActivity.class.getName(), nextStarted(line).getComponent().getClassName());
		line.findViewById(R.id.activity_luxianBack).performClick();
		assertTrue(line.isFinishing());
	}

	@Test
	public void bookmarkIsAddedThenItsTimeRefreshedInTheBookmarkList() {
		LuXianActivity line = openLine("line.php?line_id=1", "7路");
		assertEquals(R.drawable.bookmark_normal, image(line, R.id.activity_luxianbookmark));
		line.findViewById(R.id.activity_luxianbookmark).performClick();
		assertEquals(R.drawable.bookmark_red, image(line, R.id.activity_luxianbookmark));
		assertEquals(line.getString(R.string.bookmark_luxian_add), ShadowToast.getTextOfLatestToast());
		DBManager db = new DBManager(app());
		// query(name) finds the stored bookmark by its name, and the bookmark keeps the line_id
		// link.
		assertEquals("line.php?line_id=1", db.query("7路").getLinkId());

		// K155路 is stored beforehand with an old time. Opening it shows the red icon, and a click
		// updates that row instead of adding one, so the final count stays 2.
		db.add(bookmark("K155路", "line.php?line_id=2", "2000-01-01 00:00:00", 1));
		line = openLine("line.php?line_id=2", "K155路");
		assertEquals(R.drawable.bookmark_red, image(line, R.id.activity_luxianbookmark));
		line.findViewById(R.id.activity_luxianbookmark).performClick();
		assertEquals(line.getString(R.string.bookmark_luxian_update), ShadowToast.getTextOfLatestToast());

		BookMarkActivity list = start(BookMarkActivity.class, null);
		ListView rows = (ListView) list.findViewById(R.id.activity_bookmarkListView);
		BookMarkModel refreshed = (BookMarkModel) rows.getAdapter().getItem(1);
		assertEquals("K155路", refreshed.getName());
		// The update replaces the old time with a fresh one in yyyy-MM-dd HH:mm:ss form.
		assertNotEquals("2000-01-01 00:00:00", refreshed.getTime());
		assertTrue(refreshed.getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(2, db.query().size());
	}

	@Test
	public void lineScreenShowsNoDataForAnEmptyPageAndBadNetworkOffline() {
		// line_id=99 yields an empty page, so the no-data layout shows and the loading layout is
		// gone.
		LuXianActivity unknown = openLine("line.php?line_id=99", "99路");
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.activity_luxianNoDataLayout).getVisibility());
		assertEquals(View.GONE, unknown.findViewById(R.id.activity_luxianLoadingLayout).getVisibility());
		// Offline, the bad-network layout shows and no-data stays hidden, so the two states never
		// show together.
		offline();
		LuXianActivity off = openLine("line.php?line_id=1", "7路");
		assertEquals(View.VISIBLE, off.findViewById(R.id.activity_luxianBadNetworkLayout).getVisibility());
		assertEquals(View.GONE, off.findViewById(R.id.activity_luxianNoDataLayout).getVisibility());
	}

	@Test
	public void lineScreenReadsPagesWithMissingParts() throws Exception {
		LuXianActivity line = openLine("line.php?line_id=99", "99路");
		// No fare, note or directions, and a row of one cell: the stop of the full row is read.
		set(line, "htmlResult", "<table><tr><th>站</th></tr><tr><td>1</td></tr><tr><td>2</td><td>湖滨</td></tr></table>");
		// MSG_LUXIAN makes the handler parse htmlResult again, so a test can feed pages without a
		// download.
		line.handler.sendEmptyMessage(ContextData.MSG_LUXIAN);
		settle();
		ListView up = (ListView) line.findViewById(R.id.activity_luxianShangxingListView);
		assertEquals(1, up.getAdapter().getCount());
		assertEquals("湖滨", up.getAdapter().getItem(0));
		// A direction without " 详细信息" stays whole; one that starts with it leaves nothing.
		set(line, "htmlResult", "<ul class=\"line_xian\"><li>湖滨-灵隐</li><li>详细信息</li></ul>");
		line.handler.sendEmptyMessage(ContextData.MSG_LUXIAN);
		settle();
		assertEquals("湖滨-灵隐", text(line, R.id.activity_luxianShangxingTitle));
		assertEquals("", text(line, R.id.activity_luxianXiaxingTitle));
	}
}
