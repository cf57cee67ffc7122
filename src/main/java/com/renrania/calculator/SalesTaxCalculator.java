/*
 * Works out the total, the tax and the amount saved or added when a price gets a percent discount
 * or increase plus sales tax, updating results as the user types. fillCalculor binds every view
 * and listener, and the reset button re-inflates the layout and calls it again so the fresh views
 * get fresh bindings. One TextWatcher on all three inputs calls calculate, which writes the result
 * views and rebuilds myBodyText, the text the email button sends. The discount and increase radio
 * buttons clear the inputs and switch the percent label.
 */
package com.renrania.calculator;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SalesTaxCalculator extends AppCompatActivity {

	/**
	 * The activity itself, kept as the Context handed to Util.sendEmail from inside the click
	 * listener.
	 */
	Context myApp;
	EditText priceInput;
	EditText taxInput;
	EditText percentOffInput;
	TextView youPaidResult;
	TextView youSaveResult;
	TextView taxResult;
	TextView youSaveLabel;
	LinearLayout resultLayout;

	RadioButton rbDiscount;
	RadioButton rbIncrease;

	/**
	 * Email body from the last calculation that reached its text-building step; it stays null
	 * until then.
	 */
	private String myBodyText;

	public SalesTaxCalculator() {
		myApp = this;
	}

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Util.setTheme(this, true);
		setTitle("Discount and Tax Calculator");
		setContentView(R.layout.sales_tax_calculator);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		fillCalculor();
	}

	/**
	 * Must run after setContentView, since every findViewById here looks in the current layout.
	 */
	private void fillCalculor() {
		resultLayout = (LinearLayout) findViewById(R.id.results);
		Button mRestart = (Button) findViewById(R.id.reset);
		Button mEmail = (Button) findViewById(R.id.email);
		TextView percentage = (TextView) findViewById(R.id.percentOff);
		priceInput = (EditText) findViewById(R.id.priceInput);
		priceInput.addTextChangedListener(Util.tw);
		taxInput = (EditText) findViewById(R.id.taxInput);
		percentOffInput = (EditText) findViewById(R.id.percentOffInput);
		youPaidResult = (TextView) findViewById(R.id.youPaidResult);
		youSaveResult = (TextView) findViewById(R.id.youSaveResult);
		taxResult = (TextView) findViewById(R.id.taxResult);
		youSaveLabel = (TextView) findViewById(R.id.yourSave);

		rbDiscount = (RadioButton) findViewById(R.id.rbDiscount);
		rbIncrease = (RadioButton) findViewById(R.id.rbIncrease);

		rbDiscount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the price first means the watcher's calculate calls, fired by the next
				// two clears, return at once on the empty price.
				priceInput.setText(null);
				taxInput.setText(null);
				percentOffInput.setText(null);
				resultLayout.setVisibility(View.GONE);
				percentage.setText("Percent off (%) ");
			}
		});

		rbIncrease.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				priceInput.setText(null);
				taxInput.setText(null);
				percentOffInput.setText(null);
				resultLayout.setVisibility(View.GONE);
				percentage.setText("Percent up (%) ");
			}
		});

		TextWatcher tw = new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				calculate();
			}
		};

		// Any edit in the three fields recomputes the results, so the screen has no calculate
		// button.
		priceInput.addTextChangedListener(tw);
		taxInput.addTextChangedListener(tw);
		percentOffInput.addTextChangedListener(tw);

		mRestart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(priceInput.getApplicationWindowToken(), 0);
				imm.hideSoftInputFromWindow(taxInput.getApplicationWindowToken(), 0);
				// Reset inflates the layout again and rebinds every field and listener.
				setContentView(R.layout.sales_tax_calculator);
				fillCalculor();
			}
		});

		mEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.sendEmail(myApp, "Sales Calculation from Financial Calculators", myBodyText, null, null);
			}
		});
	}

	private void calculate() {
		// With no price nothing is computed, and the previous results stay visible.
		if (priceInput.getText().toString().equals("")) {
			return;
		}

		String taxRate = taxInput.getText().toString();

		// An empty tax or percent counts as 0, so a price alone gives a total equal to the price.
		if (taxRate == null || taxRate.equals("")) {
			taxRate = "0";
		}

		String percentOff = percentOffInput.getText().toString();

		if (percentOff == null || percentOff.equals("")) {
			percentOff = "0";
		}

		// The result area is shown before parsing, so it stays visible even if a conversion below
		// throws and the empty catch swallows the exception.
		resultLayout.setVisibility(View.VISIBLE);

		try {
			double price = Util.convertStrToDouble(priceInput.getText().toString());

			double dTaxRate = Util.convertStrToDouble(taxRate);

			double dPercentOff = Util.convertStrToDouble(percentOff);

			// Only the discount is capped, which keeps the discounted price from going below zero;
			// an increase of 150% is used as given.
			if (dPercentOff > 100 && rbDiscount.isChecked()) {
				dPercentOff = 100;
			}

			dPercentOff = dPercentOff / 100;

			// In discount mode, price 100 with 20% off and 8% tax gives youPay 80, a total of
			// 86.40, tax of 6.40 and savings of 21.60, which is the discount plus the tax it would
			// have carried.
			double youPay = (1 - dPercentOff) * price;

			double dYouPaid = youPay * ((dTaxRate / 100) + 1);

			double savedMoney = price * dPercentOff * ((dTaxRate / 100) + 1);

			double tax = youPay * dTaxRate / 100;

			youSaveLabel.setText("Savings: ");

			// Increase mode overrides the total and the tax but keeps savedMoney. The same inputs
			// give a total of 129.60, tax of 9.60 and 21.60 more to pay, which is 129.60 minus
			// 108.
			if (!rbDiscount.isChecked()) {
				dYouPaid = price * (dPercentOff + 1) * ((dTaxRate / 100) + 1);
				tax = price * (dPercentOff + 1) * dTaxRate / 100;
				youSaveLabel.setText("More to pay: ");
			}

			youPaidResult.setText(Util.toCurrency(dYouPaid));
			youSaveResult.setText(Util.toCurrency(savedMoney));
			taxResult.setText(Util.toCurrency(tax));
			// The body repeats the raw input text rather than the parsed numbers, and it is
			// rebuilt from scratch on each calculation.
			myBodyText = "Price: " + priceInput.getText().toString() + "\n";

			if (rbDiscount.isChecked()) {
				myBodyText += "Percentage off: " + percentOffInput.getText().toString() + "%\n";
			} else {
				myBodyText += "Percentage Up: " + percentOffInput.getText().toString() + "%\n";
			}

			myBodyText += "Sales Tax: " + taxInput.getText().toString() + "%\n";
			myBodyText += "\nCalculation Result: \n\n";
			myBodyText += "Tax: " + Util.toCurrency(tax) + "\n";
			if (rbDiscount.isChecked()) {
				myBodyText += "Savings: " + Util.toCurrency(savedMoney) + "\n";
			} else {
				myBodyText += "More to pay: " + Util.toCurrency(savedMoney) + "\n";
			}
			myBodyText += "Total Payment: " + Util.toCurrency(dYouPaid) + "\n";
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
