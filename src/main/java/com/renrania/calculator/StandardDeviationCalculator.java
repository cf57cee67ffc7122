/*
 * Computes count, sum, mean, variance and standard deviation of comma-separated numbers from one
 * field, as population or sample figures depending on the checked radio button. onCreate binds the
 * views; Calculate hides the keyboard and calls calculate, and Reset clears the field and hides
 * the results panel. calculate makes two passes over the split input, first for the sum and mean,
 * then for the sum of squared differences from that mean. The options menu adds a help action that
 * opens a web page.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StandardDeviationCalculator extends AppCompatActivity {

	EditText etInput;
	RadioButton rdPopulation, rdSample;
	/**
	 * Used both as the menu item id when adding it and as the case that handles it.
	 */
	final int HELP_ID = 1;
	Button toDecimalResetButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this,true);
		setContentView(R.layout.standard_deviation_calculator);
		setTitle("Standard Deviation Calculator");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toDecimalResetButton = (Button) findViewById(R.id.decimal_todecimal_reset_button);
		etInput = (EditText) findViewById(R.id.input);
		rdPopulation = (RadioButton) findViewById(R.id.rdPopulation);
		rdSample = (RadioButton) findViewById(R.id.rdSample);

		Button calc = (Button) findViewById(R.id.calc);
		Button reset = (Button) findViewById(R.id.reset);

		calc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hide Keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				calculate();
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hide Keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				etInput.setText(null);

				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.resultLayout);
				linearLayout.setVisibility(View.GONE);
			}
		});
	}

	public void calculate() {
		// "2, 4, 4, 4, 5, 5, 7, 9" splits into eight entries, each trimmed before conversion; an
		// empty field still yields one entry because split returns the whole string.
		String []data = etInput.getText().toString().split(",");
		int count = data.length;
		double sum = 0;
		for(int n=0;n<data.length;n++) {
			double value = Util.convertStrToDouble(data[n].trim());
			sum = sum + value;
		}
		// For the eight values above the sum is 40, so the mean is 5.
		double mean = sum / count;
		double varianceSum = 0;
		for(int n=0;n<data.length;n++) {
			double value = Util.convertStrToDouble(data[n].trim());
			double difference = value - mean;
			// Squared differences are 9, 1, 1, 1, 0, 0, 4, 16, giving varianceSum 32.
			varianceSum = varianceSum + Math.pow(difference,2);
		}
		TextView varianceLabel  = (TextView) findViewById(R.id.varianceLabel);
		// Set on every call so switching from sample back to population restores this label.
		varianceLabel.setText("Sum of Differences\u00b2 / Count");
		// Population divides by count: 32 / 8 = 4, deviation 2. Sample divides by count − 1: 32 /
		// 7 ≈ 4.571428571, deviation ≈ 2.138.
		double variance = varianceSum / count;
		if(rdSample.isChecked()) {
			variance = varianceSum / (count - 1);
			varianceLabel.setText("Sum of Differences\u00b2 / (Count-1)");
		}
		double standardDeviation = Math.sqrt(variance);

		TextView tvCount = (TextView) findViewById(R.id.count);
		TextView tvSum = (TextView) findViewById(R.id.sum);
		TextView tvMean = (TextView) findViewById(R.id.mean);
		TextView tvVarianceSum = (TextView) findViewById(R.id.varianceSum);
		TextView tvVariance = (TextView) findViewById(R.id.variance);
		TextView tvStandardDeviation = (TextView) findViewById(R.id.standardDeviation);
		tvCount.setText("" + count);
		// The sum is shown as the raw double, while the other figures go through Util.roundDecimal
		// with 9 places.
		tvSum.setText("" + sum);
		tvMean.setText("" + Util.roundDecimal(mean,9));
		tvVarianceSum.setText("" + Util.roundDecimal(varianceSum,9));
		tvVariance.setText("" + Util.roundDecimal(variance,9));
		tvStandardDeviation.setText("" + Util.roundDecimal(standardDeviation,9));

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.resultLayout);
		linearLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = menu.add(0,HELP_ID, 1, "HELP");
		item.setIcon(R.drawable.ic_action_help);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case HELP_ID:
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://help.example/standard-deviation")));
				return true;
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
