/*
 * Checks the sales price screen, which recomputes as the price, percent and tax fields change. In
 * discount mode it shows the total, the amount saved and the tax. In markup mode it shows the
 * total, the extra paid and the tax. The tests reach it from the main menu and mail a result, then
 * cover the over-100% cap, the markup switch, a non-numeric price and reset.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SalesTaxCalculatorTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// price, percent, tax rate typed in that order; returns label, total, savings or extra, tax
	private static String calc(Activity a, String price, String percent, String tax) {
		((TextView) a.findViewById(R.id.priceInput)).setText(price);
		((TextView) a.findViewById(R.id.percentOffInput)).setText(percent);
		((TextView) a.findViewById(R.id.taxInput)).setText(tax);
		// yourSave is the label that switches between savings and extra paid.
		return text(a, R.id.yourSave) + text(a, R.id.youPaidResult) + " " + text(a, R.id.youSaveResult) + " "
				+ text(a, R.id.taxResult);
	}

	@Test
	public void discountAndEmail() {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		// Menu item id 7 opens this screen.
		calc.onOptionsItemSelected(new RoboMenuItem(7));
		Intent intent = shadowOf(calc).getNextStartedActivity();
		assertEquals(SalesTaxCalculator.class.getName(), intent.getComponent().getClassName());
		SalesTaxCalculator sales = Robolectric.buildActivity(SalesTaxCalculator.class, intent).setup().get();

		// 200 less 10% is 180, and 8% tax on 180 is 14.40, for a total of 194.40. Savings are
		// measured against the full price with tax: 216 - 194.40 = 21.60.
		assertEquals("Savings: 194.40 21.60 14.40", calc(sales, "200", "10", "8"));
		sales.findViewById(R.id.email).performClick();
		// The mail intent sits inside the started intent's EXTRA_INTENT.
		Intent mail = shadowOf(sales).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Sales Calculation from Financial Calculators", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Price: 200\nPercentage off: 10%\nSales Tax: 8%\n"
				+ "\nCalculation Result: \n\nTax: 14.40\nSavings: 21.60\nTotal Payment: 194.40\n"));
	}

	@Test
	public void markupCapAndReset() {
		SalesTaxCalculator sales = Robolectric.buildActivity(SalesTaxCalculator.class).setup().get();
		// the price gets grouping separators; a discount over 100% counts as 100%
		assertEquals("Savings: 0.00 2,160.00 0.00", calc(sales, "2000", "150", "8"));
		assertEquals("2,000", text(sales, R.id.priceInput));

		// switching to markup clears the inputs and hides the results
		sales.findViewById(R.id.rbIncrease).performClick();
		assertEquals("|Percent up (%) ", text(sales, R.id.priceInput) + "|" + text(sales, R.id.percentOff));
		assertEquals(View.GONE, sales.findViewById(R.id.results).getVisibility());
		// 200 plus 10% is 220, tax is 17.60 and the total 237.60, which is 237.60 - 216 = 21.60
		// more than the price with tax.
		assertEquals("More to pay: 237.60 21.60 17.60", calc(sales, "200", "10", "8"));

		// text that is not a number empties the price
		((TextView) sales.findViewById(R.id.priceInput)).setText("abc");
		assertEquals("", text(sales, R.id.priceInput));

		sales.findViewById(R.id.reset).performClick();
		assertEquals("||", text(sales, R.id.priceInput) + "|" + text(sales, R.id.percentOffInput) + "|"
				+ text(sales, R.id.taxInput));
		assertEquals(View.GONE, sales.findViewById(R.id.results).getVisibility());
		// Reset also returns the screen to discount mode.
		assertTrue(((RadioButton) sales.findViewById(R.id.rbDiscount)).isChecked());
		// An empty tax counts as 0: 200 less 10% is 180, and 20 is saved.
		assertEquals("Savings: 180.00 20.00 0.00", calc(sales, "200", "10", ""));
	}
}
