package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CDCalculatorTest {
	private CDCalculator cd;

	private String calc(int mode, String compounding, String deposit, String months, String rate, String balance) {
		Spinner modes = (Spinner)cd.findViewById(R.id.spinner);
		modes.setSelection(mode);
		shadowOf(Looper.getMainLooper()).idle();
		Spinner c = (Spinner)cd.findViewById(R.id.paymentSpinner);
		for (int i = 0; i < c.getCount(); i++) {
			if (c.getItemAtPosition(i).equals(compounding)) c.setSelection(i);
		}
		((EditText)cd.findViewById(R.id.principleInput)).setText(deposit);
		((EditText)cd.findViewById(R.id.periodInput)).setText(months);
		((EditText)cd.findViewById(R.id.interestRateInput)).setText(rate);
		((EditText)cd.findViewById(R.id.maturityBalanceInput)).setText(balance);
		cd.findViewById(R.id.calc).performClick();
		return text(R.id.result1) + "|" + text(R.id.interestAmountResult) + "|" + text(R.id.apyResult);
	}

	private String text(int id) {
		return ((TextView)cd.findViewById(id)).getText().toString();
	}

	private static String row(ListView lv, int position) {
		View v = lv.getAdapter().getView(position, null, lv);
		return ((TextView)v.findViewById(R.id.text1)).getText() + "|" + ((TextView)v.findViewById(R.id.text2)).getText()
				+ "|" + ((TextView)v.findViewById(R.id.text3)).getText() + "|" + ((TextView)v.findViewById(R.id.text4)).getText();
	}

	@Test
	public void maturityFromMenuThenInterestTableAndEmail() {
		Calculator main = Robolectric.buildActivity(Calculator.class).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(13));
		Intent open = shadowOf(main).getNextStartedActivity();
		cd = Robolectric.buildActivity(CDCalculator.class, open).setup().get();
		assertEquals(View.GONE, cd.findViewById(R.id.results).getVisibility());

		assertEquals("1,061.68|61.68|6.1678%", calc(0, "Monthly", "1000", "12", "6", ""));
		assertEquals(View.VISIBLE, cd.findViewById(R.id.results).getVisibility());

		cd.findViewById(R.id.interestTable).performClick();
		Intent table = shadowOf(cd).getNextStartedActivity();
		ListView lv = (ListView)Robolectric.buildActivity(CDInterestTable.class, table).setup().get().findViewById(R.id.listview);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("1|5.00|5.00|1,005.00", row(lv, 0));
		assertEquals("12|5.28|61.68|1,061.68", row(lv, 11));
		// a monthly deposit earns interest and counts in the balance
		table.putExtra("Monthly Deposit", "100");
		table.putExtra("Interest Rate", "12");
		lv = (ListView)Robolectric.buildActivity(CDInterestTable.class, table).setup().get().findViewById(R.id.listview);
		assertEquals("2|12.11|23.11|1,223.11", row(lv, 1));

		cd.findViewById(R.id.email).performClick();
		Intent mail = shadowOf(cd).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Certificate of Deposit (CD) Calculation from Financial Calculators", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Principal Amount: 1,000\nPeriod (month): 12\n"
				+ "Annual Interest Rate: 6%\nCompounding: Monthly\n\nCertificate of Deposit Calculation: \n\n"
				+ "Maturity Balance: 1,061.68\nInterest Amount: 61.68\nAPY: 6.1678%\n"));
	}

	@Test
	public void termRateAndDepositModesWithCompounding() {
		cd = Robolectric.buildActivity(CDCalculator.class).setup().get();
		// The rate field is hidden in rate mode and still empty: interest and APY come from the result
		assertEquals("6.000|61.68|6.1680%", calc(2, "Monthly", "1000", "12", "", "1,061.68"));
		assertEquals("12.000|61.68|6.1678%", calc(1, "Monthly", "1000", "", "6", "1061.68"));
		assertEquals("1,000.00|61.68|6.1678%", calc(3, "Monthly", "", "12", "6", "1061.68"));
		assertEquals("Initial Deposit: ", text(R.id.resultLabel1));

		assertEquals("1,060.00|60.00|6.0000%", calc(0, "No Compound", "1000", "12", "6", ""));
		assertEquals("1,061.83|61.83|6.1831%", calc(0, "Daily", "1000", "12", "6", ""));
		assertEquals("1,082.43|82.43|8.2432%", calc(0, "Quarterly", "1000", "12", "8", ""));
		assertEquals("24.000|210.00|10.0000%", calc(1, "Annually", "1000", "", "10", "1210"));
		assertEquals("5.000|50.00|5.0000%", calc(2, "No Compound", "1000", "12", "", "1050"));
		// A zero rate leaves the deposit as it is
		assertEquals("1,000.00|0.00|0.0000%", calc(0, "Monthly", "1000", "12", "0", ""));

		// Empty fields hide the results
		calc(0, "Monthly", "", "", "", "");
		assertEquals(View.GONE, cd.findViewById(R.id.results).getVisibility());
	}
}
