/*
 * Tests ZhanDianActivity, opened with a stop_name extra. It lists the lines through the stop and
 * opens LuXianActivity for a tapped line with that line's link and name. Its bookmark icon adds
 * and then updates a stop bookmark of type 2. An unknown stop leaves the list with no adapter at
 * all.
 */
package com.talsaro.apps.hangzhoubus;

import static com.talsaro.apps.hangzhoubus.LuXianActivityTest.image;
import static com.talsaro.apps.hangzhoubus.LuXianActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.talsaro.apps.hangzhoubus.manage.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhanDianActivityTest extends AppTestBase {

	private static ZhanDianActivity openStop(String name) {
		return start(ZhanDianActivity.class, new Intent(app(), ZhanDianActivity.class).putExtra("stop_name", name));
	}

	@Test
	public void stopScreenListsItsLinesOpensOneAndBookmarksTheStop() {
		ZhanDianActivity stop = openStop("湖滨");
		assertEquals("湖滨", text(stop, R.id.activity_zhandianTitle));
		ListView lines = (ListView) stop.findViewById(R.id.activity_zhandianListView);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("7路", lines.getAdapter().getItem(0));
		// Row 1 is K155路; its extras start a line screen showing the same direction title a search
		// would.
		lines.performItemClick(null, 1, 1);
		Intent line = nextStarted(stop);
		assertEquals("line.php?line_id=2", line.getStringExtra("line_id"));
		assertEquals("K155路", line.getStringExtra("line_name"));
		assertEquals("火车东站-吴山广场", text(start(LuXianActivity.class, line), R.id.activity_luxianShangxingTitle));

		stop.findViewById(R.id.activity_zhandianbookmark).performClick();
		assertEquals(stop.getString(R.string.bookmark_zhandian_add), ShadowToast.getTextOfLatestToast());
		// A second tap updates the stop's bookmark instead of adding one, so DBManager keeps a
		// single row.
		stop.findViewById(R.id.activity_zhandianbookmark).performClick();
		assertEquals(stop.getString(R.string.bookmark_zhandian_update), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bookmark_red, image(stop, R.id.activity_zhandianbookmark));
		DBManager db = new DBManager(app());
		assertEquals(1, db.query().size());
		assertEquals(2, db.query("湖滨").getType());
	}

	@Test
	public void unknownStopListsNoLines() {
		ZhanDianActivity stop = openStop("西溪");
		// A stop with no lines gets no adapter, not an empty one.
		assertNull(((ListView) stop.findViewById(R.id.activity_zhandianListView)).getAdapter());
		assertEquals(R.drawable.bookmark_normal, image(stop, R.id.activity_zhandianbookmark));
	}
}
