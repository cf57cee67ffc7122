/*
 * Checks the list screen that the main menu opens. Each of the nine rows is tapped through tap.
 * The first seven must start their calculator screens, which are then built to show they inflate a
 * layout. The last two must start view intents for web pages.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MoreCalculatorsTest {

	// Taps row i as the user sees it and returns the intent it starts.
	private static Intent tap(MoreCalculators more, int i) {
		ListView list = (ListView) more.findViewById(R.id.listview);
		// Building the row view first lets performItemClick pass a real row to the click listener.
		// Position and id are both i.
		View row = list.getAdapter().getView(i, null, list);
		list.performItemClick(row, i, i);
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void eachRowOpensItsScreen() {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		// Menu item id 3 of the main calculator opens this list.
		calc.onOptionsItemSelected(new RoboMenuItem(3));
		Intent intent = shadowOf(calc).getNextStartedActivity();
		assertEquals(MoreCalculators.class.getName(), intent.getComponent().getClassName());
		MoreCalculators more = Robolectric.buildActivity(MoreCalculators.class, intent).setup().get();
		assertEquals("More Calculators", more.getTitle().toString());

		Class<?>[] screens = { ProgrammerCalculator.class, PermutationCombinationCalculator.class,
				StandardDeviationCalculator.class, SequenceArithmeticCalculator.class,
				SequenceGeometricCalculator.class, SequenceFibonacciCalculator.class, TemperatureCalculator.class };
		// Row order must match the screens array, so a reordered list fails here.
		for (int i = 0; i < screens.length; i++) {
			Intent open = tap(more, i);
			assertEquals(screens[i].getName(), open.getComponent().getClassName());
			// the screen starts and shows its layout
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), open).setup().get();
			// Any child in the content frame shows that a layout was set.
			assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
		}

		Intent web = tap(more, 7);
		assertEquals(Intent.ACTION_VIEW + " http://www.mathsite.example", web.getAction() + " " + web.getDataString());
		web = tap(more, 8);
		assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.financial.calculator",
				web.getAction() + " " + web.getDataString());
		// Nine rows in all: seven screens and two links.
		assertEquals(9, ((ListView) more.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
