package com.renrania.calculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a whole number typed in the chosen base (HEX, DEC, OCT or BIN) in all four bases. Negative
 * numbers keep their sign, e.g. -10 gives -A, -12 and -1010.
 */
public class ProgrammerCalculator extends AppCompatActivity {

	// Spinner positions match the radixes.
	private String[] bases = { "HEX", "DEC", "OCT", "BIN" };
	private int[] radixes = { 16, 10, 8, 2 };

	Spinner spinner;
	EditText etInput;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setContentView(R.layout.programmer_calculator);
		setTitle("Programmer Calculator");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, bases);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner = (Spinner) findViewById(R.id.baseSpinner);
		spinner.setAdapter(adapter);
		spinner.setSelection(1);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				calculate();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		etInput = (EditText) findViewById(R.id.input);
		etInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				calculate();
			}
		});

		calculate();
	}

	public void calculate() {
		LinearLayout resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
		long value;
		try {
			value = Long.parseLong(etInput.getText().toString().trim(), radixes[spinner.getSelectedItemPosition()]);
		} catch (NumberFormatException e) {
			// Empty text, a digit outside the base or a number too large shows no result.
			resultLayout.setVisibility(View.GONE);
			return;
		}
		((TextView) findViewById(R.id.hexResult)).setText(Long.toString(value, 16).toUpperCase());
		((TextView) findViewById(R.id.decResult)).setText(Long.toString(value, 10));
		((TextView) findViewById(R.id.octResult)).setText(Long.toString(value, 8));
		((TextView) findViewById(R.id.binResult)).setText(Long.toString(value, 2));
		resultLayout.setVisibility(View.VISIBLE);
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
