/*
 * Starts MainActivity and prints the text, or else the hint, of each on-screen TextView in layout
 * order. It then prints the line and stop suggestion counts, reaching each page through the
 * ViewPager adapter.
 */
package com.talsaro.apps.hangzhoubus;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.talsaro.apps.hangzhoubus.adpter.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does and prints its first screen (README: "Start the app"); not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

	@Test
	public void startAndPrintTheFirstScreen() {
		MainActivity main = start(MainActivity.class, null);
		StringBuilder screen = new StringBuilder();
		printTexts(main.getWindow().getDecorView(), screen);
		System.out.println("== " + main.getString(R.string.app_name) + " ==" + screen);
		ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.search_viewpager)).getAdapter();
		System.out.println("lines in the suggestion box: " + suggestions(pages.mListViews.get(0), R.id.luxian_autoComplete));
		System.out.println("stops in the suggestion boxes: " + suggestions(pages.mListViews.get(2), R.id.zhandian_AutoComplete));
	}

	private static void printTexts(View view, StringBuilder screen) {
		// The check runs before any recursion, so a hidden or off-screen group is skipped with all
		// its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint, so an empty input box prints its prompt.
			screen.append("\n[").append(text.getText().length() > 0 ? text.getText() : text.getHint()).append(']');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}

	private static int suggestions(View page, int box) {
		AutoCompleteTextView view = (AutoCompleteTextView) page.findViewById(box);
		// A box whose adapter was never set counts 0 instead of throwing.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}
}
