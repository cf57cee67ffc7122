/*
 * Computes the future value of a principal plus equal monthly deposits at an annual percentage
 * rate under one of seven compounding choices, and shows the interest earned, maturity value,
 * total deposited and APY. onCreate loads the layout and calls fillInterestCalculor, which finds
 * the views, restores the last compounding choice from shared preferences and wires four buttons.
 * The calc handler does the math, fills the result views, builds the email body in myBodyText and
 * saves the chosen compounding. The email button sends that body with a CSV built by formulateCsv.
 * The two static deposit helpers are also called by InterestTable, so both screens share their
 * results.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class InterestCalculator extends AppCompatActivity {

	private EditText interestRateInput;
	private EditText principleInput;
	private EditText monthlyDepositInput;
	private EditText periodInput;
	private Spinner mCompoundingSpinner;
	/**
	 * The activity itself, kept as a field so the anonymous click listeners can pass it where a
	 * Context is needed; inside them "this" is the listener.
	 */
	Context myApp = this;
	/**
	 * Email body from the last calc click that got through its try block; stays unset until then.
	 */
	private String myBodyText;

	private static final int ADVANCED_ID = 0;
	/**
	 * Order matters: index 2, "Monthly", is the fallback selection, and these exact strings are
	 * matched case-insensitively in the math and stored in preferences.
	 */
	private String[] mCompoundingMethods = { "Daily", "Weekly", "Monthly", "Quarterly", "Semiannually", "Annually", "No Compound" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Util.setTheme(this, true);
		this.setTitle("Compound Interest Calculator");
		this.setContentView(R.layout.interest_calculator);
		// Keeps the keyboard closed when the screen opens, so it does not cover the inputs.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		fillInterestCalculor();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Util.fillInputs(myApp, false);
	}

    private void fillInterestCalculor() {
		final LinearLayout myResults = (LinearLayout) this.findViewById(R.id.results);
		final Button calc = (Button) this.findViewById(R.id.calc);
		Button reset = (Button) this.findViewById(R.id.reset);
        Button interestTable = (Button) this.findViewById(R.id.interestTable);
		Button email = (Button) this.findViewById(R.id.email);

		principleInput = (EditText) this.findViewById(R.id.principleInput);
		monthlyDepositInput = (EditText) this.findViewById(R.id.monthlyDepositInput);
		periodInput = (EditText) this.findViewById(R.id.periodInput);
		interestRateInput = (EditText) this.findViewById(R.id.interestRateInput);

        principleInput.addTextChangedListener(Util.tw);
        monthlyDepositInput.addTextChangedListener(Util.tw);

		final TextView interestAmountResult   = (TextView) this.findViewById(R.id.interestAmountResult);
		final TextView totalResult = (TextView) this.findViewById(R.id.totalResult);
		final TextView apyResult = (TextView) this.findViewById(R.id.apyResult);
		final TextView totalAmountTextRow = (TextView) this.findViewById(R.id.totalPrincipalResult);

		ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, mCompoundingMethods);        
		frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCompoundingSpinner = (Spinner)findViewById(R.id.paymentSpinner);
		mCompoundingSpinner.setAdapter(frequencyAdapter);

		final SharedPreferences mySettings = this.getSharedPreferences(
				"scentific_calculator", MODE_PRIVATE);
		// Restores the compounding saved by the last calc; with nothing saved, or a saved name not
		// in the list (indexOf gives -1), the spinner falls back to position 2, Monthly.
		String previousPaymentUsed = mySettings.getString("Compounding", "Monthly");
		int position = new ArrayList<String>(Arrays.asList(mCompoundingMethods))
				.indexOf(previousPaymentUsed);
		if (position == -1) {
			position = 2;
		}
		mCompoundingSpinner.setSelection(position);

        calc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(principleInput.getApplicationWindowToken(), 0);
				imm.hideSoftInputFromWindow(monthlyDepositInput.getApplicationWindowToken(), 0);
				imm.hideSoftInputFromWindow(periodInput.getApplicationWindowToken(), 0);
				imm.hideSoftInputFromWindow(
						interestRateInput.getApplicationWindowToken(), 0);
				// The results panel is shown before parsing, so it stays visible even when the try
				// block below fails.
				myResults.setVisibility(View.VISIBLE);
				String compoundingType = mCompoundingSpinner.getSelectedItem().toString();
				double P = 0; // Principal
				double M = 0; // Monthly 
				double period = 0; // Time length in months
				double r = 0; // Annual Percentage Rate
				double i = 0; // Interest rate per compounding period
				try {
					P = Util.convertStrToDouble(principleInput.getText().toString());
					M = Util.convertStrToDouble(monthlyDepositInput.getText().toString());
					period = Util.convertStrToDouble(periodInput.getText().toString());
					r = Util.convertStrToDouble(interestRateInput.getText().toString());
					// Monthly rate used by the default path: r = 12 gives i = 0.01. Every branch
					// below except No Compound replaces it with its own per-period rate.
					i = r / 12 / 100;

					// Principal grows for the full, possibly fractional, period. Example: P =
					// 1000, i = 0.01, period = 2 gives 1020.10, and adding deposits of M = 100
					// (203.01) gives 1223.11.
					double monthlyTotal = P * Math.pow((1 + i), period);
					// Deposits count only whole months: a period of 2.5 gives 2 deposits, while
					// the principal still compounds for 2.5 months.
					int wholeMonths = (int) period;
					double maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 12, wholeMonths);
					// Effective yearly yield: r = 12 gives (1.01^12 - 1) * 100, about 12.6825.
					double APY = (Math.pow((1 + i), 12) - 1) * 100;
					if ("Daily".equalsIgnoreCase(compoundingType)) {
						i = r / 365 / 100;
						// Months are turned into years and then into days: 6 months gives 182.5
						// daily periods.
						monthlyTotal = P * Math.pow((1 + i), (period / 12) * 365);
						maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 365, wholeMonths);
						APY = (Math.pow((1 + i), 365) - 1) * 100;
					}
					if ("Weekly".equalsIgnoreCase(compoundingType)) {
						i = r / 52 / 100;
						monthlyTotal = P * Math.pow((1 + i), (period / 12) * 52);
						maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 52, wholeMonths);
						APY = (Math.pow((1 + i), 52) - 1) * 100;
					}
					if ("Quarterly".equalsIgnoreCase(compoundingType)) {
						i = r / 4 / 100;
						monthlyTotal = P * Math.pow((1 + i), period / 3);
						maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 4, wholeMonths);
						APY = (Math.pow((1 + i), 4) - 1) * 100;
					}
					if ("Semiannually".equalsIgnoreCase(compoundingType)) {
						i = r / 2 / 100;
						monthlyTotal = P * Math.pow((1 + i), period / 6);
						maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 2, wholeMonths);
						APY = (Math.pow((1 + i), 2) - 1) * 100;
					}
					if ("Annually".equalsIgnoreCase(compoundingType)) {
						i = r / 1 / 100;
						monthlyTotal = P * Math.pow((1 + i), period / 12);
						maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 1, wholeMonths);
						APY = (Math.pow((1 + i), 1) - 1) * 100;
					}
					if ("No Compound".equalsIgnoreCase(compoundingType)) {
						// Simple interest on the principal for period/12 years; i keeps the
						// monthly rate, so the zero-rate check below still works.
						monthlyTotal = P * (1 + (period/12) * r / 100);
						maturityValueTotal = monthlyTotal + calcInstalmentSimpleInterest(M, r, wholeMonths);
						// Without compounding the effective yield equals the nominal rate.
						APY = r;
					}
					maturityValueTotal = Util.Round(maturityValueTotal);
					// Remove the monthly deposit from the maturity value to get the interest earned
					double interest = Util.Round(maturityValueTotal- P - M*wholeMonths);

					// i is zero only when r is zero. The result is then forced to plain deposits,
					// with zero interest and APY.
					if (i == 0) {
						maturityValueTotal = P + M*wholeMonths;
						interest = 0;
						APY = 0;
					}

					interestAmountResult.setText(Util.toCurrency(interest));
					totalResult.setText(Util.toCurrency(maturityValueTotal));
					
					apyResult.setText(Util.digitRound(APY, 4) + "%");

					totalAmountTextRow.setText(Util.toCurrency(P + M * wholeMonths));

					myBodyText = "Principal Amount: " + principleInput.getText().toString() + "\n";
					myBodyText += "Monthly Deposit: " + monthlyDepositInput.getText().toString() + "\n";
					myBodyText += "Period (month): " + periodInput.getText().toString() + "\n";
					myBodyText += "Annual Interest Rate: " + interestRateInput.getText().toString() + "%\n";
					myBodyText += "Compounding: " + compoundingType + "\n";
					myBodyText += "\nBalance will be: \n\n";
					myBodyText += "Total Principal Amount: " + Util.toCurrency(P + M * wholeMonths) + "\n";
					myBodyText += "Interest Amount: " + Util.toCurrency(interest)+ "\n";
					myBodyText += "Maturity Value: " + Util.toCurrency(maturityValueTotal) + "\n";
					myBodyText += "APY: " + apyResult.getText() + "\n";

					// commit writes synchronously, so the next onCreate restores this choice.
					SharedPreferences.Editor editor = mySettings.edit();
					editor.putString("Compounding", compoundingType);
					editor.commit();
					Util.fillInputs(myApp, true);
				} catch (Exception e) {
					return;
				}
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.reset(myApp);
			}
		});

        interestTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // These keys must match the getStringExtra keys read in InterestTable; the raw
                // input strings are passed and parsed there.
                bundle.putString("Compounding",
                            mCompoundingSpinner.getSelectedItem().toString());
                bundle.putString("Principal Amount",
                        principleInput.getText().toString());
                bundle.putString("Monthly Deposit",
                        monthlyDepositInput.getText().toString());
                bundle.putString("Period", periodInput.getText()
                        .toString());
                bundle.putString("Interest Rate",
                        interestRateInput.getText().toString());
                Intent myIntent = new Intent(myApp, InterestTable.class);
                myIntent.putExtras(bundle);
                startActivity(myIntent);
            }
        });

		email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CSV is rebuilt from whatever the inputs hold now, while the body text comes
				// from the last successful calc.
				String csv = formulateCsv(
						principleInput.getText().toString(),
						interestRateInput.getText().toString(),
						periodInput.getText().toString(),
						monthlyDepositInput.getText().toString(),
						mCompoundingSpinner.getSelectedItem().toString()
				);
				Util.sendEmail(myApp,
						"Interest Calculation from Financial Calculators",
						myBodyText,
						csv,
						"compound_interest_table.csv"
				);
			}
		});
	}

	/**
	 * Builds a CSV with the header "Months,Interest,Balance" and one row per month from 1 to the
	 * rounded-up period. It uses the same formulas as the calc handler, with j in place of the
	 * period.
	 */
	private String formulateCsv(String amount, String interestRate,
			String period, String monthlyDeposit, String compoundingType) {
		double P = 0; // Principal
		double M = 0; // Monthly installments
		double months = 0; // Time length or months
		double r = 0; // Annual Percentage Rate
		double i = 0; // Monthly Interest Rate

		P = Util.convertStrToDouble(amount);
		M = Util.convertStrToDouble(monthlyDeposit);
		// An empty period is mapped to "0" before parsing, which yields a header-only CSV.
		months = Util.convertStrToDouble("".equals(period) ? "0" : period);

		// Rounds partial months up: 2.5 gives 3 rows.
		months = (int) (Math.ceil(months));
		r = Util.convertStrToDouble(interestRate);
		i = r / 12 / 100;

		StringBuffer sb = new StringBuffer("Months,Interest,Balance");
		for (int j = 1; j <= months; j++) {
			// Each row recomputes from scratch for j months; rows do not build on the previous
			// row.
			double monthlyTotal = P * Math.pow((1 + i), j);
			double maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 12, j);
			if ("Daily".equalsIgnoreCase(compoundingType)) {
				i = r / 365 / 100;
				monthlyTotal = P * Math.pow((1 + i), (j / 12.0) * 365);
				maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 365, j);
			}
			if ("Weekly".equalsIgnoreCase(compoundingType)) {
				i = r / 52 / 100;
				monthlyTotal = P * Math.pow((1 + i), (j / 12.0) * 52);
				maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 52, j);
			}
			if ("Quarterly".equalsIgnoreCase(compoundingType)) {
				i = r / 4 / 100;
				monthlyTotal = P * Math.pow((1 + i), j / 3.0);
				maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 4, j);
			}
			if ("Semiannually".equalsIgnoreCase(compoundingType)) {
				i = r / 2 / 100;
				monthlyTotal = P * Math.pow((1 + i), j / 6.0);
				maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 2, j);
			}
			if ("Annually".equalsIgnoreCase(compoundingType)) {
				i = r / 1 / 100;
				monthlyTotal = P * Math.pow((1 + i), j / 12.0);
				maturityValueTotal = monthlyTotal + calcInstalmentInterest(M, r, 1, j);
			}
			if ("No Compound".equalsIgnoreCase(compoundingType)) {
				monthlyTotal = P * (1 + (j/12.0) * r / 100);
				maturityValueTotal = monthlyTotal + calcInstalmentSimpleInterest(M, r, j);
			}
			// monthlyTotal is reused to hold the rounded balance, deposits included.
			monthlyTotal = Util.Round(maturityValueTotal);
			// Remove the monthly deposit from the maturity value to get the interest earned
			double interest = Util.Round(monthlyTotal - P - M*j);
			// Each row holds the month number, the cumulative interest and the balance, both
			// rounded to 2 decimals.
			String comData = j + "," + Util.roundDecimal(interest, 2) + "," +  Util.roundDecimal(monthlyTotal, 2) ;
			sb = sb.append("\n" + comData);
		}
		return sb.toString();
	}

    /**
     * Future value of one deposit of M a month for the given months. The first deposit compounds for
     * all the months and the last for one month, at r percent compounded typeNo times a year.
     * Example: M = 100, r = 12, typeNo = 12, months = 2 gives 100 * 1.01^2 + 100 * 1.01 = 203.01.
     * Months of 0 or less return 0.
     */
    public static double calcInstalmentInterest(double M, double r, int typeNo,
			int months){
		double total = 0;
		// Turns the percent into a fraction; the parameter is a local copy, so the caller's r is
		// unchanged.
		r = r/100;
		for (int i = 0; i < months; i++) {
			int monthsLeft = months - i;
			double yearsLeft = monthsLeft/12.0;
			// The exponent is the number of compounding periods left, and it can be fractional.
			// Quarterly (typeNo 4) with one month left gives 4 * (1/12), about 0.333 periods.
			double monthlyTotal = M * Math.pow((1 + r/typeNo), typeNo*yearsLeft);

			total += monthlyTotal;
		}
		return total;
	}

    /**
     * Same deposit schedule with simple interest, where deposit k earns k months at r/12 percent.
     * Example: M = 100, r = 12, months = 2 gives 102 + 101 = 203.
     */
    public static double calcInstalmentSimpleInterest(double M, double r, int months){
		double total = 0;
		// Turns the annual percent into a monthly fraction: 12 becomes 0.01.
		r = r/100/12;
		for (int i = 0; i < months; i++) {
			int monthsLeft = (months - i);
			double monthlyTotal = M  * (1 + monthsLeft* r);

			total += monthlyTotal;
		}
		return total;	
    }

    /**
     * Returns true without adding items, so the menu holds only what the superclass provides.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow, enabled in onCreate, acts as back; other items are not handled
        // here.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

}
