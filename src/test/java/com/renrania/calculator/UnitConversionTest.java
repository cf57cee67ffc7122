/*
 * Tests the classic unit converter opened from the calculator's menu. A category spinner fills the
 * from and to spinners, and setting the from field writes the converted value into the to field at
 * once. Every category is sampled once from a table of cases, followed by odd inputs and the
 * persistence of the last category and units across a new activity.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {
	/**
	 * Assigned in each test; the helpers find views through it.
	 */
	private UnitConversion a;

	/**
	 * Setting the text triggers the conversion, so the result can be read back immediately.
	 */
	private String convert(String value) {
		((EditText) a.findViewById(R.id.Editfrom)).setText(value);
		return ((EditText) a.findViewById(R.id.Editto)).getText().toString();
	}

	private Spinner spinner(int id) {
		return (Spinner) a.findViewById(id);
	}

	/**
	 * A negative category keeps the current one; otherwise the category is chosen and idled first
	 * so the unit spinners are refilled before from and to are set, or the positions would index
	 * the old category's units.
	 */
	private void select(int category, int from, int to) {
		if (category >= 0) {
			spinner(R.id.spinner).setSelection(category);
			shadowOf(Looper.getMainLooper()).idle();
		}
		spinner(R.id.spinnerfrom).setSelection(from);
		spinner(R.id.spinnerto).setSelection(to);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void temperatureFromCalculatorMenu() {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = ((Toolbar) calc.findViewById(R.id.action_bar)).getMenu();
		// The entry is found by its title rather than a fixed position; if no title matches,
		// nothing starts and the next line fails.
		for (int i = 0; i < menu.size(); i++)
			if ("Classic Unit Converter".contentEquals(menu.getItem(i).getTitle()))
				calc.onOptionsItemSelected(menu.getItem(i));
		Intent intent = shadowOf(calc).getNextStartedActivity();
		assertEquals(UnitConversion.class.getName(), intent.getComponent().getClassName());
		a = Robolectric.buildActivity(UnitConversion.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// Opens on Temperature, Degrees Celsius to Degrees Fahrenheit
		assertEquals("Temperature", spinner(R.id.spinner).getSelectedItem());
		assertEquals("Degrees Celsius", spinner(R.id.spinnerfrom).getSelectedItem());
		assertEquals("Degrees Fahrenheit", spinner(R.id.spinnerto).getSelectedItem());
		// 100 ℃ is 212 ℉, and -40 is the same in both scales.
		assertEquals("212", convert("100"));
		assertEquals("-40", convert("-40"));
		select(-1, 1, 0);
		assertEquals("100", convert("212"));
		select(-1, 1, 2);
		// Position 2 is Kelvin: 32 ℉ is 273.15 K, shown with fifteen decimals, while the whole
		// results between ℃ and ℉ show none.
		assertEquals("273.150000000000000", convert("32"));
		select(-1, 2, 1);
		assertEquals("-459.670000000000000", convert("0"));
		select(-1, 2, 0);
		assertEquals("-273.150000000000000", convert("0"));
		select(-1, 0, 2);
		assertEquals("373.150000000000000", convert("100"));
		select(-1, 2, 2);
		// The same unit on both sides returns the input unchanged.
		assertEquals("5", convert("5"));
	}

	@Test
	public void everyCategoryAndRememberedSelection() {
		a = Robolectric.buildActivity(UnitConversion.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Eleven categories, one for each case below.
		assertEquals(11, spinner(R.id.spinner).getCount());
		// category, from, to, value, result
		String[] cases = { "0 0 2 180 3.141592653589794", "1 1 3 2 215278.208334194470000", "2 0 4 1 1055.056000000000000",
				"4 3 4 1 1000", "5 0 4 1 101325", "6 1 0 212 100", "7 0 1 2 48", "8 3 6 1 1.150779448023544",
				"9 8 9 1 3.785411784000001", "10 10 4 1 453.592369999999960", "3 4 9 3 0.914400000000000" };
		for (String c : cases) {
			String[] p = c.split(" ");
			select(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			// The whole case string is the assertion message, so a failure names the case that
			// broke.
			assertEquals(c, p[4], convert(p[3]));
		}

		// A lone "-", or text that is no number, converts as 0; an empty field shows nothing
		assertEquals("0", convert("-"));
		assertEquals("0", convert("abc"));
		assertEquals("", convert(""));
		// A new category clears both fields
		convert("3");
		// Choosing category 7 after typing 3 must leave both fields empty.
		select(7, 0, 1);
		assertEquals("|", ((EditText) a.findViewById(R.id.Editfrom)).getText() + "|" + ((EditText) a.findViewById(R.id.Editto)).getText());

		select(3, 4, 9);
		convert("3");
		// The new instance reopens on Length, Feet to Meter, the last selection, and 3 ft converts
		// to 0.9144 m.
		a = Robolectric.buildActivity(UnitConversion.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Length", spinner(R.id.spinner).getSelectedItem());
		assertEquals("Feet", spinner(R.id.spinnerfrom).getSelectedItem());
		assertEquals("Meter", spinner(R.id.spinnerto).getSelectedItem());
		assertEquals("0.914400000000000", convert("3"));
	}
}
