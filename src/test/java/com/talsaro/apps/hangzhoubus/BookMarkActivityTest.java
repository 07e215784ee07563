/*
 * Drives the bookmark screen, DBManager and BookMarkAdapter under Robolectric, writing bookmarks
 * straight into the database before the screen starts. It checks what a row shows, where a tap
 * leads for a line and for a stop, and that a long press deletes from both the list and the
 * database. It also checks that DBManager looks up, updates and deletes by name, and that the
 * adapter's delete drops every entry with that name.
 */
package com.talsaro.apps.hangzhoubus;

import static com.talsaro.apps.hangzhoubus.LuXianActivityTest.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.adpter.BookMarkAdapter;
import com.talsaro.apps.hangzhoubus.manage.DBManager;
import com.talsaro.apps.hangzhoubus.model.BookMarkModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookMarkActivityTest extends AppTestBase {

	@Test
	public void bookmarksListOpensTheLineOrTheStopAndDeletes() {
		DBManager db = new DBManager(app());
		// The line bookmark stores the line page path as its link id, while the stop bookmark has
		// an empty link id and type 2.
		db.add(bookmark("K155路", "line.php?line_id=2", "2026-01-01 08:00:00", 1));
		db.add(bookmark("湖滨", "", "2026-01-02 09:00:00", 2));
		BookMarkActivity list = start(BookMarkActivity.class, null);
		ListView rows = (ListView) list.findViewById(R.id.activity_bookmarkListView);
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 is the second bookmark: numbered 2, showing its stored time and the stop icon for
		// type 2.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("2", ((TextView) row.findViewById(R.id.bookmarkadapter_number)).getText().toString());
		assertEquals("2026-01-02 09:00:00", ((TextView) row.findViewById(R.id.bookmarkadapter_time)).getText().toString());
		assertEquals(R.drawable.bas_station,
				shadowOf(((ImageView) row.findViewById(R.id.bookmarkadapter_img)).getDrawable()).getCreatedFromResId());

		// Row 0 opens the line screen with the stored link id and name, and row 1 opens the stop
		// screen with only the name.
		rows.performItemClick(null, 0, 0);
		Intent line = nextStarted(list);
		assertEquals(LuXianActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("line.php?line_id=2", line.getStringExtra("line_id"));
		assertEquals("K155路", line.getStringExtra("line_name"));
		rows.performItemClick(null, 1, 1);
		Intent stop = nextStarted(list);
		assertEquals(ZhanDianActivity.class.getName(), stop.getComponent().getClassName());
		assertEquals("湖滨", stop.getStringExtra("stop_name"));
		// Expects the stop screen opened from that intent to show the red bookmark image for a
		// stop that is already bookmarked.
		assertEquals(R.drawable.bookmark_red, image(start(ZhanDianActivity.class, stop), R.id.activity_zhandianbookmark));

		// The long-press listener is called directly; afterwards one row remains and the line
		// bookmark is gone from the database.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		assertEquals(1, rows.getAdapter().getCount());
		// query by name returns null when no bookmark has that name.
		assertNull(db.query("K155路"));
		assertEquals("湖滨", db.query().get(0).getName());
		list.findViewById(R.id.activity_bookmarkBack).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void dbManagerQueriesUpdatesAndDeletesByName() {
		DBManager db = new DBManager(app());
		db.add(bookmark("7路", "line.php?line_id=1", "2026-01-01 08:00:00", 1));
		db.add(bookmark("灵隐", "", "2026-01-01 08:00:00", 2));
		assertNull(db.query("Y2路"));
		assertEquals("line.php?line_id=1", db.query("7路").getLinkId());

		// update matches by name, so only the stop's time changes and the line keeps its own.
		db.update(bookmark("灵隐", "", "2026-02-03 10:00:00", 2));
		assertEquals("2026-02-03 10:00:00", db.query("灵隐").getTime());
		assertEquals("2026-01-01 08:00:00", db.query("7路").getTime());

		// Deleting needs only the name; the link id, time and type may be null or 0.
		db.delete(bookmark("7路", null, null, 0));
		assertNull(db.query("7路"));
		assertEquals(1, db.query().size());
		db.closeDB();
	}

	@Test
	public void bookMarkAdapterDeleteRemovesEveryEntryOfThatName() {
		// Two entries share the stop name; deleting by that name removes both and leaves the line.
		List<BookMarkModel> models = new ArrayList<BookMarkModel>(Arrays.asList(bookmark("湖滨", "", "t1", 2),
				bookmark("7路", "line.php?line_id=1", "t2", 1), bookmark("湖滨", "", "t3", 2)));
		BookMarkAdapter adapter = new BookMarkAdapter(app(), models);
		adapter.delete(bookmark("湖滨", null, null, 0));
		assertEquals(1, adapter.getCount());
		assertEquals("7路", ((BookMarkModel) adapter.getItem(0)).getName());
	}
}
