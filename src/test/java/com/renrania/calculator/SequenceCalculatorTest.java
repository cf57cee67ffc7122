/*
 * Checks the three sequence screens opened from the More Calculators list. calc types the first
 * term, the difference or ratio and the count n, taps calculate where the screen has a button, and
 * joins the ordinal label, the nth term, the sum and the listed sequence. The Fibonacci screen has
 * neither a first-term field nor a button, so callers pass null and the helper relies on the
 * screen updating as n is typed. The last test runs shared checks on all three screens.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SequenceCalculatorTest {
	/**
	 * The current screen, replaced by open or by the loop in ordinalsAndCountsBelowOne.
	 */
	private Activity a;

	private void open(Class<? extends Activity> cls, String row) {
		MoreCalculators more = Robolectric.buildActivity(MoreCalculators.class).setup().get();
		// The row is found by its text rather than its position.
		shadowOf((ListView) more.findViewById(R.id.listview)).clickFirstItemContainingText(row);
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		a = Robolectric.buildActivity(cls, intent).setup().get();
	}

	// Types first term, difference or ratio, and n (null leaves a field alone), then shows the results.
	private String calc(String first, String step, String n) {
		if (first != null) {
			((EditText) a.findViewById(R.id.firstNumber)).setText(first);
			((EditText) a.findViewById(R.id.commonDifference)).setText(step);
		}
		((EditText) a.findViewById(R.id.numbers)).setText(n);
		View calc = a.findViewById(R.id.calc);
		// The Fibonacci screen has no calculate button and answers as n is typed.
		if (calc != null)
			calc.performClick();
		String s = "";
		for (int id : new int[] { R.id.nthValueLabel, R.id.nthValue, R.id.valueSum, R.id.sequence })
			s += ((TextView) a.findViewById(id)).getText() + "|";
		return s;
	}

	@Test
	public void arithmeticSequence() {
		open(SequenceArithmeticCalculator.class, "Arithmetic Sequence");
		// 2 + 3k for k = 0..3 gives 2, 5, 8, 11, which sum to 26.
		assertEquals("4th number: |11|26|[2, 5, 8, 11]|", calc("2", "3", "4"));
		// Steps of -0.25 reach 0, and trailing zeros are dropped from the terms and the sum.
		assertEquals("3rd number: |0|0.75|[0.5, 0.25, 0]|", calc("0.5", "-0.25", "3"));
	}

	@Test
	public void geometricSequence() {
		open(SequenceGeometricCalculator.class, "Geometric Sequence");
		// Ratio 3 gives 2, 6, 18, 54, which sum to 80.
		assertEquals("4th number: |54|80|[2, 6, 18, 54]|", calc("2", "3", "4"));
		assertEquals("4th number: |1|15|[8, 4, 2, 1]|", calc("8", "0.5", "4"));
		// A negative ratio alternates signs: 1 - 2 + 4 = 3.
		assertEquals("3rd number: |4|3|[1, -2, 4]|", calc("1", "-2", "3"));
	}

	@Test
	public void fibonacciSequenceFollowsTyping() {
		open(SequenceFibonacciCalculator.class, "Fibonacci Sequence");
		// The sequence starts at 0, 1, so the 6th term is 5 and the sum is 0+1+1+2+3+5 = 12.
		assertEquals("6th number: |5|12|[0, 1, 1, 2, 3, 5]|", calc(null, null, "6"));
		assertEquals("1st number: |0|0|[0]|", calc(null, null, "1"));
		assertEquals("2nd number: |1|1|[0, 1]|", calc(null, null, "2"));
		assertEquals("3rd number: |1|2|[0, 1, 1]|", calc(null, null, "3"));
		// Past int range: the 50th number and the sum
		String[] fifty = calc(null, null, "50").split("\\|");
		// Both values are above int's maximum of 2147483647, so the screen must compute them in a
		// wider type.
		assertEquals("7778742049|20365011073", fifty[1] + "|" + fifty[2]);
	}

	@Test
	public void ordinalsAndCountsBelowOne() {
		Class<?>[] screens = { SequenceArithmeticCalculator.class, SequenceGeometricCalculator.class,
				SequenceFibonacciCalculator.class };
		for (Class<?> cls : screens) {
			a = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
			// Only screens with a first-term field get a value for it. Fibonacci gets null, so
			// calc skips that field.
			String first = a.findViewById(R.id.firstNumber) != null ? "1" : null;
			// The two-letter suffix is stripped to get n. The values 11th to 13th and 112th check
			// the teen exceptions to st, nd and rd.
			for (String n : new String[] { "1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "112th" })
				assertEquals(cls.getSimpleName(), n + " number: ",
						calc(first, "1", n.substring(0, n.length() - 2)).split("\\|")[0]);

			// n of 0, empty or no number keeps the label and hides the last result
			String last = calc(first, "1", "2");
			// Each bad n must leave every shown text equal to the n = 2 result.
			assertEquals(last, calc(first, "1", "0"));
			assertEquals(last, calc(first, "1", ""));
			assertEquals(last, calc(first, "1", "-3"));
			assertEquals(View.GONE, a.findViewById(R.id.resultLayout).getVisibility());

			View reset = a.findViewById(R.id.reset);
			// Not every sequence screen has a reset button.
			if (reset != null) {
				reset.performClick();
				assertEquals("", ((TextView) a.findViewById(R.id.numbers)).getText().toString());
				assertEquals(View.GONE, a.findViewById(R.id.resultLayout).getVisibility());
			}
		}
	}
}
