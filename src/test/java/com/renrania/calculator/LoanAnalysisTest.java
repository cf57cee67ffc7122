/*
 * Drives the loan screen through Robolectric. The calc helper picks a mode on the spinner, fills
 * the five input fields, taps calculate and reads the result fields back as one pipe-joined
 * string, or returns "hidden" when the results block is not visible. The tests check each of the
 * four modes with worked figures. They also check the schedule and mail intents started from a
 * result, and the alerts for bad input.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoanAnalysisTest {
	/**
	 * Screen under test. Each test builds it before calling calc, which reads every view from it.
	 */
	private LoanAnalysis loan;

	/**
	 * mode is a spinner position: 0 solves the monthly payment, 1 the loan amount, 2 the term and
	 * 3 the rate, as the result labels asserted below show. An empty string leaves a field blank.
	 */
	private String calc(int mode, String amount, String rate, String years, String months, String payment) {
		((Spinner)loan.findViewById(R.id.spinner)).setSelection(mode);
		// Spinner selection is delivered through the main looper, so idling it lets the screen
		// react to the new mode before the fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		int[] ids = { R.id.loanAmount, R.id.interestRate, R.id.loanYear, R.id.loanMonth, R.id.etMonthlyPayment };
		String[] values = { amount, rate, years, months, payment };
		for (int i = 0; i < ids.length; i++) {
			((EditText)loan.findViewById(ids[i])).setText(values[i]);
		}
		loan.findViewById(R.id.calc).performClick();
		// When a calculation fails or is skipped the results stay hidden, so callers compare
		// against this marker instead of stale text.
		if (loan.findViewById(R.id.results).getVisibility() != View.VISIBLE) return "hidden";
		String s = "";
		// The first view is the label, which names what the chosen mode solved for.
		for (int id : new int[] { R.id.resultLabel1, R.id.result1, R.id.totalPayment, R.id.totalInterest, R.id.annualPayment }) {
			s += ((TextView)loan.findViewById(id)).getText() + "|";
		}
		return s;
	}

	/**
	 * Reads the message view of the newest dialog. Callers use it right after a failed calc to
	 * check the alert text.
	 */
	private static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView)d.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void paymentFromMenuThenScheduleAndEmail() {
		Calculator main = Robolectric.buildActivity(Calculator.class).setup().get();
		// Menu item id 12 of the main calculator starts the loan screen, whose intent is built
		// into the activity here.
		main.onOptionsItemSelected(new RoboMenuItem(12));
		loan = Robolectric.buildActivity(LoanAnalysis.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// 1,000 at 12% a year over 1 year gives a monthly rate of 1%. Then 1000 x 0.01 / (1 -
		// 1.01^-12) rounds to 88.85, so 12 payments total 1,066.20 with 66.20 of interest.
		assertEquals("Monthly Payment: |88.85|1,066.20|66.20|1,066.20|", calc(0, "1000", "12", "1", "", ""));

		loan.findViewById(R.id.amortization).performClick();
		Intent schedule = shadowOf(loan).getNextStartedActivity();
		ListView lv = (ListView)Robolectric.buildActivity(AmortizationList.class, schedule).setup().get().findViewById(R.id.listview);
		assertEquals(12, lv.getAdapter().getCount());
		String[] rows = { "", "" };
		for (int i = 0; i < 2; i++) {
			// Positions 0 and 11 are the first and last of the 12 monthly rows.
			View v = lv.getAdapter().getView(i * 11, null, lv);
			for (int id : new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 }) {
				rows[i] += ((TextView)v.findViewById(id)).getText() + "|";
			}
		}
		// In the first month interest is 1% of 1,000 = 10.00, so 78.85 of the 88.85 goes to
		// principal, leaving 921.15.
		assertEquals("1|88.85|10.00|78.85|921.15|", rows[0]);
		assertEquals("12|88.85|0.88|87.97|0.00|", rows[1]);
		// yearly rows: 30 months give two full years and a last row of 6 payments
		schedule.putExtra("Loan Period", 30).putExtra("Compounding", "yearly").putExtra("Monthly Payment", "100");
		// A zero rate makes each row plain arithmetic: a full year pays 12 x 100 = 1,200.
		schedule.putExtra("Interest Rate", "0").putExtra("Loan Amount", "3000");
		lv = (ListView)Robolectric.buildActivity(AmortizationList.class, schedule).setup().get().findViewById(R.id.listview);
		assertEquals(3, lv.getAdapter().getCount());
		View last = lv.getAdapter().getView(2, null, lv);
		// The last row covers months 25 to 30, so 6 x 100 = 600 is paid, all of it principal,
		// leaving 0.
		assertEquals("600.00|600.00|0.00", ((TextView)last.findViewById(R.id.text2)).getText() + "|"
				+ ((TextView)last.findViewById(R.id.text4)).getText() + "|" + ((TextView)last.findViewById(R.id.text5)).getText());

		loan.findViewById(R.id.email).performClick();
		// The started intent wraps the mail intent in EXTRA_INTENT, so subject and body are read
		// from the inner one.
		Intent mail = shadowOf(loan).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Loan Calculation from Financial Calculators", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the start of the body is checked, so text after it may change without failing this
		// test.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Loan Amount: 1,000\nInterest Rate: 12% per year \n"
				+ "Loan Term: 1 years 0 months\n\nCalculation Result: \n\nMonthly Payment: 88.85\nTotal Payment: 1,066.20\n"
				+ "Total Interest: 66.20\nAnnual Payment: 1,066.20\n"));
	}

	@Test
	public void amountTermAndRateModes() {
		loan = Robolectric.buildActivity(LoanAnalysis.class).setup().get();
		// At 0% the payment is just 1,200 / 12 = 100.00 and interest is 0.
		assertEquals("Monthly Payment: |100.00|1,200.00|0.00|1,200.00|", calc(0, "1200", "0", "", "12", ""));
		// Solving the amount: 100 a month for 12 months at 1% is worth 100 x (1 - 1.01^-12) / 0.01
		// = 1,125.51.
		assertEquals("Loan Amount: |1,125.51|1,200.00|74.49|1,200.00|", calc(1, "", "12", "1", "", "100"));
		// Solving the term: -ln(1 - 1000 x 0.01 / 100) / ln(1.01) = 10.589 months, shown rounded
		// up to 11. The total is 10.589 x 100 = 1,058.86, while the annual figure stays 12 x 100.
		assertEquals("Loan term: |0 years 11 months (10.589 months)|1,058.86|58.86|1,200.00|", calc(2, "1000", "12", "", "", "100"));
		// The rounded-up month count is also written back into the month field.
		assertEquals("11", ((EditText)loan.findViewById(R.id.loanMonth)).getText().toString());
		// Solving the rate from the 88.85 payment of the first test gives back about 12%, to three
		// decimals.
		assertEquals("Annual interest rate: |12.003%|1,066.20|66.20|1,066.20|", calc(3, "1000", "", "1", "0", "88.85"));
	}

	@Test
	public void emptyTermBadNumberAndPaymentTooSmall() {
		loan = Robolectric.buildActivity(LoanAnalysis.class).setup().get();
		// no term: nothing happens, not even the schedule
		assertEquals("hidden", calc(0, "1000", "12", "", "", ""));
		loan.findViewById(R.id.amortization).performClick();
		// getNextStartedActivity returns null when no activity was started.
		assertNull(shadowOf(loan).getNextStartedActivity());

		// A term that is no number raises an alert instead of a result.
		assertEquals("hidden", calc(0, "1000", "12", "x", "", ""));
		assertEquals("Please enter a valid number!", dialogMessage());

		// 80 x 12 = 960 is below the 1,000 borrowed even at no interest, so no rate can be solved.
		assertEquals("hidden", calc(3, "1000", "", "1", "0", "80"));
		assertEquals("Monthly payment is not enough to pay off the loan within the specified periods.", dialogMessage());
		// At 1% a month the interest on 1,000 is already 10, equal to the payment, so the balance
		// never falls and no term exists.
		assertEquals("hidden", calc(2, "1000", "12", "", "", "10"));
		assertEquals("Monthly payment is not enough to pay off the loan.", dialogMessage());
	}
}
