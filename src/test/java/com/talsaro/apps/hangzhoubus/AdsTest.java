/*
 * Checks the ad flow under Robolectric against the local HTTP server that the base class starts.
 * It covers the ad list and exit images loaded at app start, and how ADDManager parses ad JSON
 * from its private jsonResult when its handler gets message 1. It also covers ADDManager's
 * day-of-year arithmetic and date check, the app tab's list and download tap, and
 * DownloadService's saving, installing and refusal of a repeated URL. Private ADDManager state is
 * read and written by reflection, and settle() drains app threads and the main looper before each
 * assertion that depends on background work.
 */
package com.talsaro.apps.hangzhoubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.kakaview.ADDManager;
import com.talsaro.kakaview.AddModel;
import com.talsaro.kakaview.DownloadService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {
	/**
	 * These are the download URLs of the second and fourth served ads; the app-tab test expects
	 * taps on those rows to send them, and the download test reuses them as threadcache keys.
	 */
	private static final String APP2 = "http://ads-server.example/apps/app2.apk";
	private static final String APP4 = "http://ads-server.example/apps/app4.apk";

	/**
	 * Reads a private ADDManager field by reflection, for state with no getter such as the exit
	 * bitmaps and the exit list.
	 */
	private static Object field(ADDManager manager, String name) throws Exception {
		Field field = ADDManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(manager);
	}

	/**
	 * Expects the four ads loaded at start, in served order, with the first ad's fields taken from
	 * its JSON keys, and both exit bitmaps already set.
	 */
	@Test
	public void adListLoadsFromTheJsonWithTheExitAdsIcons() throws Exception {
		assertEquals(4, ADDManager.getDatas().size());
		AddModel first = ADDManager.getDatas().get(0);
		assertEquals("公交助手", first.getName());
		assertEquals("到站提醒", first.getSummary());
		assertEquals("http://ads-server.example/apps/app1.apk", first.getApk_url());
		assertEquals("http://ads-server.example/images/chaping1.png", first.getChaping_images());
		assertEquals("城市地图", ADDManager.getDatas().get(3).getName());
		ADDManager manager = ADDManager.getaDDManager(app());
		assertNotNull(field(manager, "exitBitmap1"));
		assertNotNull(field(manager, "exitBitmap2"));
	}

	@Test
	public void adParsingEndsAtAMissingFieldAndThreeAdsOfferTheFirstTwoOnExit() throws Exception {
		ADDManager manager = ADDManager.getaDDManager(app());
		// The template leaves open the name and a summary fragment that is either a key with its
		// comma or empty; the second ad below gets no summary key at all.
		String ad = "{\"apk_url\":\"a\",\"icon_url\":\"http://ads-server.example/images/icon1.png\",\"type\":\"app\","
				+ "\"name\":\"%s\",\"size\":1,%s\"introduction\":\"i\",\"chaping_images\":\"c\",\"introduction_images\":[\"x\"]}";
		set(manager, "jsonResult", "{\"rusult\":[" + String.format(ad, "one", "\"summary\":\"s\",") + "," + String.format(ad, "two", "")
				+ "," + String.format(ad, "three", "\"summary\":\"s\",") + "]}");
		// Clearing the static list first means the count below holds only what this parse adds;
		// message 1 then makes the handler parse jsonResult, as after a download.
		ADDManager.getDatas().clear();
		((Handler) field(manager, "handler")).sendEmptyMessage(1);
		settle();
		// Parsing ends at the ad missing its summary: the first ad is kept and neither the second
		// nor the third is added.
		assertEquals(1, ADDManager.getDatas().size());
		assertEquals("one", ADDManager.getDatas().get(0).getName());

		// Formatting with %s as the name keeps a placeholder, so full is itself a template with
		// only the summary filled in.
		String full = String.format(ad, "%s", "\"summary\":\"s\",");
		set(manager, "jsonResult", "{\"rusult\":[" + String.format(full, "one") + "," + String.format(full, "two") + ","
				+ String.format(full, "three") + "]}");
		ADDManager.getDatas().clear();
		((Handler) field(manager, "handler")).sendEmptyMessage(1);
		settle();
		assertEquals(3, ADDManager.getDatas().size());
		// With three complete ads, the exit list holds two, and its second entry is the second ad.
		List<?> exitData = (List<?>) field(manager, "exitData");
		assertEquals(2, exitData.size());
		assertEquals("two", ((AddModel) exitData.get(1)).getName());
	}

	@Test
	public void dayCountsLeapAndCommonYearsAndIsShowAddComparesToday() {
		// Month 3, day 1 comes out as 61 in a leap year and 60 otherwise, and the century rule
		// makes 1900 common and 2000 leap; month 5, day 31 of a common year is 31+28+31+30+31 =
		// 151.
		assertEquals(61, ADDManager.day(2012, 3, 1));
		assertEquals(60, ADDManager.day(2013, 3, 1));
		assertEquals(60, ADDManager.day(1900, 3, 1));
		assertEquals(61, ADDManager.day(2000, 3, 1));
		assertEquals(151, ADDManager.day(2014, 5, 31));
		assertEquals(365, ADDManager.day(2014, 12, 31));
		Calendar today = Calendar.getInstance();
		// The expected value follows today's clock: true in any year after the one checked, or
		// from day 151 of the year on.
		assertEquals(today.get(Calendar.YEAR) > 2014 || today.get(Calendar.DAY_OF_YEAR) >= 151,
				ADDManager.getaDDManager(app()).isShowAdd(app()));
	}

	@Test
	public void appTabListsTheLoadedAppsAndATapDownloadsOne() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_appLayout).performClick();
		settle();
		ListView apps = (ListView) main.findViewById(R.id.tab_app_listView);
		// One row per loaded ad, four in all.
		assertEquals(4, apps.getAdapter().getCount());
		android.view.View row = apps.getAdapter().getView(1, null, apps);
		assertEquals("地铁查询", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("杭州地铁线路", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		assertTrue(Color.luminance(((TextView) row.findViewById(android.R.id.text1)).getCurrentTextColor()) < 0.5);
		// Position 1 is the second ad, whose apk URL and name become the url and name extras of
		// the service start, since the rows follow the ad order.
		apps.performItemClick(null, 1, 1);
		Intent download = shadowOf(main).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(APP2, download.getStringExtra("url"));
		assertEquals("地铁查询", download.getStringExtra("name"));
		apps.performItemClick(null, 3, 3);
		// A tap on another row starts the service again with that ad's URL; repeat URLs are
		// filtered by DownloadService and the manager, as the next test checks.
		assertEquals(APP4, shadowOf(main).getNextStartedService().getStringExtra("url"));
	}

	@Test
	public void downloadServiceSavesTheAppsOpensTheInstallerAndRefusesARepeat() throws Exception {
		// The service is built directly and driven through onStartCommand, so both downloads run
		// on their own threads at once.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		service.onStartCommand(new Intent().putExtra("url", APP2).putExtra("name", "地铁查询"), 0, 1);
		service.onStartCommand(new Intent().putExtra("url", APP4).putExtra("name", "城市地图"), 0, 2);
		// The entry is removed only by a post to the main looper, which has not run before
		// settle(), so it is still present here.
		assertTrue(DownloadService.threadcache.containsKey(APP2));
		// A request for a URL already in threadcache is expected to start no service at all.
		ADDManager.getaDDManager(app()).goToDownload(app(), APP2, "地铁查询");
		assertNull(shadowOf(app()).getNextStartedService());

		// settle() joins both download threads and runs their posts: each removes its entry and
		// opens its installer, and the second to finish stops the service.
		settle();
		assertTrue(DownloadService.threadcache.isEmpty());
		assertTrue(shadowOf(service).isStoppedBySelf());
		// The installer intents may arrive in either finishing order, so the file URIs are
		// compared as sets.
		Set<Uri> expected = new HashSet<Uri>();
		Set<Uri> installed = new HashSet<Uri>();
		for (String name : new String[] { "地铁查询", "城市地图" }) {
			File file = new File(service.getExternalFilesDir(null), name + ".apk");
			// Each file sits under its ad name in the external files directory and holds the body
			// the local server returned.
			assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("stand-in app file"));
			expected.add(Uri.fromFile(file));
			Intent install = shadowOf(app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			installed.add(install.getData());
		}
		assertEquals(expected, installed);
	}
}
