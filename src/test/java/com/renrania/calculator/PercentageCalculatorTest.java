/*
 * Checks the percentage screen, which holds three calculators that update as their fields are
 * typed into, with no calculate button: X% of Y, X as a percentage of Y, and the change from X to
 * Y. The helpers set text and join a label with its result, so each check reads as the sentence
 * the user sees. The second test covers partial input, a zero denominator and the three reset
 * buttons.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PercentageCalculatorTest {

	/**
	 * Setting text is enough to produce a result, since the screen reacts to edits.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * Label and result are joined with no separator, because the label carries its own trailing
	 * spaces.
	 */
	private static String text(Activity a, int label, int result) {
		return ((TextView) a.findViewById(label)).getText() + "" + ((TextView) a.findViewById(result)).getText();
	}

	@Test
	public void threeCalculators() {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		// Menu item id 8 opens this screen.
		calc.onOptionsItemSelected(new RoboMenuItem(8));
		Intent intent = shadowOf(calc).getNextStartedActivity();
		assertEquals(PercentageCalculator.class.getName(), intent.getComponent().getClassName());
		PercentageCalculator p = Robolectric.buildActivity(PercentageCalculator.class, intent).setup().get();

		type(p, R.id.yPercentInput, "15");
		type(p, R.id.xAmountInput, "2000");
		// 2,000 x 15 / 100 = 300.00, with the amount regrouped in the label.
		assertEquals("15% of 2,000 is:  300.00", text(p, R.id.valueResultLabel, R.id.percentValueResult));
		type(p, R.id.xValueInput, "30");
		type(p, R.id.yValueInput, "200");
		// 30 / 200 x 100 = 15.00%.
		assertEquals("30 of 200 is:  15.00%", text(p, R.id.percentResultLabel, R.id.percentResult));
		type(p, R.id.xInput, "50");
		type(p, R.id.yInput, "75");
		// (75 - 50) / 50 x 100 = 50.00%.
		assertEquals("From 50 to 75 change is:  50.00%", text(p, R.id.changeResultLabel, R.id.changeResult));
	}

	@Test
	public void partialInputsZeroAndReset() {
		PercentageCalculator p = Robolectric.buildActivity(PercentageCalculator.class).setup().get();
		// X% of Y counts an empty field as 0; the other two wait for both fields
		type(p, R.id.yPercentInput, "15");
		assertEquals("15% of 0 is:  0.00", text(p, R.id.valueResultLabel, R.id.percentValueResult));
		type(p, R.id.xValueInput, "30");
		type(p, R.id.xInput, "75");
		assertEquals(View.INVISIBLE, p.findViewById(R.id.percentResultLayout).getVisibility());
		assertEquals(View.INVISIBLE, p.findViewById(R.id.changeResultLayout).getVisibility());

		type(p, R.id.yInput, "50");
		// (50 - 75) / 75 x 100 = -33.33%, so a fall shows as a negative change.
		assertEquals("From 75 to 50 change is:  -33.33%", text(p, R.id.changeResultLabel, R.id.changeResult));
		// a zero denominator shows infinity, not a figure
		type(p, R.id.yValueInput, "0");
		assertEquals("30 of 0 is:  \u221e%", text(p, R.id.percentResultLabel, R.id.percentResult));

		// Each row lists a reset button, its two inputs and the result layout it must hide.
		int[][] resets = { { R.id.reset, R.id.yPercentInput, R.id.xAmountInput, R.id.valueResultLayout },
				{ R.id.percentReset, R.id.xValueInput, R.id.yValueInput, R.id.percentResultLayout },
				{ R.id.changeReset, R.id.xInput, R.id.yInput, R.id.changeResultLayout } };
		for (int[] r : resets) {
			p.findViewById(r[0]).performClick();
			// With both inputs empty the joined text is just the separator.
			assertEquals("|", text(p, r[1], r[2]) + "|");
			assertEquals(View.INVISIBLE, p.findViewById(r[3]).getVisibility());
		}
	}
}
