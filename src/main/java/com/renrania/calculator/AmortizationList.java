/*
 * Builds an amortization schedule from values passed in the launching Intent and shows it as a
 * list. fillScheduleData reads the loan amount, rate, term in months, payment and compounding
 * mode, then steps the balance down one row per month, or per year for yearly compounding. Each
 * row is a map of formatted strings keyed no, amount, interest, principal and balance, which
 * onCreate binds to the row layout's five text views through the adapter.
 */
package com.renrania.calculator;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmortizationList extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Amortization Schedule");

		setContentView(R.layout.amortization_list);

		// Rows are built once, before the adapter, so the list shows a fixed snapshot of the
		// Intent values.
		List<Map<String, String>> dataItems = fillScheduleData();

		// create the adapter from the schedule rows and the row layout
		ColorAlternatvieAdapter aa = new ColorAlternatvieAdapter(this, dataItems, R.layout.amortization_list_row,
				new String[] { "no", "amount", "interest", "principal", "balance" },
				new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 } );

		ListView listView = findViewById(R.id.listview);
		listView.setAdapter(aa);
	}

	private List<Map<String, String>> fillScheduleData() {
		final String loanAmount = getIntent().getStringExtra("Loan Amount");
		final String interestRate = getIntent().getStringExtra("Interest Rate");
		// A missing period defaults to 0, so either loop runs zero times and the list is empty.
		final int loanTerm = getIntent().getIntExtra("Loan Period",0);
		String monthlyPayment = getIntent().getStringExtra("Monthly Payment");
		String compounding = getIntent().getStringExtra("Compounding");
		double value = Util.convertStrToDouble(loanAmount);
		final double interest = Util.convertStrToDouble(interestRate);
		double monthly = Util.convertStrToDouble(monthlyPayment);

		List<Map<String,String>> dataItems = new ArrayList<Map<String,String>>();
		// The literal is the receiver, so a null compounding value falls through to the per-month
		// branch.
		if("yearly".equalsIgnoreCase(compounding)) {
			// Loan Period is in months, and leftover months get a last row of their own: 30 months
			// gives 3 yearly rows.
			int yearRows = (loanTerm + 11) / 12;
			// Each full yearly row pays twelve monthly payments.
			monthly = Util.convertStrToDouble(monthlyPayment) * 12;

			for (int row = 1; row <= yearRows; row++) {
				// The last row pays only the months left over, and its interest is for them alone.
				int months = Math.min(12, loanTerm - (row - 1) * 12);
				// For 30 months, row 3 gets min(12, 30 - 24) = 6 months, so it pays six payments
				// instead of twelve.
				if (months < 12) {
					monthly = Util.convertStrToDouble(monthlyPayment) * months;
				}
				HashMap<String, String> rowItem = new HashMap<String, String>();
				rowItem.put("no", "" + row);
				String amount = Util.toCurrency(monthly);
				rowItem.put("amount", amount);
				// Interest is prorated by months covered: 10000 at 6% over 12 months gives 10000 *
				// 6 / 100 * 12 / 12 = 600.
				double iMonthly = value * interest / 100 * months / 12;
				if("monthly".equalsIgnoreCase(compounding)){
					iMonthly = iMonthly / 12;
				}
				String interestAmount = Util.toCurrency(iMonthly);
				rowItem.put("interest", interestAmount);
				double principalAmount = monthly - iMonthly;
				String principal = Util.toCurrency(principalAmount);
				rowItem.put("principal", principal);
				value = value - (principalAmount);
				// The last row, or an overpaid balance, is forced to zero so the schedule ends at
				// exactly nothing.
				if(row == yearRows || (value <= 0.0)) {
					value = 0d;
				}
				String finalVal = Util.toCurrency(value);
				rowItem.put("balance", finalVal);
				dataItems.add(rowItem);
				// A balance that rounds to zero, such as 0.4, ends the schedule early even if
				// months remain.
				if(Math.round(value) <= 0){
					break;
				}
			}
		} else {
			for (int month = 1; month <= loanTerm; month++) {
				HashMap<String, String> rowItem = new HashMap<String, String>();
				rowItem.put("no", "" + month);
				String amount = Util.toCurrency(monthly);
				rowItem.put("amount", amount);
				// Unless the mode is "monthly", the whole rate is charged on each row without
				// division by 12.
				double iMonthly = value * interest / 100;
				if("monthly".equalsIgnoreCase(compounding)){
					iMonthly = iMonthly / 12;
				}
				String interestAmount = Util.toCurrency(iMonthly);
				rowItem.put("interest", interestAmount);
				double principalAmount = monthly - iMonthly;
				String principal = Util.toCurrency(principalAmount);
				rowItem.put("principal", principal);
				value = value - (principalAmount);
				if(month == loanTerm || (value <= 0.0)) {
					value = 0d;
				}
				String finalVal = Util.toCurrency(value);
				rowItem.put("balance", finalVal);
				dataItems.add(rowItem);
				if(Math.round(value) <= 0){
					break;
				}
			}
		}

		return dataItems;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is the up arrow enabled in onCreate, handled the same as the back button.
		if(item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
