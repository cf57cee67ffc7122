/*
 * Checks that the interest, CD and sequence screens refill their last inputs and result in a new
 * instance started after the old one was destroyed, and that reset clears them. calcAndLeave fills
 * fields, clicks calculate and runs the controller through pause, stop and destroy. reopen builds
 * a fresh instance with no intent. read joins field texts or spinner selections with bars and
 * appends whether the results view is visible.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InputsRememberedTest {

	/** Types the values into the ids, presses Calculate and leaves the screen. */
	private static void calcAndLeave(ActivityController<? extends Activity> c, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText)c.get().findViewById(ids[i])).setText(values[i]);
		}
		c.get().findViewById(R.id.calc).performClick();
		// Taking the controller through pause, stop and destroy matches leaving the screen, so the
		// next instance shares nothing but what was stored.
		c.pause().stop().destroy();
	}

	/** The texts of the ids, then whether the results show. */
	private static String read(Activity a, int results, int... ids) {
		String s = "";
		for (int id : ids) {
			View v = a.findViewById(id);
			s += (v instanceof Spinner ? ((Spinner)v).getSelectedItem() : ((TextView)v).getText()) + "|";
		}
		return s + (a.findViewById(results).getVisibility() == View.VISIBLE);
	}

	private static <T extends Activity> T reopen(Class<T> cls) {
		T a = Robolectric.buildActivity(cls).setup().get();
		// Idling runs any work posted during setup, so the views are read in their settled state.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Reset starts the screen again over itself; the new one is returned. */
	private static <T extends Activity> T reset(T a, Class<T> cls) {
		a.findViewById(R.id.reset).performClick();
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), again.getComponent().getClassName());
		// The flags must equal FLAG_ACTIVITY_CLEAR_TOP alone, so any added flag fails the assert.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
		return Robolectric.buildActivity(cls, again).setup().get();
	}

	/**
	 * 1000 plus 100 a month for 12 months at 12%, compounded quarterly, is refilled with a
	 * 2,405.62 total, and the principal gains a thousands separator. The CD screen, left in
	 * initial-deposit mode with an empty principal, solves 1,000.30 from a 1061.68 maturity
	 * balance. Its compounding spinner shows Quarterly, set only on the interest screen.
	 */
	@Test
	public void interestAndCdRefillRecalculateAndResetClears() {
		int[] in = { R.id.principleInput, R.id.monthlyDepositInput, R.id.periodInput, R.id.interestRateInput };
		ActivityController<InterestCalculator> ic = Robolectric.buildActivity(InterestCalculator.class).setup();
		((Spinner)ic.get().findViewById(R.id.paymentSpinner)).setSelection(3);
		calcAndLeave(ic, in, "1000", "100", "12", "12");
		InterestCalculator ic2 = reopen(InterestCalculator.class);
		assertEquals("1,000|100|12|12|Quarterly|2,405.62|true",
				read(ic2, R.id.results, in[0], in[1], in[2], in[3], R.id.paymentSpinner, R.id.totalResult));
		assertEquals("||||false", read(reset(ic2, InterestCalculator.class), R.id.results, in));

		int[] cdIn = { R.id.principleInput, R.id.periodInput, R.id.interestRateInput, R.id.maturityBalanceInput };
		ActivityController<CDCalculator> cd = Robolectric.buildActivity(CDCalculator.class).setup();
		((Spinner)cd.get().findViewById(R.id.spinner)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		calcAndLeave(cd, cdIn, "", "12", "6", "1061.68");
		CDCalculator cd2 = reopen(CDCalculator.class);
		// the compounding chosen last on either screen is kept
		assertEquals("Calculate CD initial deposit|Quarterly|Initial Deposit: |1,000.30|true",
				read(cd2, R.id.results, R.id.spinner, R.id.paymentSpinner, R.id.resultLabel1, R.id.result1));
		assertEquals("Calculate CD maturity balance|||||false",
				read(reset(cd2, CDCalculator.class), R.id.results, R.id.spinner, cdIn[0], cdIn[1], cdIn[2], cdIn[3]));
	}

	@Test
	public void sequencesRefillAndRecalculate() {
		int[] in = { R.id.firstNumber, R.id.commonDifference, R.id.numbers };
		// nothing saved yet: empty fields and no result
		assertEquals("|||false", read(reopen(SequenceArithmeticCalculator.class), R.id.resultLayout, in));
		calcAndLeave(Robolectric.buildActivity(SequenceArithmeticCalculator.class).setup(), in, "2", "3", "4");
		SequenceArithmeticCalculator a = reopen(SequenceArithmeticCalculator.class);
		assertEquals("2|3|4|11|26|true", read(a, R.id.resultLayout, in[0], in[1], in[2], R.id.nthValue, R.id.valueSum));
		a.findViewById(R.id.reset).performClick();
		assertEquals("|||false", read(a, R.id.resultLayout, in));

		calcAndLeave(Robolectric.buildActivity(SequenceGeometricCalculator.class).setup(), in, "2", "3", "4");
		SequenceGeometricCalculator g = reopen(SequenceGeometricCalculator.class);
		assertEquals("2|3|4|54|80|true", read(g, R.id.resultLayout, in[0], in[1], in[2], R.id.nthValue, R.id.valueSum));
	}
}
