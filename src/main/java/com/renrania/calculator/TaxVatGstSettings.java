/*
 * A settings screen for the tax/VAT/GST calculator. It loads ten signed rate strings, a
 * decimal-place count and a minus-percent mode from the "scentific_calculator" preferences in
 * onCreate and writes them all back in onPause. A single shared TextWatcher prefixes "+" on any
 * unsigned entry. The Save button passes a list from the launching intent to
 * TaxVatGstCalculator.save, and the History button opens TaxVatGstHistory. Back and Up both finish
 * the screen with RESULT_OK.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class TaxVatGstSettings extends AppCompatActivity {

	private Spinner spinner;
	/**
	 * Holds the activity itself so the anonymous click listeners can pass it where `this` would
	 * mean the listener.
	 */
	private Context myApp = this;

	private EditText plus1;
	private EditText plus2;
	private EditText plus3;
	private EditText plus4;
	private EditText plus5;

	private EditText minus1;
	private EditText minus2;
	private EditText minus3;
	private EditText minus4;
	private EditText minus5;
	private RadioButton rdSubtractGST;
	private RadioButton rdPercentOff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle(R.string.settings);
		setContentView(R.layout.tax_vat_gst_settings);

		// onPause writes to this same preference file, so every key read here must match the key
		// written there.
		SharedPreferences settings = getSharedPreferences("scentific_calculator", MODE_PRIVATE);

		String[] arr = { "0", "1", "2", "3", "4", "5" };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, arr);
		spinner = (Spinner) findViewById(R.id.spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Each spinner position equals the decimal count it labels ("0" to "5"), so the stored int
		// serves as both; with nothing stored, position 2 (two decimals) is used.
		spinner.setSelection(settings.getInt("tax_vat_gst_decimal", 2));

		plus1 = (EditText) findViewById(R.id.plus1);
		plus2 = (EditText) findViewById(R.id.plus2);
		plus3 = (EditText) findViewById(R.id.plus3);
		plus4 = (EditText) findViewById(R.id.plus4);
		plus5 = (EditText) findViewById(R.id.plus5);

		minus1 = (EditText) findViewById(R.id.minus1);
		minus2 = (EditText) findViewById(R.id.minus2);
		minus3 = (EditText) findViewById(R.id.minus3);
		minus4 = (EditText) findViewById(R.id.minus4);
		minus5 = (EditText) findViewById(R.id.minus5);

		// These defaults apply only until onPause first stores the fields.
		plus1.setText(settings.getString("plus1", "+3"));
		plus2.setText(settings.getString("plus2", "+5"));
		plus3.setText(settings.getString("plus3", "+12"));
		plus4.setText(settings.getString("plus4", "+18"));
		plus5.setText(settings.getString("plus5", "+28"));

		minus1.setText(settings.getString("minus1", "-3"));
		minus2.setText(settings.getString("minus2", "-5"));
		minus3.setText(settings.getString("minus3", "-12"));
		minus4.setText(settings.getString("minus4", "-18"));
		minus5.setText(settings.getString("minus5", "-28"));

		// One watcher is shared by all ten fields. Any non-empty value without a leading sign gets
		// "+" in front, in plus and minus fields alike, so typing "7" into minus1 gives "+7". An
		// empty value is left empty.
		TextWatcher tw = new TextWatcher() {
			boolean mEditing;

			@Override
			public void beforeTextChanged(CharSequence s, final int start, final int count, final int after) {

			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				// s.replace below fires this watcher again on the same Editable; mEditing makes
				// that nested call return at once.
				if (!mEditing) {
					mEditing = true;

					// Prefix a "+" sign when the value has no sign
					if ((!"".equals(s.toString())) && !s.toString().startsWith("-") && !s.toString().startsWith("+")) {
						s.replace(0, s.length(), "+" + s.toString());
					}

					mEditing = false;
				}
			}
		};

		plus1.addTextChangedListener(tw);
		plus2.addTextChangedListener(tw);
		plus3.addTextChangedListener(tw);
		plus4.addTextChangedListener(tw);
		plus5.addTextChangedListener(tw);
		minus1.addTextChangedListener(tw);
		minus2.addTextChangedListener(tw);
		minus3.addTextChangedListener(tw);
		minus4.addTextChangedListener(tw);
		minus5.addTextChangedListener(tw);

		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				// The list passed to save comes from the "myData" extra of the intent that opened
				// this screen, not from the fields here, which are stored only in onPause. If the
				// extra is absent, the result is null.
				Intent intent = TaxVatGstSettings.this.getIntent();
				List<List<String>> resultList = (List<List<String>>) intent.getSerializableExtra("myData");
				TaxVatGstCalculator.save(myApp, resultList);
			}
		});

		Button historyButton = (Button) findViewById(R.id.historyButton);
		historyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(myApp, TaxVatGstHistory.class);
				startActivity(i);

			}
		});

		rdSubtractGST = findViewById(R.id.rdSubtractGST);
		rdPercentOff = findViewById(R.id.rdPercentOff);

		// A stored "GST" in any letter case checks rdSubtractGST; any other stored value checks
		// rdPercentOff.
		String minusPercentMode = settings.getString("MINUS_PERCENT_MODE", "GST");
		if ("GST".equalsIgnoreCase(minusPercentMode)) {
			rdSubtractGST.setChecked(true);
		} else {
			rdPercentOff.setChecked(true);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK with an empty intent and finishes. The method returns false for
		// every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			setResult(android.app.Activity.RESULT_OK, i);
			finish();
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

		//
		// Getting a SharedPreferences
		//
		SharedPreferences settings = getSharedPreferences("scentific_calculator", MODE_PRIVATE);

		//
		// Initialize the SharedPreferences editor
		//
		SharedPreferences.Editor editor = settings.edit();
		// Writes back everything onCreate loaded, so edits persist whenever the screen pauses,
		// including on finish. commit writes synchronously, before the keyboard is hidden.
		editor.putInt("tax_vat_gst_decimal", spinner.getSelectedItemPosition());
		editor.putString("plus1", plus1.getText().toString());
		editor.putString("plus2", plus2.getText().toString());
		editor.putString("plus3", plus3.getText().toString());
		editor.putString("plus4", plus4.getText().toString());
		editor.putString("plus5", plus5.getText().toString());

		editor.putString("minus1", minus1.getText().toString());
		editor.putString("minus2", minus2.getText().toString());
		editor.putString("minus3", minus3.getText().toString());
		editor.putString("minus4", minus4.getText().toString());
		editor.putString("minus5", minus5.getText().toString());

		// Only "GST" or "PERCENT" is ever written, and onCreate reads it back with a
		// case-insensitive check.
		if (rdSubtractGST.isChecked()) {
			editor.putString("MINUS_PERCENT_MODE", "GST");
		} else {
			editor.putString("MINUS_PERCENT_MODE", "PERCENT");
		}

		editor.commit();

		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im.isActive() && getCurrentFocus() != null) {
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up ends the screen with the same RESULT_OK result that back gives in onKeyDown.
		case android.R.id.home:
			Intent i = new Intent();
			setResult(android.app.Activity.RESULT_OK, i);
			finish();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}
}
