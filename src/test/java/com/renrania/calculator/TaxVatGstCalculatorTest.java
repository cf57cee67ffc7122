/*
 * Drives the tax/VAT/GST calculator, its settings screen and its history list under Robolectric.
 * It checks the result rows that each rate button produces, that Save in the settings writes a
 * history entry, and that the history's Display, Delete and delete-all actions reopen or clear it.
 * rows() flattens what the results layout shows, and history() reads the stored string set
 * straight from shared preferences. Screens are chained by taking each started intent from the
 * shadow and building the next activity with it, so the steps must run in order.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TaxVatGstCalculatorTest {

	/**
	 * Runs queued main-looper tasks so posted UI work, such as menu inflation and dialog
	 * callbacks, finishes before the next assertion reads the screen.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Setting the amount alone is never asserted on; the rate button's click is what makes the
	 * calculator compute and fill the results.
	 */
	private static void amount(Activity a, String text, int rateButton) {
		((EditText) a.findViewById(R.id.amountInput)).setText(text);
		a.findViewById(rateButton).performClick();
	}

	/**
	 * Returns "none" when the results layout is hidden, so a test can tell an absent result from
	 * an empty one; otherwise joins each child row as "text1=text2" with ", ", e.g.
	 * "1000+18%=1180.00, Tax=180.00, Total=1180.00".
	 */
	private static String rows(Activity a) {
		LinearLayout results = (LinearLayout) a.findViewById(R.id.results);
		if (results.getVisibility() != View.VISIBLE) {
			return "none";
		}
		String s = "";
		for (int i = 0; i < results.getChildCount(); i++) {
			View row = results.getChildAt(i);
			s += (i > 0 ? ", " : "") + ((TextView) row.findViewById(R.id.text1)).getText() + "="
					+ ((TextView) row.findViewById(R.id.text2)).getText();
		}
		return s;
	}

	// Clicks the calculator's menu item and returns the intent that opens the settings.
	private static Intent openSettings(TaxVatGstCalculator calc) {
		idle();
		// The toolbar menu is only populated after idle(); item 0 is taken as the settings entry,
		// and callers check the started intent's target.
		Toolbar toolbar = (Toolbar) calc.findViewById(androidx.appcompat.R.id.action_bar);
		calc.onOptionsItemSelected(toolbar.getMenu().getItem(0));
		return shadowOf(calc).getNextStartedActivity();
	}

	/**
	 * Returns null when the key was never written, which the tests distinguish from the empty set
	 * left after the last row is deleted.
	 */
	private static Set<String> history(Activity a) {
		return a.getSharedPreferences("scentific_calculator", 0).getStringSet("tax_vat_gst_history", null);
	}

	/**
	 * Clicks the first list row, then a button of the dialog it opens: BUTTON_POSITIVE displays
	 * the entry and BUTTON_NEGATIVE deletes it, as the test below shows.
	 */
	private static void answerRow(TaxVatGstHistory history, int which) {
		ListView list = (ListView) history.findViewById(R.id.listview);
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		idle();
	}

	@Test
	public void addTaxSaveDisplayAndDelete() {
		TaxVatGstCalculator calc = Robolectric.buildActivity(TaxVatGstCalculator.class).setup().get();
		assertEquals("+18%", ((Button) calc.findViewById(R.id.btPlus4)).getText().toString());
		// 1000 plus 18% is 1000 * 1.18 = 1180.00, with 180.00 shown as the tax row.
		amount(calc, "1000", R.id.btPlus4);
		String expected = "1000+18%=1180.00, Tax=180.00, Total=1180.00";
		assertEquals(expected, rows(calc));

		// Save in the settings adds a history row
		Intent intent = openSettings(calc);
		assertEquals(TaxVatGstSettings.class.getName(), intent.getComponent().getClassName());
		// Built from the calculator's intent so that the settings screen has the current result to
		// save.
		TaxVatGstSettings settings = Robolectric.buildActivity(TaxVatGstSettings.class, intent).setup().get();
		settings.findViewById(R.id.saveButton).performClick();
		settings.findViewById(R.id.historyButton).performClick();
		TaxVatGstHistory history = Robolectric.buildActivity(TaxVatGstHistory.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		idle();
		ListView list = (ListView) history.findViewById(R.id.listview);
		// Exactly one row proves that a single Save wrote a single entry.
		assertEquals(1, list.getAdapter().getCount());
		Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("1000+18%=1180.00", row.get("text1"));
		assertEquals("Tax 180.00, Total 1180.00", row.get("text2"));

		// Display reopens the calculator with the same result
		answerRow(history, DialogInterface.BUTTON_POSITIVE);
		// The history's started intent carries the saved amount and rate, so a fresh calculator
		// built from it shows the same rows without any button click.
		TaxVatGstCalculator again = Robolectric.buildActivity(TaxVatGstCalculator.class,
				shadowOf(history).getNextStartedActivity()).setup().get();
		assertEquals("1000", ((EditText) again.findViewById(R.id.amountInput)).getText().toString());
		assertEquals(expected, rows(again));

		// Delete removes the row
		answerRow(history, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(history(history).isEmpty());
		assertEquals(0, ((ListView) history.findViewById(R.id.listview)).getAdapter().getCount());

		// Delete all empties the history and reopens the screen
		settings.findViewById(R.id.saveButton).performClick();
		assertEquals(1, history(history).size());
		// The confirm dialog is an androidx AlertDialog, so it is fetched through ShadowDialog
		// rather than ShadowAlertDialog.
		history.onOptionsItemSelected(new RoboMenuItem(0));
		androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After delete-all the key is gone entirely (null), unlike a single delete, which leaves
		// an empty set.
		assertEquals(null, history(history));
		Intent reopened = shadowOf(history).getNextStartedActivity();
		assertEquals(TaxVatGstHistory.class.getName(), reopened.getComponent().getClassName());
	}

	@Test
	public void minusRatesSettingsAndEmptyAmount() {
		TaxVatGstCalculator calc = Robolectric.buildActivity(TaxVatGstCalculator.class).setup().get();
		// GST mode takes the tax out of an amount that includes it
		amount(calc, "1180", R.id.btMinus4);
		assertEquals("1180-18%=1000.00, Net=1000.00, Tax=180.00", rows(calc));

		// Percent mode, 3 decimals and a new first rate in the settings
		Intent intent = openSettings(calc);
		ActivityController<TaxVatGstSettings> controller = Robolectric.buildActivity(TaxVatGstSettings.class, intent).setup();
		TaxVatGstSettings settings = controller.get();
		settings.findViewById(R.id.rdPercentOff).performClick();
		((Spinner) settings.findViewById(R.id.spinner)).setSelection(3);
		((EditText) settings.findViewById(R.id.plus1)).setText("7");
		// Back followed by pause is the sequence after which the settings' result code and intent
		// are read; receiveResult then hands them to the calculator in place of the system.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.pause();
		shadowOf(calc).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

		assertEquals("+7%", ((Button) calc.findViewById(R.id.btPlus1)).getText().toString());
		// Percent mode treats the rate as a discount: 1180 * 18% = 212.400 off, leaving 967.600,
		// and the calculator recomputed on receiving the result.
		assertEquals("1180-18%=967.600, Discount=212.400, Result=967.600", rows(calc));
		amount(calc, "200", R.id.btMinus2);
		// The second minus button is 5% here: 200 * 5% = 10.000 off, 190.000 left.
		assertEquals("200-5%=190.000, Discount=10.000, Result=190.000", rows(calc));
		amount(calc, "1000", R.id.btPlus1);
		assertEquals("1000+7%=1070.000, Tax=70.000, Total=1070.000", rows(calc));

		// An empty amount shows no result, and Save then stores nothing
		amount(calc, "", R.id.btPlus1);
		assertEquals("none", rows(calc));
		// The settings screen is opened afresh from the calculator's current empty state.
		settings = Robolectric.buildActivity(TaxVatGstSettings.class, openSettings(calc)).setup().get();
		settings.findViewById(R.id.saveButton).performClick();
		// null shows that no preference key was written at all, not even an empty set.
		assertEquals(null, history(calc));
	}
}
