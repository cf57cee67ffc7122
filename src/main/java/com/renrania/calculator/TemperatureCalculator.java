/*
 * Computes heat index and wind chill live on one screen, each from its own temperature input and
 * its own ℉/℃ spinner. Text watchers and spinner listeners call calculate or calculateWindChill on
 * every change. Each method converts its inputs to ℉ (and wind to mph), applies a fixed formula
 * and shows the result in both units, with the selected unit first. The last heat-index
 * temperature unit and wind-speed unit are stored in the "scentific_calculator" preferences and
 * restored when the screen opens.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TemperatureCalculator extends AppCompatActivity {
	EditText temperatureInput;
	EditText relativeHumidityInput;
	EditText wtemperatureInput;
	EditText windSpeedInput;
	TextView heatIndex;
	TextView windChill;
	Spinner mSpinner;
	Spinner mSpinner1;
	Spinner speedUnitSpinner;
	private Context myApp = this;
	/**
	 * Index 1 is treated as Celsius by both calculations. The order of mSpeedUnits must match the
	 * conversion factors in calculateWindChill.
	 */
	private String[] mUnits = { "℉", "℃" };
	private String[] mSpeedUnits = { "mph", "knot", "m/s", "km/h" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setTitle("Heat Index and Wind Chill");
		setContentView(R.layout.temperature);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		fillCalculor();
	}
	

	/**
	 * Restores the saved unit choices, then wires each input and spinner to its calculation.
	 * temperatureId and speedId are positions in mUnits and mSpeedUnits; both default to 0 (℉ and
	 * mph).
	 */
	private void fillCalculor() {
		SharedPreferences settings = myApp.getSharedPreferences("scentific_calculator", MODE_PRIVATE);

		int temperatureId = settings.getInt("temperatureId", 0);
		int speedId = settings.getInt("speedId", 0);

		temperatureInput = (EditText) findViewById(R.id.temperatureInput);
		relativeHumidityInput = (EditText) findViewById(R.id.relativeHumidityInput);
		TextWatcher tw = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				calculate();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		temperatureInput.addTextChangedListener(tw);
		relativeHumidityInput.addTextChangedListener(tw);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, mUnits);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner = (Spinner) findViewById(R.id.unitSpinner);
		mSpinner.setAdapter(adapter);
		mSpinner.setSelection(temperatureId);
		// Spinners report their initial selection too. Each calculation returns early while either
		// of its inputs is empty, so that first call leaves the results blank.
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				calculate();
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});

		heatIndex = (TextView) findViewById(R.id.heatIndexResult);
		mSpinner1 = (Spinner) findViewById(R.id.unitSpinner1);
		mSpinner1.setAdapter(adapter);
		// The wind-chill spinner is restored from temperatureId as well, but only calculate stores
		// that key, so a unit chosen here is not remembered.
		mSpinner1.setSelection(temperatureId);
		mSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				calculateWindChill();
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});

		ArrayAdapter<String> speedUnitsAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, mSpeedUnits);
		speedUnitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		speedUnitSpinner = (Spinner) findViewById(R.id.speedUnitSpinner);
		speedUnitSpinner.setAdapter(speedUnitsAdapter);
		speedUnitSpinner.setSelection(speedId);
		speedUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				calculateWindChill();
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});
		wtemperatureInput = (EditText) findViewById(R.id.wtemperatureInput);
		windSpeedInput = (EditText) findViewById(R.id.windSpeedInput);
		TextWatcher tw1 = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				calculateWindChill();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		wtemperatureInput.addTextChangedListener(tw1);
		windSpeedInput.addTextChangedListener(tw1);
		windChill = (TextView) findViewById(R.id.windChillResult);
	}

	/**
	 * Both inputs must be non-empty. Any exception inside the try block leaves the shown result as
	 * it was and skips saving the unit.
	 */
	private void calculate() {
		if (temperatureInput.getText().toString().equals("")) {
			return;
		}
		if (relativeHumidityInput.getText().toString().equals("")) {
			return;
		}
		try {
			double temperature = Util.convertStrToDouble(temperatureInput.getText().toString());
			double humidity = Util.convertStrToDouble(relativeHumidityInput.getText().toString());

			if (mSpinner.getSelectedItemPosition() == 1) {
				// Position 1 is ℃, converted to ℉ because the formula works in ℉. For example, 25
				// ℃ becomes 77 ℉, which is under 80, so the result is cleared.
				temperature = temperature * 9 / 5 + 32;
			}
			if (temperature < 80) {
				heatIndex.setText(null);
				return;
			}
			// At 90 ℉ and 50 % humidity the terms sum to about 94.6 ℉, which is about 34.8 ℃ after
			// (index − 32) × 5 / 9.
			double index = -42.379 + 2.04901523 * temperature + 10.14333127 * humidity
					- .22475541 * temperature * humidity
					- .00683783 * temperature * temperature
					- .05481717 * humidity * humidity
					+ .00122874 * temperature * temperature * humidity
					+ .00085282 * temperature * humidity * humidity
					- .00000199 * temperature * temperature * humidity * humidity;
			if (mSpinner.getSelectedItemPosition() == 1) {
				heatIndex.setText(Util.digitRound((index - 32) * 5 / 9, 1) + " ℃" + " or " + Util.digitRound(index, 1) + " ℉");
			} else {
				heatIndex.setText(Util.digitRound(index, 1) + " ℉" + " or " + Util.digitRound((index - 32) * 5 / 9, 1) + " ℃");
			}
			// The unit is saved only after a result is shown, so early returns and the under-80
			// case store nothing.
			SharedPreferences settings = myApp.getSharedPreferences("scentific_calculator", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("temperatureId", mSpinner.getSelectedItemPosition());
			editor.commit();
		} catch (Exception e) {
		}
	}

	private void calculateWindChill() {
		if (wtemperatureInput.getText().toString().equals("")) {
			return;
		}
		if (windSpeedInput.getText().toString().equals("")) {
			return;
		}
		try {
			double temperature = Util.convertStrToDouble(wtemperatureInput.getText().toString());
			double speed = Util.convertStrToDouble(windSpeedInput.getText().toString());
			// Convert wind speed to mph
			if (speedUnitSpinner.getSelectedItemPosition() == 1) {
				speed = speed * 1.15078;
			}
			if (speedUnitSpinner.getSelectedItemPosition() == 2) {
				speed = speed * 2.23694;
			}
			if (speedUnitSpinner.getSelectedItemPosition() == 3) {
				speed = speed * 0.621371;
			}
			if (mSpinner1.getSelectedItemPosition() == 1) {
				temperature = temperature * 9 / 5 + 32;
			}
			// Below 3 mph or above 50 ℉ the result is cleared, and speedId is not saved.
			if (speed < 3 || temperature > 50) {
				windChill.setText(null);
				return;
			}
			// At 20 ℉ and 10 mph, speed^0.16 is about 1.445, so chill is about 8.9 ℉, or about
			// −12.9 ℃.
			double chill = 35.74 + 0.6215 * temperature - 35.75 * Math.pow(speed, 0.16) + 0.4275 * temperature
					* Math.pow(speed, 0.16);
			if (mSpinner1.getSelectedItemPosition() == 1) {
				windChill.setText(Util.digitRound((chill - 32) * 5 / 9, 1) + " ℃" + " or " + Util.digitRound(chill, 1) + " ℉");
			} else {
				windChill.setText(Util.digitRound(chill, 1) + " ℉" + " or " + Util.digitRound((chill - 32) * 5 / 9, 1) + " ℃");
			}
			SharedPreferences settings = myApp.getSharedPreferences("scentific_calculator", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("speedId", speedUnitSpinner.getSelectedItemPosition());
			editor.commit();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up is handled like the back key.
			onBackPressed();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}
}
