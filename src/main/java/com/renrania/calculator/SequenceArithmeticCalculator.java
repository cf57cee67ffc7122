/*
 * Lists the first n terms of an arithmetic sequence from a first term and a common difference,
 * together with the nth term and the sum. onCreate shows the formula, binds the inputs and
 * buttons, calls Util.fillInputs with false and runs calculate; after that, calculate runs again
 * only when Calc is tapped. On success calculate fills the result views, shows the result area and
 * calls Util.fillInputs with true. Any exception hides the area instead.
 */
package com.renrania.calculator;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SequenceArithmeticCalculator extends AppCompatActivity {

	/**
	 * First term, common difference and term count, read fresh on each calculate call.
	 */
	EditText etFirstNumber, etCommonDifference, etNumbers;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setContentView(R.layout.sequence_arithmetic_calculator);
		setTitle("Arithmetic Sequence Calculator");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView formula = (TextView) findViewById(R.id.formula);
		formula.setText(Html.fromHtml(getString(R.string.arithmetic_sequence_formula)));

		etFirstNumber = (EditText) findViewById(R.id.firstNumber);
		etCommonDifference = (EditText) findViewById(R.id.commonDifference);
		etNumbers = (EditText) findViewById(R.id.numbers);
		Button btCalc = (Button) findViewById(R.id.calc);
		Button btReset = (Button) findViewById(R.id.reset);

		btCalc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				calculate();

			}
		});

		btReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				etFirstNumber.setText(null);
				etCommonDifference.setText(null);
				etNumbers.setText(null);
				((LinearLayout) findViewById(R.id.resultLayout)).setVisibility(View.GONE);
			}
		});

		Util.fillInputs(this, false);
		calculate();
	}

	public void calculate() {
		double dFirstNumber = Util.convertStrToDouble(etFirstNumber.getText().toString());
		double dCommonDifference = Util.convertStrToDouble(etCommonDifference.getText().toString());
		int iNumbers = Util.parseToIntWithZero(etNumbers.getText().toString());
		List<String> arithmeticSequence = new ArrayList<String>();
		double dSumValues = 0;

		try {

			// Each term comes from the closed form a + (i - 1)d rather than by repeated addition;
			// a = 2, d = 3 and n = 4 give 2, 5, 8, 11 with sum 26.
			for (int i = 1; i <= iNumbers; i++) {
				double dSequenceNumber = dFirstNumber + (i - 1) * dCommonDifference;
				dSumValues += dSequenceNumber;
				arithmeticSequence.add(Util.formatNumber(dSequenceNumber));
			}

			TextView tvNthValueLabel = (TextView) findViewById(R.id.nthValueLabel);
			TextView tvNthValue = (TextView) findViewById(R.id.nthValue);
			TextView tvSumValue = (TextView) findViewById(R.id.valueSum);
			TextView tvSequence = (TextView) findViewById(R.id.sequence);

			// This is the default suffix. The three checks below replace it according to the last
			// digit, and at most one of them can match, since a number has one last digit.
			String text = iNumbers + "<sup>th</sup> number: ";

			// 11, 12 and 13 take "th" like the other teens
			String sNumbers = "" + iNumbers;
			// Testing the last two digits keeps 111 and 212 on th, while 21, 102 and 53 get st, nd
			// and rd.
			boolean isTeen = sNumbers.endsWith("11") || sNumbers.endsWith("12") || sNumbers.endsWith("13");

			if (!isTeen && (iNumbers ==1 || ("" + iNumbers).endsWith("1"))) {
				text = iNumbers + "<sup>st</sup> number: ";
			}

			if (!isTeen && (iNumbers ==2 || ("" + iNumbers).endsWith("2"))) {
				text = iNumbers + "<sup>nd</sup> number: ";
			}

			if (!isTeen && (iNumbers ==3 || ("" + iNumbers).endsWith("3"))) {
				text = iNumbers + "<sup>rd</sup> number: ";
			}

			// If n is 0 or less the list is empty, get(-1) throws, and the catch hides the result
			// area.
			tvNthValue.setText(arithmeticSequence.get(iNumbers - 1));
			tvNthValueLabel.setText(Html.fromHtml(text));
			tvSumValue.setText(Util.formatNumber(dSumValues));

			// List.toString gives the bracketed, comma-separated form of the formatted terms, such
			// as [2, 5, 8, 11].
			tvSequence.setText(arithmeticSequence.toString());

			((LinearLayout) findViewById(R.id.resultLayout)).setVisibility(View.VISIBLE);

			Util.fillInputs(this, true);
		} catch (Exception e) {
			e.printStackTrace();
			((LinearLayout) findViewById(R.id.resultLayout)).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow in the action bar behaves like Back; other items go to the default
		// handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
