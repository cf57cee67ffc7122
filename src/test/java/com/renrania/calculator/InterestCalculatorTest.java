/*
 * Tests the interest calculator. calc picks a compounding mode by its spinner label, fills
 * principal, monthly deposit, months and annual rate, clicks calculate, and returns total
 * principal, interest, maturity value and APY joined by bars. One test reaches the screen from the
 * main menu and follows it to the month-by-month table and the e-mail with a CSV attachment. The
 * other checks each compounding mode and edge inputs.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class InterestCalculatorTest {
	private InterestCalculator ic;

	private String calc(String compounding, String principal, String deposit, String months, String rate) {
		Spinner c = (Spinner)ic.findViewById(R.id.paymentSpinner);
		for (int i = 0; i < c.getCount(); i++) {
			// If no item matches the label, the selection is left as it was.
			if (c.getItemAtPosition(i).equals(compounding)) c.setSelection(i);
		}
		((EditText)ic.findViewById(R.id.principleInput)).setText(principal);
		((EditText)ic.findViewById(R.id.monthlyDepositInput)).setText(deposit);
		((EditText)ic.findViewById(R.id.periodInput)).setText(months);
		((EditText)ic.findViewById(R.id.interestRateInput)).setText(rate);
		ic.findViewById(R.id.calc).performClick();
		String s = "";
		for (int id : new int[] { R.id.totalPrincipalResult, R.id.interestAmountResult, R.id.totalResult, R.id.apyResult }) {
			s += ((TextView)ic.findViewById(id)).getText() + "|";
		}
		return s;
	}

	@Test
	public void resultFromMenuThenTableAndCsvEmail() throws Exception {
		Calculator main = Robolectric.buildActivity(Calculator.class).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(11));
		ic = Robolectric.buildActivity(InterestCalculator.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, ic.findViewById(R.id.results).getVisibility());
		// Monthly: 1000 plus 12 deposits of 100 gives 2,200 paid in and 207.76 interest. The APY
		// of 12.6825% is 1.01^12 − 1.
		assertEquals("2,200.00|207.76|2,407.76|12.6825%|", calc("Monthly", "1000", "100", "12", "12"));
		assertEquals(View.VISIBLE, ic.findViewById(R.id.results).getVisibility());

		ic.findViewById(R.id.interestTable).performClick();
		Intent table = shadowOf(ic).getNextStartedActivity();
		ListView lv = (ListView)Robolectric.buildActivity(InterestTable.class, table).setup().get().findViewById(R.id.listview);
		// One table row per month; the last row, month 12, ends with the same interest and
		// maturity value as the result.
		assertEquals(12, lv.getAdapter().getCount());
		View last = lv.getAdapter().getView(11, null, lv);
		assertEquals("12|23.84|207.76|2,407.76", ((TextView)last.findViewById(R.id.text1)).getText() + "|"
				+ ((TextView)last.findViewById(R.id.text2)).getText() + "|" + ((TextView)last.findViewById(R.id.text3)).getText()
				+ "|" + ((TextView)last.findViewById(R.id.text4)).getText());

		// the external storage root exists on a device; here it is a fresh folder for each test
		new File(Constants.SDCARD_EM).getParentFile().mkdirs();
		ic.findViewById(R.id.email).performClick();
		// The e-mail button starts a chooser, and the send intent itself travels in its
		// EXTRA_INTENT.
		Intent mail = shadowOf(ic).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Interest Calculation from Financial Calculators", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Principal Amount: 1,000\nMonthly Deposit: 100\n"
				+ "Period (month): 12\nAnnual Interest Rate: 12%\nCompounding: Monthly\n\nBalance will be: \n\n"
				+ "Total Principal Amount: 2,200.00\nInterest Amount: 207.76\nMaturity Value: 2,407.76\nAPY: 12.6825%\n"));
		Uri csv = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The CSV is read back from the file the URI points to: a header plus one line per month
		// with unformatted numbers. Month 1 adds the 100 deposit before interest, so 1% of 1100 is
		// 11.0 and the balance is 1111.0.
		String[] lines = new String(Files.readAllBytes(new File(csv.getPath()).toPath())).split("\n");
		assertEquals(13, lines.length);
		assertEquals("Months,Interest,Balance", lines[0]);
		assertEquals("1,11.0,1111.0", lines[1]);
		assertEquals("12,207.76,2407.76", lines[12]);
	}

	@Test
	public void compoundingModesZeroRateAndBadInput() {
		ic = Robolectric.buildActivity(InterestCalculator.class).setup().get();
		// No Compound: 6% of 1000 for a year is 60. Quarterly at 8%: 1000 × 1.02^4 ≈ 1082.43.
		// Annually at 10% for 6 months: 1000 × 1.1^0.5 − 1000 ≈ 48.81, so part years compound
		// fractionally while the APY stays 10%. Daily at 6% gives (1 + 0.06/365)^365, an APY of
		// 6.1831%.
		assertEquals("1,000.00|60.00|1,060.00|6.0000%|", calc("No Compound", "1000", "", "12", "6"));
		assertEquals("1,000.00|82.43|1,082.43|8.2432%|", calc("Quarterly", "1000", "", "12", "8"));
		assertEquals("1,000.00|48.81|1,048.81|10.0000%|", calc("Annually", "1000", "", "6", "10"));
		assertEquals("1,000.00|61.83|1,061.83|6.1831%|", calc("Daily", "1000", "", "12", "6"));
		// simple interest: 1000 earns 20, the deposits of 100 earn 2 and 1
		assertEquals("1,200.00|23.00|1,223.00|12.0000%|", calc("No Compound", "1000", "100", "2", "12"));
		// a zero rate, or a rate that is no number, gives the bare contributions
		assertEquals("2,200.00|0.00|2,200.00|0.0000%|", calc("Monthly", "1000", "100", "12", "0"));
		assertEquals("2,200.00|0.00|2,200.00|0.0000%|", calc("Weekly", "1000", "100", "12", "abc"));
		// empty fields give zeros
		assertEquals("0.00|0.00|0.00|0.0000%|", calc("Monthly", "", "", "", ""));
	}
}
