/*
 * Builds a month-by-month savings table from the principal, rate, period, monthly deposit and
 * compounding choice passed in the launching Intent, and shows it in a list. onCreate sets theme
 * and layout first because fillTableData looks up the list view in that layout. Each row holds
 * that month's interest, the running interest total and the rounded balance.
 */
package com.renrania.calculator;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CDInterestTable extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		this.setContentView(R.layout.interest_table);

		// enable arrow back on action bar
		ActionBar abar = getSupportActionBar();
		abar.setDisplayHomeAsUpEnabled(true);
		setTitle("Interest Table");
		
		// Must run after setContentView, because fillTableData finds the ListView in the inflated
		// layout.
		fillTableData();
	}
	
	private void fillTableData() {
		String principalAmount = getIntent().getStringExtra("Principal Amount");
		String interestRate = getIntent().getStringExtra("Interest Rate");
		// The period is read as a month count: the loop makes one row per month.
		String period = getIntent().getStringExtra("Period");
		String monthlyDeposit = getIntent().getStringExtra("Monthly Deposit");
		String frequency = getIntent().getStringExtra("Compounding");

		double principalAmount_v = Util.convertStrToDouble(principalAmount);
		double deposit_v= Util.convertStrToDouble(monthlyDeposit);
		// A null or empty period becomes "0" before conversion.
		if(null== period || "".equals(period))
			period="0";
		// A fractional period rounds up, so "2.5" gives 3 rows.
		int terms = (int)Math.ceil(Util.convertStrToDouble(period));
		
		double rate = Util.convertStrToDouble(interestRate);

		double balance = 0;
		double sumInterest = 0;

		List<Map<String, String>> data= new ArrayList<Map<String, String>>();
		for (int i = 1; i <= terms; i++) {
			Map<String, String> row = new HashMap<String, String>();
			// Keeps the previous month's running total so this row's monthly interest is the
			// difference between the two totals.
			double accumInterest = sumInterest;
			double rateDiv = rate / 12 / 100;
			// monthly compounding by default
			balance = principalAmount_v * Math.pow((1 + rateDiv), i) + InterestCalculator.calcInstalmentInterest(deposit_v, rate, 12, i);
			
			if ("Daily".equalsIgnoreCase(frequency)) {
				rateDiv = rate / 365 / 100;
				balance = principalAmount_v * Math.pow((1 + rateDiv), 365 * ((double)i / 12)) + InterestCalculator.calcInstalmentInterest(deposit_v, rate, 365, i);			
			}
			if ("Weekly".equalsIgnoreCase(frequency)) {
				rateDiv = rate / 52 / 100;
				balance = principalAmount_v * Math.pow((1 + rateDiv), 52 * ((double)i / 12)) + InterestCalculator.calcInstalmentInterest(deposit_v, rate, 52, i);			
			}
			
			if ("Quarterly".equalsIgnoreCase(frequency)) {
				rateDiv = rate / 4 / 100;
				// The exponent counts whole quarters from months: i=3 gives 1 quarter, and i=1
				// gives one third of one.
				balance = principalAmount_v * Math.pow((1 + rateDiv), (double)i / 3) + InterestCalculator.calcInstalmentInterest(deposit_v, rate, 4, i);
			}

			if ("Semiannually".equalsIgnoreCase(frequency)) {
				rateDiv = rate / 2 / 100;
				balance = principalAmount_v * Math.pow((1 + rateDiv), (double)i / 6) + InterestCalculator.calcInstalmentInterest(deposit_v, rate, 2, i);
			}
			
			if ("Annually".equalsIgnoreCase(frequency)) {
				rateDiv = rate / 100;
				balance = principalAmount_v * Math.pow((1 + rateDiv), (double)i / 12) + InterestCalculator.calcInstalmentInterest(deposit_v, rate, 1, i);
			}
			
			if ("No Compound".equalsIgnoreCase(frequency)) {
				// Simple interest leaves rateDiv at rate/12/100, so the zero-rate check below
				// still works for this option.
				balance = principalAmount_v * (1+ (double)i / 12 * rate / 100) + InterestCalculator.calcInstalmentSimpleInterest(deposit_v, rate, i);
			}
			
			balance = Util.Round(balance);
			
			double prin = deposit_v * i;
			// Interest is whatever the balance holds beyond the principal and the deposits so far:
			// i months times the deposit.
			sumInterest = Util.Round(balance - principalAmount_v - prin);
			
			// A zero rate skips the formulas' result and shows no interest with balance equal to
			// principal plus deposits.
			if(rateDiv==0){
				sumInterest = 0;
				balance = principalAmount_v + prin;
			}
			
			row.put("months", "" + i);
			// For example, running totals of 10.00 then 20.10 show 10.10 as the second month's
			// interest.
			row.put("monthly interest", Util.toCurrency(sumInterest - accumInterest));
			row.put("interest", Util.toCurrency(sumInterest));
			row.put("balance", Util.toCurrency(balance));

			data.add(row);
		}

		ListView lv = (ListView) this.findViewById(R.id.listview);
		ColorAlternatvieAdapter adapter = new ColorAlternatvieAdapter(this, data, R.layout.interest_table_row,
				new String[] { "months", "monthly interest", "interest", "balance" }, new int[] { R.id.text1,
						R.id.text2, R.id.text3, R.id.text4 });
		lv.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// pressed the back button.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}				
	}
}
