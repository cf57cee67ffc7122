/*
 * Builds the first n Fibonacci numbers starting from 0, 1 and shows the nth one, their sum and the
 * whole list, recomputing on every edit of the single input. onCreate shows the formula, attaches
 * the watcher, calls Util.fillInputs with false and runs calculate once. calculate calls
 * Util.fillInputs with true only after a successful result, and it hides the result area on any
 * exception.
 */
package com.renrania.calculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SequenceFibonacciCalculator extends AppCompatActivity {

	EditText etNumbers;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setContentView(R.layout.sequence_fibonacci_calculator);
		setTitle("Fibonacci Sequence Calculator");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView formula = (TextView) findViewById(R.id.formula);
		formula.setText(Html.fromHtml(getString(R.string.fibonacci_sequence_formula)));

		etNumbers = (EditText) findViewById(R.id.numbers);

		TextWatcher tw = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, including deletions that leave the field empty.
				calculate();
			}
		};

		etNumbers.addTextChangedListener(tw);

		Util.fillInputs(this, false);
		calculate();
	}

	public void calculate() {
		int iNumbers = Util.parseToIntWithZero(etNumbers.getText().toString());
		List<Long> fibonacciSequence = new ArrayList<Long>();
		// The terms and the sum are longs, which hold them up to n = 91.
		long sumValues = 0;
		
		try {
			
			// n = 1 and n = 2 are set directly because the loop needs two seed terms; n = 1 leaves
			// the sum at 0.
			if (iNumbers==1){
				fibonacciSequence.add(0L);
			}
			
			if (iNumbers==2){
				fibonacciSequence.add(0L);
				fibonacciSequence.add(1L);
				sumValues = 1;
			}
			
			if (iNumbers > 2) {
				fibonacciSequence.add(0L);
				fibonacciSequence.add(1L);
				sumValues = 1;

				// Each new term adds the two before it, and the sum grows with it: n = 5 gives 0,
				// 1, 1, 2, 3 with sum 7.
				for (int i = 2; i < iNumbers; i++) {
					long lastNumber = fibonacciSequence.get(i - 1) + fibonacciSequence.get(i - 2);
					sumValues += lastNumber;
					fibonacciSequence.add(lastNumber);
				}
			}
			
			TextView tvNthValueLabel = (TextView) findViewById(R.id.nthValueLabel);
			TextView tvNthValue = (TextView) findViewById(R.id.nthValue);
			TextView tvSumValue = (TextView) findViewById(R.id.valueSum);
			TextView tvSequence = (TextView) findViewById(R.id.sequence);

			String text = iNumbers + "<sup>th</sup> number: ";

			// 11, 12 and 13 take "th" like the other teens
			String sNumbers = "" + iNumbers;
			// Uses the same last-two-digit test as the suffix rules, giving 11th, 12th and 13th
			// but 21st, 22nd and 23rd.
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
			tvNthValue.setText(Util.formatNumber(fibonacciSequence.get(iNumbers - 1).longValue()));
			tvNthValueLabel.setText(Html.fromHtml(text));
			tvSumValue.setText(Util.formatNumber(sumValues));

			// Printed as [0, 1, 1, 2, 3] by List.toString, without the number formatting used for
			// the nth term and the sum.
			tvSequence.setText(fibonacciSequence.toString());

			((LinearLayout) findViewById(R.id.resultLayout)).setVisibility(View.VISIBLE);

			Util.fillInputs(this, true);
		} catch (Exception e) {
			e.printStackTrace();
			((LinearLayout) findViewById(R.id.resultLayout)).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow acts like Back; other items go to the default handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
