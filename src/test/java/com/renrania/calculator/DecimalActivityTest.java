/*
 * Checks the decimal and fraction screen under Robolectric by typing into its edit fields and
 * reading the text views, which update as text changes, with no button press. The text helper
 * joins each view's text with a trailing bar, so one assert covers several fields and an empty
 * part shows as an empty slot.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecimalActivityTest {
	private DecimalActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(DecimalActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String text(int... ids) {
		String s = "";
		for (int id : ids) {
			s += ((TextView) activity.findViewById(id)).getText() + "|";
		}
		return s;
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * 2 3/4 shows as 2.75. Decimals come back reduced and split into whole part, numerator and
	 * denominator: 0.75 gives 3/4 with no whole part, 3.5 gives 3 1/2, and -0.5 gives -1/2 with
	 * the sign on the numerator. 4 gives a whole number, and the divide symbol is removed from the
	 * layout.
	 */
	@Test
	public void fractionToDecimalAndBack() {
		type(R.id.decimal_number_edittext, "2");
		type(R.id.decimal_numerator_edittext, "3");
		type(R.id.decimal_denominator_edittext, "4");
		assertEquals("2.75|", text(R.id.decimal_decimal_textview));

		// A zero denominator hides the decimal
		type(R.id.decimal_denominator_edittext, "0");
		assertEquals(View.INVISIBLE, visibility(R.id.decimal_decimal_textview));

		int[] parts = { R.id.decimal_number_textview, R.id.decimal_numerator_textview, R.id.decimal_denominator_textview };
		type(R.id.decimal_decimal_edittext, "0.75");
		assertEquals(View.VISIBLE, visibility(R.id.decimal_tofraction_result_panel));
		assertEquals("|3|4|", text(parts));
		type(R.id.decimal_decimal_edittext, "3.5");
		assertEquals("3|1|2|", text(parts));
		type(R.id.decimal_decimal_edittext, "-0.5");
		assertEquals("|-1|2|", text(parts));
		type(R.id.decimal_decimal_edittext, "4");
		assertEquals("4|||", text(parts));
		assertEquals(View.GONE, visibility(R.id.decimal_divide_symbol_view));

		// Text that is no number hides the panel
		type(R.id.decimal_decimal_edittext, ".");
		assertEquals(View.INVISIBLE, visibility(R.id.decimal_tofraction_result_panel));
	}

	/**
	 * Operator buttons recompute at once from the four fields. 1/2 − 3/4 = −1/4 puts the minus in
	 * the whole-part text, and 1/2 × 3/4 = 3/8. With the second operand a whole 0, division hides
	 * the result; a whole 2 gives 1/2 ÷ 2 = 1/4.
	 */
	@Test
	public void twoFractionArithmeticAndRememberedOperator() {
		int[] result = { R.id.fraction_number_result_textview, R.id.fraction_numerator_result_textview,
				R.id.fraction_denominator_result_textview };
		type(R.id.fraction_numerator1_edittext, "1");
		type(R.id.fraction_denominator1_edittext, "2");
		type(R.id.fraction_numerator2_edittext, "3");
		type(R.id.fraction_denominator2_edittext, "4");
		// Add is the default: 1/2 + 3/4 = 1 1/4
		assertEquals("+|", text(R.id.fraction_operator_textview));
		assertEquals("1|1|4|", text(result));

		// 1/2 - 3/4 = 1/-4, laid out as " - 1/4"
		activity.findViewById(R.id.fraction_subtract_button).performClick();
		assertEquals(" - |1|4|", text(result));

		activity.findViewById(R.id.fraction_multiply_button).performClick();
		assertEquals("|3|8|", text(result));

		// A numerator over a zero denominator hides the result; so does dividing by 0
		type(R.id.fraction_denominator2_edittext, "0");
		assertEquals(View.INVISIBLE, visibility(R.id.fraction_result_panel));
		// Emptying the second numerator and denominator leaves the second operand a plain whole
		// number.
		type(R.id.fraction_numerator2_edittext, "");
		type(R.id.fraction_denominator2_edittext, "");
		type(R.id.fraction_number2_edittext, "0");
		activity.findViewById(R.id.fraction_divide_button).performClick();
		assertEquals(View.INVISIBLE, visibility(R.id.fraction_result_panel));
		type(R.id.fraction_number2_edittext, "2");
		assertEquals(View.VISIBLE, visibility(R.id.fraction_result_panel));
		assertEquals("|1|4|", text(result));

		// The operator is remembered when the screen reopens
		activity = Robolectric.buildActivity(DecimalActivity.class).setup().get();
		assertEquals("÷|", text(R.id.fraction_operator_textview));
	}
}
