/*
 * Runs three independent percentage calculators on one screen: a percentage of an amount, one
 * value as a percentage of another, and the percentage change between two values. fillCalculor
 * gives each pair of inputs one shared TextWatcher, so every edit in either field reruns that
 * section's calculate method. That method reads both fields, writes a label and a formatted
 * result, and makes the section's result layout visible. Each section's reset button hides the
 * keyboard, clears both fields and hides that result layout. onCreate must inflate the layout
 * before fillCalculor runs, because fillCalculor looks up every view by id.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PercentageCalculator extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);

		setTitle("Percentage Calculator");
		setContentView(R.layout.percentage_calculator);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Keeps the soft keyboard closed when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// This call must follow setContentView, because findViewById returns views only from the
		// inflated layout.
		this.fillCalculor();
	}

	/**
	 * The view fields come in three groups, one per section, and fillCalculor assigns them. They
	 * stay null until it runs, so the calculate methods depend on that order.
	 */
	EditText xAmountInput;
	EditText yPercentInput;
	LinearLayout valueResultLayout;
	TextView percentValueResult;
	TextView valueResultLabel;
	EditText xValueInput;
	EditText yValueInput;
	LinearLayout percentResultLayout;
	TextView percentResultLabel;
	TextView percentResult;
	EditText xInput;
	EditText yInput;
	LinearLayout changeResultLayout;
	TextView changeResultLabel;
	TextView changeResult;

	private void fillCalculor() {
		this.valueResultLayout = (LinearLayout) findViewById(R.id.valueResultLayout);
		this.xAmountInput = (EditText) findViewById(R.id.xAmountInput);

		this.yPercentInput = (EditText) findViewById(R.id.yPercentInput);
		// A single watcher serves both fields. It reacts in onTextChanged and reads both fields'
		// current text rather than the changed sequence, so it makes no difference which field the
		// user edited.
		TextWatcher textWatcher1 = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				valueCalculate();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		this.xAmountInput.addTextChangedListener(textWatcher1);
		this.yPercentInput.addTextChangedListener(textWatcher1);
		this.xAmountInput.addTextChangedListener(Util.tw);
		this.valueResultLabel = (TextView) findViewById(R.id.valueResultLabel);
		this.percentValueResult = (TextView) findViewById(R.id.percentValueResult);

		Button reset = (Button) findViewById(R.id.reset);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(xAmountInput.getApplicationWindowToken(), 0);
				imm.hideSoftInputFromWindow(yPercentInput.getApplicationWindowToken(), 0);
				// Each setText call here fires the watcher. After the first call, only the amount
				// is empty, so valueCalculate shows a result for an amount of 0. After the second,
				// both fields are empty and it returns early. The hide on the next lines must
				// therefore come after both clears, or the layout would show again.
				xAmountInput.setText("");
				yPercentInput.setText("");
				valueResultLayout.setVisibility(View.INVISIBLE);
			}
		});

		this.percentResultLayout = (LinearLayout) findViewById(R.id.percentResultLayout);
		this.xValueInput = (EditText) findViewById(R.id.xValueInput);
		this.yValueInput = (EditText) findViewById(R.id.yValueInput);
		TextWatcher textWatcher2 = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				percentCalculate();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		this.xValueInput.addTextChangedListener(textWatcher2);
		this.yValueInput.addTextChangedListener(textWatcher2);
		this.xValueInput.addTextChangedListener(Util.tw);
		this.yValueInput.addTextChangedListener(Util.tw);
		this.percentResultLabel = (TextView) findViewById(R.id.percentResultLabel);
		this.percentResult = (TextView) findViewById(R.id.percentResult);

		Button percentReset = (Button) findViewById(R.id.percentReset);
		percentReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(xValueInput.getApplicationWindowToken(), 0);
				imm.hideSoftInputFromWindow(yValueInput.getApplicationWindowToken(), 0);
				// percentCalculate returns as soon as either field is empty, so clearing these
				// fields does not show a result before the layout is hidden.
				xValueInput.setText("");
				yValueInput.setText("");
				percentResultLayout.setVisibility(View.INVISIBLE);
			}
		});

		this.changeResultLayout = (LinearLayout) findViewById(R.id.changeResultLayout);
		this.xInput = (EditText) findViewById(R.id.xInput);
		this.yInput = (EditText) findViewById(R.id.yInput);
		TextWatcher textWatcher3 = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changeCalculate();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		this.xInput.addTextChangedListener(textWatcher3);
		this.yInput.addTextChangedListener(textWatcher3);
		this.xInput.addTextChangedListener(Util.tw);
		this.yInput.addTextChangedListener(Util.tw);
		this.changeResultLabel = (TextView) findViewById(R.id.changeResultLabel);
		this.changeResult = (TextView) findViewById(R.id.changeResult);

		Button changeReset = (Button) findViewById(R.id.changeReset);
		changeReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(xInput.getApplicationWindowToken(), 0);
				imm.hideSoftInputFromWindow(yInput.getApplicationWindowToken(), 0);
				xInput.setText("");
				yInput.setText("");
				changeResultLayout.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void valueCalculate() {
		// This returns only when both fields are empty. If just one is empty, it is read as 0. For
		// example, amount 200 with an empty percent gives the label "0% of 200 is:".
		if ((this.xAmountInput.getText().toString().equals("")) && (this.yPercentInput.getText().toString().equals(""))) {
			return;
		}
		// If parsing or formatting throws, the catch does nothing. The previous label and result
		// stay on screen.
		try {
			String num1 = this.xAmountInput.getText().toString();
			String num2 = this.yPercentInput.getText().toString();
			if ("".equals(num1)) {
				num1 = "0";
			}
			if ("".equals(num2)) {
				num2 = "0";
			}
			// The result is amount × percent / 100. For example, 200 and 15 give 200 × 0.15 = 30,
			// which is formatted by Util.toCurrency.
			double result = Util.convertStrToDouble(num1) * (Util.convertStrToDouble(num2) / 100);
			this.valueResultLabel.setText(num2 + "% of " + num1 + " is:  ");
			this.percentValueResult.setText(Util.toCurrency(result));
			this.valueResultLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	private void percentCalculate() {
		// Unlike valueCalculate, this requires both fields to be filled before computing.
		if ((this.xValueInput.getText().toString().equals("")) || (this.yValueInput.getText().toString().equals(""))) {
			return;
		}
		try {
			String num1 = this.xValueInput.getText().toString();
			String num2 = this.yValueInput.getText().toString();
			if ("".equals(num1)) {
				num1 = "0";
			}
			if ("".equals(num2)) {
				num2 = "0";
			}
			// The result is x / y × 100. For example, 30 of 200 gives 0.15 × 100 = 15, shown with
			// a trailing "%".
			double result = Util.convertStrToDouble(num1) / Util.convertStrToDouble(num2) * 100;
			this.percentResultLabel.setText(num1 + " of " + num2 + " is:  ");
			this.percentResult.setText(Util.toCurrency(result) + "%");
			this.percentResultLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	private void changeCalculate() {
		// Both the starting and the ending value must be present.
		if ((this.xInput.getText().toString().equals("")) || (this.yInput.getText().toString().equals(""))) {
			return;
		}
		try {
			String num1 = this.xInput.getText().toString();
			String num2 = this.yInput.getText().toString();
			if ("".equals(num1)) {
				num1 = "0";
			}
			if ("".equals(num2)) {
				num2 = "0";
			}
			// The result is (to − from) / from × 100. For example, 80 to 100 gives 20 / 80 × 100 =
			// 25. Going from 100 to 80 gives −20, a negative change.
			double result = (Util.convertStrToDouble(num2) - Util.convertStrToDouble(num1)) / Util.convertStrToDouble(num1) * 100;
			this.changeResultLabel.setText("From " + num1 + " to " + num2 + " change is:  ");
			this.changeResult.setText(Util.toCurrency(result) + "%");
			this.changeResultLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Makes the action-bar up arrow, enabled in onCreate, behave the same as the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
