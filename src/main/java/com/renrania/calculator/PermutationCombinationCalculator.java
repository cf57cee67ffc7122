/*
 * Computes permutations and combinations of r items chosen from a set of n, and shows both with
 * their factorial formulas. onCreate binds the two inputs and the buttons, then runs calculate
 * once. Calc hides the keyboard and reruns calculate, while Reset clears the inputs and hides the
 * result area. calculate rejects r greater than n with an alert, then fills the formula text views
 * and evaluates perm and comb through the arity Symbols evaluator.
 */
package com.renrania.calculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.javia.arity.Symbols;

public class PermutationCombinationCalculator extends AppCompatActivity {

	/**
	 * Set size n and subset size r inputs, read fresh on every calculate call.
	 */
	EditText etSet, etSubset;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setContentView(R.layout.permutation_combination_calculator);
		setTitle("Permutation and Combination Calculator");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		etSet = (EditText) findViewById(R.id.set);
		etSubset = (EditText) findViewById(R.id.subset);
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
				etSet.setText(null);
				etSubset.setText(null);
				((LinearLayout) findViewById(R.id.resultLayout)).setVisibility(View.GONE);
			}
		});

		// Runs once at start so any text already in the fields produces a result without a tap.
		calculate();
	}

	public void calculate() {
		int n = Util.parseToIntWithZero(etSet.getText().toString());
		int r = Util.parseToIntWithZero(etSubset.getText().toString());

		// This guard runs before any view is touched: with n = 3 and r = 5 the alert shows and the
		// previous results stay as they were.
		if (r > n) {
			new AlertDialog.Builder(this).setTitle("Alert").setMessage("Subset number r should be smaller than set number n.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

			return;
		}

		TextView tvSetValue = (TextView) findViewById(R.id.n);
		TextView tvSubsetValue = (TextView) findViewById(R.id.r);

		tvSetValue.setText(n + "");
		tvSubsetValue.setText(r + "");

		TextView tvPermNumerator = (TextView) findViewById(R.id.numerator);
		TextView tvPermDenominator = (TextView) findViewById(R.id.denominator);

		try {
			// One evaluator serves both expressions. perm(n,r) is n!/(n-r)! and comb(n,r) is
			// n!/(r!(n-r)!), so n = 5 and r = 2 give 20 and 10.
			Symbols symbols = new Symbols();

			tvPermNumerator.setText(n + "!");
			tvPermDenominator.setText("(" + n + " - " + r + ")!");
			TextView p = (TextView) findViewById(R.id.pResult);
			// The expression string is built from the parsed ints, so only digits reach the
			// evaluator between the parentheses.
			p.setText(org.javia.arity.Util.doubleToString(symbols.eval("perm(" + n + "," + r + ")"), 12, 5));

			TextView tvSetValue2 = (TextView) findViewById(R.id.n2);
			TextView tvSubsetValue2 = (TextView) findViewById(R.id.r2);
			tvSetValue2.setText(n + "");
			tvSubsetValue2.setText(r + "");

			TextView tvCombNumerator = (TextView) findViewById(R.id.numerator2);
			TextView tvCombDenominator = (TextView) findViewById(R.id.denominator2);

			tvCombNumerator.setText(n + "!");
			tvCombDenominator.setText(r + "! x (" + n + " - " + r + ")!");

			TextView c = (TextView) findViewById(R.id.cResult);
			c.setText(org.javia.arity.Util.doubleToString(symbols.eval("comb(" + n + "," + r + ")"), 12, 5));

			((LinearLayout) findViewById(R.id.resultLayout)).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// A failed evaluation is only logged. The result area keeps its previous visibility,
			// and some labels may already show the new n and r.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow arrives as android.R.id.home and acts like Back; other items
		// go to the default handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
