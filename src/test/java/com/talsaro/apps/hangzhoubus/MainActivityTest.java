package com.talsaro.apps.hangzhoubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsTheSearchTabWithItsThreePages() {
		MainActivity main = start(MainActivity.class, null);
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		assertTrue(main.fragments.get(0).isVisible());
		ViewPager pager = (ViewPager) main.findViewById(R.id.search_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_luxianImg).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.search_zhandianImg).getVisibility());
	}
}
