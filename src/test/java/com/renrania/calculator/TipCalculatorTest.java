/*
 * Tests the tip calculator opened from the main calculator's menu: tax as a percent or an amount,
 * tip percent, split count, the round-up hint, the email share and the settings screen that stores
 * defaults. Each input change recomputes the results with no button press, and results() reads all
 * four result fields as one string. Settings return RESULT_OK so the calculator reloads its
 * defaults, and reset restarts the screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class TipCalculatorTest {

	/**
	 * Works for EditText fields as well, since EditText extends TextView and setText fires their
	 * text watchers.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// tip, total, each tip, each pays
	private static String results(Activity a) {
		return text(a, R.id.tipAmountResult) + " " + text(a, R.id.totalCheckResult) + " "
				+ text(a, R.id.eachTipResult) + " " + text(a, R.id.eachPaidResult);
	}

	private static TipCalculator open() {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		// Menu item id 6 is expected to open the tip calculator, which the next lines check.
		calc.onOptionsItemSelected(new RoboMenuItem(6));
		Intent intent = shadowOf(calc).getNextStartedActivity();
		assertEquals(TipCalculator.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TipCalculator.class, intent).setup().get();
	}

	@Test
	public void tipSplitAndEmail() {
		TipCalculator tip = open();
		// The tip starts at 15 while no settings have been saved.
		assertEquals("15", text(tip, R.id.tipInput));
		// no bill, no result
		type(tip, R.id.taxInput, "8");
		assertEquals(View.GONE, tip.findViewById(R.id.results).getVisibility());

		type(tip, R.id.billInput, "100");
		// Bill 100, 8% tax, 15% tip on the bill before tax: tip 15.00, total 100 + 8 + 15 =
		// 123.00, and a split of 1 makes each share the whole.
		assertEquals("15.00 123.00 15.00 123.00", results(tip));
		assertEquals("Round each payment up: each pay 123.00; Tip percentage is 15.0%", text(tip, R.id.roundup));

		tip.findViewById(R.id.tipUp).performClick();
		tip.findViewById(R.id.splitUp).performClick();
		tip.findViewById(R.id.splitUp).performClick();
		// One tipUp moves 15 to 16; two splitUp clicks move the split from 1 to 3.
		assertEquals("16 3", text(tip, R.id.tipInput) + " " + text(tip, R.id.splitInput));
		// 124 / 3 rounds up to 42 each: 126 - 108 = 18 tip on a bill of 100
		assertEquals("16.00 124.00 5.33 41.33", results(tip));
		assertEquals("Round each payment up: each pay 42.00; Tip percentage is 18.0%", text(tip, R.id.roundup));

		tip.findViewById(R.id.email).performClick();
		// The started intent carries the mail intent in EXTRA_INTENT, so the subject and body are
		// read from the inner intent.
		Intent mail = shadowOf(tip).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Tip Calculation from Financial Calculators", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the start of the body is checked; the amounts use the same two-decimal text as the
		// screen.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bill Amount: 100\nSales Tax Percent: 8%\n"
				+ "Tip percentage: 16%\nSplit: 3\n\nCalculation Result: \n\nTotal Tip Amount: 16.00\n"
				+ "Total Check: 124.00\nEach Tip Amount: 5.33\nEach Pay: 41.33\n"));
	}

	@Test
	public void taxAmountAndArrowLimits() {
		TipCalculator tip = Robolectric.buildActivity(TipCalculator.class).setup().get();
		type(tip, R.id.billInput, "50");
		type(tip, R.id.taxInput, "8");
		// Bill 50 with 8% tax adds 4.00; a 15% tip on 50 is 7.50, so the total is 61.50.
		assertEquals("7.50 61.50 7.50 61.50", results(tip));
		// tax as an amount is added as is; the choice is kept for the next visit
		((Spinner) tip.findViewById(R.id.taxSpinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 treats the tax field as an amount: 50 + 8 + 7.50 = 65.50, with the tip
		// unchanged because it is taken on the bill before tax.
		assertEquals("7.50 65.50 7.50 65.50", results(tip));
		// A fresh instance with no extras shows that the taxSpinner choice was stored, not just
		// held in memory.
		tip = Robolectric.buildActivity(TipCalculator.class).setup().get();
		assertEquals(1, ((Spinner) tip.findViewById(R.id.taxSpinner)).getSelectedItemPosition());

		// split stays at least 1, tip at least 0
		tip.findViewById(R.id.splitDown).performClick();
		type(tip, R.id.tipInput, "0");
		tip.findViewById(R.id.tipDown).performClick();
		// splitDown at 1 and tipDown at 0 leave both values unchanged.
		assertEquals("0 1", text(tip, R.id.tipInput) + " " + text(tip, R.id.splitInput));
	}

	@Test
	public void settingsReloadOnOkOnly() {
		TipCalculator tip = Robolectric.buildActivity(TipCalculator.class).setup().get();
		tip.findViewById(R.id.setting).performClick();
		Intent toSettings = shadowOf(tip).getNextStartedActivity();
		TipSettings settings = Robolectric.buildActivity(TipSettings.class, toSettings).setup().get();
		// Before anything is saved, the sale tax default is empty and the tip default is 15.
		assertEquals("|15", text(settings, R.id.defaultSaleTax) + "|" + text(settings, R.id.defaultTipPercent));
		type(settings, R.id.defaultSaleTax, "5");
		type(settings, R.id.defaultTipPercent, "20");
		settings.findViewById(R.id.rdTipAfterTax).performClick();
		settings.findViewById(R.id.okBtn).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		// Robolectric does not deliver the result on its own; receiveResult stands in for the
		// return to the calculator, which then reloads the saved defaults into its fields.
		shadowOf(tip).receiveResult(toSettings, Activity.RESULT_OK, new Intent());
		assertEquals("5 20", text(tip, R.id.taxInput) + " " + text(tip, R.id.tipInput));
		// tip after tax: 100 * 1.05 * 20%
		type(tip, R.id.billInput, "100");
		// 100 * 1.05 = 105 after tax, and 20% of it is 21.00; the total is 100 + 5 + 21 = 126.00.
		assertEquals("21.00 126.00 21.00 126.00", results(tip));
		assertEquals("Round each payment up: each pay 126.00; Tip percentage is 20.0%", text(tip, R.id.roundup));
		// a tax amount is added to the bill for the tip after tax: (50 + 20) * 20%
		((Spinner) tip.findViewById(R.id.taxSpinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		type(tip, R.id.taxInput, "20");
		type(tip, R.id.billInput, "50");
		// With 20 as a tax amount the tip is (50 + 20) * 20% = 14.00, and the total is 50 + 20 +
		// 14 = 84.00.
		assertEquals("14.00 84.00 14.00 84.00", results(tip));

		// Cancel keeps the saved defaults
		settings = Robolectric.buildActivity(TipSettings.class).setup().get();
		type(settings, R.id.defaultTipPercent, "30");
		settings.findViewById(R.id.cancelBtn).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());

		// Reset starts the screen afresh with the saved defaults
		tip.findViewById(R.id.reset).performClick();
		Intent again = shadowOf(tip).getNextStartedActivity();
		// The flags are compared with equals, so the reset intent must carry
		// FLAG_ACTIVITY_CLEAR_TOP and nothing else.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
		tip = Robolectric.buildActivity(TipCalculator.class, again).setup().get();
		// The bill comes back empty, while tax and tip take the saved 5 and 20.
		assertEquals("|5|20", text(tip, R.id.billInput) + "|" + text(tip, R.id.taxInput) + "|" + text(tip, R.id.tipInput));
	}
}
