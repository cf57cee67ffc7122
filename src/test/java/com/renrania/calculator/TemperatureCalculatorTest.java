/*
 * Checks the heat index and wind chill calculator, reached directly or from the MoreCalculators
 * list, by setting its fields and reading the result text. The result updates as the text changes,
 * with no button press. Unit spinners switch the input units for temperature and wind speed, and
 * their positions must survive into a fresh activity. Out-of-range or unparsable input either
 * clears the result or leaves the last one in place.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemperatureCalculatorTest {
	/**
	 * Set by each test before heat() or chill() run; the helpers find views through it.
	 */
	private TemperatureCalculator a;

	/**
	 * Sets temperature, then humidity, and reads the result at once with no idle, so the
	 * calculation must run directly from the text change.
	 */
	private String heat(String temperature, String humidity) {
		((EditText) a.findViewById(R.id.temperatureInput)).setText(temperature);
		((EditText) a.findViewById(R.id.relativeHumidityInput)).setText(humidity);
		return ((TextView) a.findViewById(R.id.heatIndexResult)).getText().toString();
	}

	private String chill(String temperature, String speed) {
		((EditText) a.findViewById(R.id.wtemperatureInput)).setText(temperature);
		((EditText) a.findViewById(R.id.windSpeedInput)).setText(speed);
		return ((TextView) a.findViewById(R.id.windChillResult)).getText().toString();
	}

	private Spinner spinner(int id) {
		return (Spinner) a.findViewById(id);
	}

	/**
	 * Idles so the spinner's selection callback, posted to the main looper, runs before any input
	 * is set.
	 */
	private void select(int id, int position) {
		spinner(id).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void heatIndexAndWindChillFromMoreCalculators() {
		MoreCalculators more = Robolectric.buildActivity(MoreCalculators.class).setup().get();
		shadowOf((ListView) more.findViewById(R.id.listview)).clickFirstItemContainingText("Heat Index");
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(TemperatureCalculator.class.getName(), intent.getComponent().getClassName());
		a = Robolectric.buildActivity(TemperatureCalculator.class, intent).setup().get();

		// 90 ℉ at 50% humidity gives 94.6 ℉, also shown as 34.8 ℃.
		assertEquals("94.6 ℉ or 34.8 ℃", heat("90", "50"));
		assertEquals("17.4 ℉ or -8.1 ℃", chill("30", "20"));
	}

	@Test
	public void unitsConvertAndAreRemembered() {
		a = Robolectric.buildActivity(TemperatureCalculator.class).setup().get();
		select(R.id.unitSpinner, 1);
		// With Celsius input the result leads with ℃: 30 ℃ at 50% humidity gives 31.0 ℃.
		assertEquals("31.0 ℃ or 87.9 ℉", heat("30", "50"));

		// 20 knots at -5 ℃; 10 m/s and 36 km/h at 30 and 32 ℉
		select(R.id.unitSpinner1, 1);
		select(R.id.speedUnitSpinner, 1);
		assertEquals("-13.8 ℃ or 7.2 ℉", chill("-5", "20"));
		select(R.id.unitSpinner1, 0);
		select(R.id.speedUnitSpinner, 2);
		assertEquals("16.7 ℉ or -8.5 ℃", chill("30", "10"));
		select(R.id.speedUnitSpinner, 3);
		assertEquals("19.3 ℉ or -7.0 ℃", chill("32", "36"));

		// A new instance with no extras restores the last spinner positions, 1, 1 and 3.
		a = Robolectric.buildActivity(TemperatureCalculator.class).setup().get();
		assertEquals(1, spinner(R.id.unitSpinner).getSelectedItemPosition());
		assertEquals(1, spinner(R.id.unitSpinner1).getSelectedItemPosition());
		assertEquals(3, spinner(R.id.speedUnitSpinner).getSelectedItemPosition());
	}

	@Test
	public void outOfRangeOrMissingInputs() {
		a = Robolectric.buildActivity(TemperatureCalculator.class).setup().get();
		assertEquals("94.6 ℉ or 34.8 ℃", heat("90", "50"));
		// An empty field keeps the last result; below 80 ℉, or text that is no number, clears it
		assertEquals("94.6 ℉ or 34.8 ℃", heat("90", ""));
		assertEquals("", heat("79", "50"));
		assertEquals("94.6 ℉ or 34.8 ℃", heat("90", "50"));
		assertEquals("", heat("hot", "50"));

		assertEquals("17.4 ℉ or -8.1 ℃", chill("30", "20"));
		// Wind under 3 mph or air above 50 ℉ has no wind chill
		assertEquals("", chill("30", "2"));
		assertEquals("17.4 ℉ or -8.1 ℃", chill("30", "20"));
		assertEquals("", chill("51", "20"));
	}
}
