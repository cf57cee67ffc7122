/*
 * Checks the standard deviation screen. calc types a comma-separated list, taps calculate, and
 * joins count, sum, mean, sum of squared differences, variance and standard deviation. The first
 * test reaches the screen from the More Calculators list and compares population with sample
 * results. The second checks the help menu item, lenient parsing of the list, and reset.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandardDeviationCalculatorTest {
	private StandardDeviationCalculator a;

	private String calc(String input) {
		((EditText) a.findViewById(R.id.input)).setText(input);
		a.findViewById(R.id.calc).performClick();
		String s = "";
		for (int id : new int[] { R.id.count, R.id.sum, R.id.mean, R.id.varianceSum, R.id.variance, R.id.standardDeviation })
			s += ((TextView) a.findViewById(id)).getText() + "|";
		return s;
	}

	@Test
	public void populationAndSampleFromMoreCalculators() {
		MoreCalculators more = Robolectric.buildActivity(MoreCalculators.class).setup().get();
		shadowOf((ListView) more.findViewById(R.id.listview)).clickFirstItemContainingText("Standard Deviation");
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(StandardDeviationCalculator.class.getName(), intent.getComponent().getClassName());
		a = Robolectric.buildActivity(StandardDeviationCalculator.class, intent).setup().get();

		// The mean is 40 / 8 = 5 and the squared differences sum to 9+1+1+1+0+0+4+16 = 32.
		// Population variance is 32 / 8 = 4, with root 2.
		assertEquals("8|40.0|5.0|32.0|4.0|2.0|", calc("2,4,4,4,5,5,7,9"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.resultLayout).getVisibility());

		// Switching to sample divides by count - 1 instead of count.
		a.findViewById(R.id.rdSample).performClick();
		// 32 / 7 = 4.571428571, with root 2.138089935, shown to nine decimals.
		assertEquals("8|40.0|5.0|32.0|4.571428571|2.138089935|", calc("2,4,4,4,5,5,7,9"));
		assertEquals("Sum of Differences\u00b2 / (Count-1)", ((TextView) a.findViewById(R.id.varianceLabel)).getText().toString());
	}

	@Test
	public void helpOpensWebPageBadEntriesAndReset() {
		a = Robolectric.buildActivity(StandardDeviationCalculator.class).setup().get();
		// Idling the main looper lets the toolbar menu be filled before its first item is read.
		shadowOf(Looper.getMainLooper()).idle();
		MenuItem help = ((Toolbar) a.findViewById(R.id.action_bar)).getMenu().getItem(0);
		assertEquals("HELP", help.getTitle().toString());
		// Menu item 0 opens a web page through a view intent.
		a.onOptionsItemSelected(help);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://help.example/standard-deviation", web.getDataString());

		// Text that is no number counts as 0, spaces are trimmed and a trailing comma adds nothing
		assertEquals("3|6.0|2.0|14.0|4.666666667|2.160246899|", calc("1, x ,5,"));

		a.findViewById(R.id.reset).performClick();
		assertEquals("", ((EditText) a.findViewById(R.id.input)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.resultLayout).getVisibility());
	}
}
