/*
 * Drives the transfer screen under Robolectric with from and to stop names and ids. It checks the
 * title, the direct and one-change lists built from the HTML tables the local server returns, and
 * how each section header toggles its list and arrow. Later cases feed HTML into the activity's
 * private result fields by reflection and send its handler's messages, checking pages with no
 * table and rows with empty cells.
 */
package com.talsaro.apps.hangzhoubus;

import static com.talsaro.apps.hangzhoubus.LuXianActivityTest.image;
import static com.talsaro.apps.hangzhoubus.LuXianActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.manage.ContextData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuanChengActivityTest extends AppTestBase {

	/**
	 * The extra keys differ in case, stop_fromId against stop_toID, and each must match exactly
	 * the key the activity reads.
	 */
	private static HuanChengActivity open(String from, String fromId, String to, String toId) {
		return start(HuanChengActivity.class, new Intent(app(), HuanChengActivity.class).putExtra("stop_fromId", fromId)
				.putExtra("stop_toID", toId).putExtra("stop_fromName", from).putExtra("stop_toName", to));
	}

	/**
	 * Builds a fresh row view from the adapter and reads one TextView's text, so the list need not
	 * be laid out.
	 */
	private static String cell(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void transferScreenListsOneChangeRoutesAndHeadersExpandAndCollapse() {
		// For this pair the served answer has no direct line and two one-change routes.
		HuanChengActivity transfer = open("武林广场", "9", "灵隐", "6");
		assertEquals("武林广场 > 灵隐", text(transfer, R.id.activity_huanchengTitle));
		ListView direct = (ListView) transfer.findViewById(R.id.activity_huancheng_ListView1);
		ListView yici = (ListView) transfer.findViewById(R.id.activity_huancheng_ListView3);
		// No direct line: its table holds the header row alone and the list stays collapsed.
		assertNull(direct.getAdapter());
		assertEquals(View.GONE, direct.getVisibility());
		assertEquals(View.VISIBLE, yici.getVisibility());
		// Each one-change row reads first line, change stop, second line, and the second route's
		// number cell shows 2.
		assertEquals(2, yici.getAdapter().getCount());
		assertEquals("K155路", cell(yici, 0, R.id.yiciadapter_firstChe));
		assertEquals("湖滨", cell(yici, 0, R.id.yiciadapter_changeZhan));
		assertEquals("7路", cell(yici, 0, R.id.yiciadapter_secondChe));
		assertEquals("龙翔桥", cell(yici, 1, R.id.yiciadapter_changeZhan));
		assertEquals("2", cell(yici, 1, R.id.yiciadapter_number));

		// A header click toggles its own list: the open one-change list hides with a right arrow,
		// and the closed direct list shows with a down arrow even without an adapter.
		transfer.findViewById(R.id.activity_huancheng_Layout3).performClick();
		assertEquals(View.GONE, yici.getVisibility());
		assertEquals(R.drawable.arrow_right, image(transfer, R.id.activity_huancheng_arrow3));
		transfer.findViewById(R.id.activity_huancheng_Layout1).performClick();
		assertEquals(View.VISIBLE, direct.getVisibility());
		assertEquals(R.drawable.arrow_down, image(transfer, R.id.activity_huancheng_arrow1));
	}

	@Test
	public void transferScreenSkipsTheHeaderRowOfAOneRowDirectTable() {
		// This pair has one direct line; the table's header row is not counted, so the adapter has
		// one entry and the one-change section stays collapsed.
		HuanChengActivity transfer = open("城站火车站", "1", "湖滨", "3");
		ListView direct = (ListView) transfer.findViewById(R.id.activity_huancheng_ListView1);
		assertEquals(View.VISIBLE, direct.getVisibility());
		assertEquals(R.drawable.arrow_down, image(transfer, R.id.activity_huancheng_arrow1));
		assertEquals(1, direct.getAdapter().getCount());
		// The price and remark cells are shown with their label prefixes.
		assertEquals("7路", cell(direct, 0, R.id.zhidaadapter_bianma));
		assertEquals("票价：2元", cell(direct, 0, R.id.zhidaadapter_price));
		assertEquals("备注：空调车", cell(direct, 0, R.id.zhidaadapter_biaozhu));
		assertEquals(View.GONE, transfer.findViewById(R.id.activity_huancheng_ListView3).getVisibility());
	}

	@Test
	public void transferScreenReadsAnswersWithoutATableOrALink() throws Exception {
		HuanChengActivity transfer = open("武林广场", "9", "灵隐", "6");
		// A page with no table leaves the direct list still without an adapter.
		String noTable = "<p>没有结果</p>";
		String header = "<table><tr><th>线路</th></tr>";
		set(transfer, "zhiHtmlResult", noTable);
		transfer.handler.sendEmptyMessage(ContextData.MSG_HUANCHENG_ZHIDA);
		set(transfer, "yiciHtmlResult", noTable);
		transfer.handler.sendEmptyMessage(ContextData.MSG_HUANCHENG_YICI);
		settle();
		ListView direct = (ListView) transfer.findViewById(R.id.activity_huancheng_ListView1);
		assertNull(direct.getAdapter());
		// Rows whose last cell holds no link are still listed.
		set(transfer, "zhiHtmlResult", header + "<tr><td>9路</td><td></td><td>18:00</td><td>2元</td><td></td><td>无</td><td>详情</td></tr></table>");
		transfer.handler.sendEmptyMessage(ContextData.MSG_HUANCHENG_ZHIDA);
		set(transfer, "yiciHtmlResult", header + "<tr><td>1</td><td>9路</td><td>湖滨</td><td>7路</td><td>详情</td></tr></table>");
		// The new one-change route is added after the two routes already listed, so it becomes the
		// third row.
		transfer.handler.sendEmptyMessage(ContextData.MSG_HUANCHENG_YICI);
		settle();
		// The direct row with empty cells is still listed under its line name.
		assertEquals("9路", cell(direct, 0, R.id.zhidaadapter_bianma));
		ListView yici = (ListView) transfer.findViewById(R.id.activity_huancheng_ListView3);
		assertEquals(3, yici.getAdapter().getCount());
		assertEquals("9路", cell(yici, 2, R.id.yiciadapter_firstChe));
	}
}
