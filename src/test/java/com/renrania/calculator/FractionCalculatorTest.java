/*
 * Exercises the fraction calculator by clicking its key ids. Separate keys enter the whole part,
 * numerator and denominator of each operand, and each part has its own backspace. The formula view
 * shows the expression with mixed-number parts run together, so 1 1/2 reads 11/2. The result view
 * shows the value as a double, Infinity, or an error message.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FractionCalculatorTest {
	private FractionCalculator activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FractionCalculator.class).setup().get();
	}

	private void press(int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	private String formula() {
		return ((TextView) activity.findViewById(R.id.result_formula)).getText().toString().trim();
	}

	private String result() {
		return ((TextView) activity.findViewById(R.id.result)).getText().toString();
	}

	/**
	 * The formula runs mixed parts together, so 1 1/2+2/3=2 1/6 reads 11/2+2/3=21/6. The result is
	 * compared to 13/6 within 1e-9.
	 */
	@Test
	public void mixedNumbersAddAndGoOnFromResult() {
		// 1 1/2 + 2/3 = 2 1/6
		press(R.id.digit_int1, R.id.digit_up1, R.id.digit_down2, R.id.plus, R.id.digit_up2, R.id.digit_down3, R.id.equal);
		assertEquals("11/2+2/3=21/6", formula());
		assertEquals(13 / 6d, Double.parseDouble(result()), 1e-9);

		// An operator after = starts from 2 1/6: 2 1/6 - 1/6 = 2
		press(R.id.minus, R.id.digit_up1, R.id.digit_down6, R.id.equal);
		assertEquals("2.0", result());
		assertEquals("=2", formula().substring(formula().indexOf('=')));
	}

	/**
	 * × and ÷ fold left to right before + and −: 6/2 = 3, 3×3 = 9, then 1+9 = 10. The formula
	 * shows the reduced fraction, while the result is a double such as 0.5.
	 */
	@Test
	public void multiplyAndPrecedence() {
		// 3/4 x 2/3 = 1/2
		press(R.id.digit_up3, R.id.digit_down4, R.id.mul, R.id.digit_up2, R.id.digit_down3, R.id.equal);
		assertEquals("0.5", result());
		assertEquals("=1/2", formula().substring(formula().indexOf('=')));

		// 1 + 6 / 2 x 3 = 10: both folds before the addition
		press(R.id.clearAll, R.id.digit_int1, R.id.plus, R.id.digit_int6, R.id.div, R.id.digit_int2, R.id.mul, R.id.digit_int3, R.id.equal);
		assertEquals("10.0", result());

		// A zero result after the left-to-right pass is shown as 0
		press(R.id.clearAll, R.id.digit_int1, R.id.plus, R.id.digit_int2, R.id.minus, R.id.digit_int3, R.id.equal);
		assertEquals("1+2−3=0", formula());
	}

	@Test
	public void zeroDenominatorBackspacesAndClear() {
		// A numerator over 0 is rejected with a message in the result view instead of a value.
		press(R.id.digit_up1, R.id.digit_down0, R.id.equal);
		assertEquals("0 cannot be denominator", result());

		press(R.id.clearAll);
		assertEquals("", formula());
		assertEquals("", result());

		// 12 3/45: each backspace trims its own part
		press(R.id.digit_int1, R.id.digit_int2, R.id.digit_up3, R.id.digit_down4, R.id.digit_down5);
		assertEquals("123/45", formula());
		press(R.id.digit_down_clear);
		assertEquals("123/4", formula());
		press(R.id.digit_up_clear);
		assertEquals("12/4", formula());
		press(R.id.clear);
		assertEquals("1/4", formula());

		// dividing by a whole 0, or a numerator with no denominator, gives infinity
		press(R.id.clearAll, R.id.digit_int1, R.id.div, R.id.digit_int0, R.id.equal);
		// Division by a whole 0 shows ∞ in the formula and Java's double text, Infinity, in the
		// result. The ∞ carries through a following addition.
		assertEquals("1÷0=∞|Infinity", formula() + "|" + result());
		press(R.id.clearAll, R.id.digit_int1, R.id.div, R.id.digit_int0, R.id.plus, R.id.digit_int2, R.id.equal);
		assertEquals("1÷0+2=∞", formula());
		press(R.id.clearAll, R.id.digit_int1, R.id.plus, R.id.digit_up3, R.id.equal);
		assertEquals("1+3/=∞", formula());

		// backspace on an operator takes it back: 12 + ⌫ × 3 = 36, and 12 + ⌫ 3 = 123
		press(R.id.clearAll, R.id.digit_int1, R.id.digit_int2, R.id.plus, R.id.clear, R.id.mul, R.id.digit_int3, R.id.equal);
		assertEquals("12×3=36|36.0", formula() + "|" + result());
		press(R.id.clearAll, R.id.digit_int1, R.id.digit_int2, R.id.plus, R.id.clear, R.id.digit_int3);
		assertEquals("123", formula());

		// = on a single number makes it the result the next operator goes on from
		press(R.id.equal, R.id.plus, R.id.digit_int1, R.id.equal);
		assertEquals("124.0", result());
		press(R.id.clearAll, R.id.digit_int5, R.id.equal, R.id.plus, R.id.digit_int1, R.id.equal);
		assertEquals("6.0", result());
	}
}
