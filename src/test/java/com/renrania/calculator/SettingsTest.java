/*
 * Checks the settings screen and that its choices reach other screens. Each choice is made by
 * tapping a row, picking an item in the dialog it opens, and building the Settings activity that
 * the pick restarts. rows reads the value shown on each row. The test then returns to a restarted
 * calculator, opens the fifteen menu ids to check theme colours on each screen, and checks the
 * currency format on one figure. Because the choices live in static fields of Calculator, they are
 * reset after each test.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	// the calculator keeps these in statics, which outlive the test
	@After
	public void restoreDefaults() {
		Calculator.currencyFormat = "###,###,##0.00";
		Calculator.themeColorInt = 1;
	}

	private static String rows(Settings settings) {
		ListView list = (ListView) settings.findViewById(R.id.listview);
		String s = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// text2 holds the current value of each row.
			s += ((TextView) row.findViewById(R.id.text2)).getText() + "|";
		}
		return s;
	}

	// Taps a row, picks an item of its dialog and returns the settings screen it restarts.
	private static Settings choose(Settings settings, int row, int which) {
		ListView list = (ListView) settings.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
		Intent again = shadowOf(settings).getNextStartedActivity();
		assertEquals(Settings.class.getName(), again.getComponent().getClassName());
		// Later rows must be read from this new instance, since the pick restarted the screen.
		return Robolectric.buildActivity(Settings.class, again).setup().get();
	}

	private static int colorPrimary(Activity a) {
		TypedValue value = new TypedValue();
		a.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
		// data holds the resolved colour value.
		return value.data;
	}

	@Test
	public void choicesApplyToEveryScreen() throws Exception {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		// dark by default
		assertEquals(calc.getResources().getColor(R.color.primary_dark_material_dark), calc.getWindow().getStatusBarColor());
		calc.onOptionsItemSelected(new RoboMenuItem(2));
		Intent intent = shadowOf(calc).getNextStartedActivity();
		assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		// The rows in order are theme, toolbar colour and currency format.
		assertEquals("Black|Green|###,###,##0.00|", rows(settings));

		// Row 0 item 0 gives White, row 1 item 3 gives Red, and row 2 item 2 gives a three-decimal
		// format, as the next check shows.
		settings = choose(settings, 0, 0);
		settings = choose(settings, 1, 3);
		settings = choose(settings, 2, 2);
		assertEquals("White|Red|###,###,##0.000|", rows(settings));

		// back (the up arrow sends the back key) restarts the calculator in a new task
		settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(Calculator.class.getName(), back.getComponent().getClassName());
		// All three flags together start the calculator as the only activity of a fresh task.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				back.getFlags());
		calc = Robolectric.buildActivity(Calculator.class, back).setup().get();

		// every screen of the menu gets the white theme with the red toolbar
		for (int i = 0; i < 15; i++) {
			// Ids 0 to 14 each start a screen. The started class is loaded by name, so any screen
			// type can be built.
			calc.onOptionsItemSelected(new RoboMenuItem(i));
			Intent open = shadowOf(calc).getNextStartedActivity();
			Class<? extends Activity> cls = Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(cls, open).setup().get();
			// The class name is the failure message, so a failing screen names itself.
			assertEquals(cls.getName(), 0xFFB93221, screen.getWindow().getStatusBarColor());
			assertEquals(cls.getName(), 0xFFD84315, colorPrimary(screen));
		}

		// and currency figures take the chosen format
		PercentageCalculator p = Robolectric.buildActivity(PercentageCalculator.class).setup().get();
		((TextView) p.findViewById(R.id.yPercentInput)).setText("15");
		((TextView) p.findViewById(R.id.xAmountInput)).setText("2000");
		// 15% of 2,000 now shows three decimals.
		assertEquals("300.000", ((TextView) p.findViewById(R.id.percentValueResult)).getText().toString());
	}
}
