/*
 * Computes the terms and sum of a geometric sequence from three text fields and shows them in a
 * result panel. onCreate wires the views and the Calculate and Reset buttons, then calls
 * Util.fillInputs and runs calculate once, so a result can already be shown when the screen opens.
 * calculate reads the first term, ratio and term count, builds each term in turn, and fills the
 * labels; any exception inside it hides the panel instead. Reset clears the three fields and hides
 * the panel without recalculating.
 */
package com.renrania.calculator;

import android.content.Context;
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

public class SequenceGeometricCalculator extends AppCompatActivity{

	/**
	 * Read afresh on every calculate call; the ratio field is bound to the view with id
	 * commonDifference.
	 */
	EditText etFirstNumber, etCommonRatio, etNumbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setContentView(R.layout.sequence_geometric_calculator);
		setTitle("Geometric Sequence Calculator");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView formula = findViewById(R.id.formula);
		formula.setText(Html.fromHtml(getString(R.string.geometric_sequence_formula)));

		etFirstNumber = findViewById(R.id.firstNumber);
		etCommonRatio = findViewById(R.id.commonDifference);
		etNumbers = findViewById(R.id.numbers);

		Button calc = findViewById(R.id.calc);
		Button reset = findViewById(R.id.reset);

		calc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hide Keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				calculate();
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hide Keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				etFirstNumber.setText(null);
				etCommonRatio.setText(null);
				etNumbers.setText(null);

				LinearLayout linearLayout = findViewById(R.id.resultLayout);
				linearLayout.setVisibility(View.GONE);
			}
		});

		// Runs before the initial calculate; calculate calls the same helper again with true, but
		// only after a result has been shown.
		Util.fillInputs(this, false);
		calculate();
	}

	public void calculate() {
		double firstNumber = Util.convertStrToDouble(etFirstNumber.getText().toString());
		double commonRatio = Util.convertStrToDouble(etCommonRatio.getText().toString());
		int numbers = Util.parseToIntWithZero(etNumbers.getText().toString());

		ArrayList<String> nsList = new ArrayList<String>();
		double sum = 0;
		try {
			// Term n is a·r^(n−1), so n starts at 1: first 2, ratio 3 and count 4 give 2, 6, 18,
			// 54 with sum 80. The sum adds the unformatted doubles, so formatting of the listed
			// terms does not change it.
			for (int n = 1; n <= numbers; n++) {
				double ns = firstNumber * Math.pow(commonRatio,n - 1);
				sum = sum + ns;
				nsList.add(Util.formatNumber(ns));
			}

			TextView nthValueLabel = findViewById(R.id.nthValueLabel);
			TextView nthValue = findViewById(R.id.nthValue);
			TextView valueSum = findViewById(R.id.valueSum);
			TextView sequence = findViewById(R.id.sequence);
			// The suffix comes from the decimal text of the count: 21 gives st, 11 gives th
			// because the endsWith("11") test excludes it, 112 gives th, and 3 gives rd.
			String nthValueString = numbers + "<sup>th</sup> number: ";
			if (("" + numbers).endsWith("1") && !("" + numbers).endsWith("11")) {
				nthValueString = numbers + "<sup>st</sup> number: ";
			}
			else if (("" + numbers).endsWith("2") && !("" + numbers).endsWith("12")) {
				nthValueString = numbers + "<sup>nd</sup> number: ";
			}
			else if (("" + numbers).endsWith("3") && !("" + numbers).endsWith("13")) {
				nthValueString = numbers + "<sup>rd</sup> number: ";
			}
			// With 0 or fewer terms the list is empty and this get throws. The catch below then
			// hides the result panel.
			nthValue.setText(nsList.get(numbers - 1));
			nthValueLabel.setText(Html.fromHtml(nthValueString));
			valueSum.setText(Util.formatNumber(sum));
			// ArrayList.toString renders the formatted terms as [2, 6, 18, 54].
			sequence.setText(nsList.toString());

			LinearLayout linearLayout = findViewById(R.id.resultLayout);
			linearLayout.setVisibility(View.VISIBLE);

			Util.fillInputs(this, true);
		} catch (Exception e) {
			e.printStackTrace();
			findViewById(R.id.resultLayout).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar up arrow behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
