/*
 * Checks the permutation and combination screen. calc fills n and r and taps calculate, and text
 * joins the given views with pipes. The first test opens the screen from the More Calculators list
 * and checks both formulas as written out. The second checks larger values, r equal to n, r above
 * n, an empty or non-numeric r, and reset.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermutationCombinationCalculatorTest {
	private PermutationCombinationCalculator a;

	private void calc(String n, String r) {
		((EditText) a.findViewById(R.id.set)).setText(n);
		((EditText) a.findViewById(R.id.subset)).setText(r);
		a.findViewById(R.id.calc).performClick();
	}

	/**
	 * Takes varargs so each check picks the views it needs, in order.
	 */
	private String text(int... ids) {
		String s = "";
		for (int id : ids)
			s += ((TextView) a.findViewById(id)).getText() + "|";
		return s;
	}

	@Test
	public void permutationsAndCombinationsFromMoreCalculators() {
		MoreCalculators more = Robolectric.buildActivity(MoreCalculators.class).setup().get();
		// Clicks the first row whose text contains the word, so the test does not depend on row
		// position.
		shadowOf((ListView) more.findViewById(R.id.listview)).clickFirstItemContainingText("Permutation");
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(PermutationCombinationCalculator.class.getName(), intent.getComponent().getClassName());
		a = Robolectric.buildActivity(PermutationCombinationCalculator.class, intent).setup().get();

		calc("5", "2");
		// nPr = 5! / (5 - 2)! = 120 / 6 = 20.
		assertEquals("5|2|5!|(5 - 2)!|20|", text(R.id.n, R.id.r, R.id.numerator, R.id.denominator, R.id.pResult));
		// nCr also divides by r!, so 20 / 2! = 10.
		assertEquals("5|2|5!|2! x (5 - 2)!|10|", text(R.id.n2, R.id.r2, R.id.numerator2, R.id.denominator2, R.id.cResult));
		assertEquals(View.VISIBLE, a.findViewById(R.id.resultLayout).getVisibility());
	}

	@Test
	public void rLargerThanNEmptyFieldAndReset() {
		a = Robolectric.buildActivity(PermutationCombinationCalculator.class).setup().get();
		calc("20", "10");
		// 20! / 10! = 670442572800, past int range. Dividing that by 10! = 3628800 gives 184756.
		assertEquals("670442572800|184756|", text(R.id.pResult, R.id.cResult));
		calc("6", "6");
		// With r = n the denominator is 0! = 1, so nPr = 6! = 720 and nCr = 1.
		assertEquals("720|1|", text(R.id.pResult, R.id.cResult));

		// r > n: an alert, and the last result stays
		calc("3", "4");
		assertEquals("Subset number r should be smaller than set number n.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("6|720|", text(R.id.n, R.id.pResult));

		// An empty r or text that is no number counts as 0
		calc("4", "");
		// r = 0 gives 4! / 4! = 1 for both.
		assertEquals("4|0|1|1|", text(R.id.n, R.id.r, R.id.pResult, R.id.cResult));
		calc("4", "x");
		assertEquals("4|0|1|", text(R.id.n, R.id.r, R.id.cResult));

		a.findViewById(R.id.reset).performClick();
		// Both input fields are emptied.
		assertEquals("||", text(R.id.set, R.id.subset));
		assertEquals(View.GONE, a.findViewById(R.id.resultLayout).getVisibility());
	}
}
