/*
 * Exercises the main calculator activity under Robolectric by clicking its on-screen keys and
 * sending hardware key events, then reading the display, the live result line, the session list
 * and the screens the menu starts. Each test gets a fresh activity from setUp. Helpers find
 * buttons by their label text anywhere in the view tree, so tests read like key presses. Started
 * screens are never launched for real: tests take the intent recorded by the Robolectric shadow
 * and build the target activity from it.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	/**
	 * Kept next to the activity so a test can recreate it. After recreate the activity field must
	 * be read again from the controller.
	 */
	private ActivityController<Calculator> controller;
	private Calculator activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(Calculator.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// the format is static: leave Settings' default for other tests
		Calculator.currencyFormat = "###,###,##0.00";
	}

	/** Clicks the keys with these labels; a function key is reached through shift, as a user does. */
	private void press(String... labels) {
		// A label that is not shown is taken to be on the shifted panel, so one shift click must
		// reveal it. The assert below fails if it does not.
		for (String label : labels) {
			Button b = find(activity.getWindow().getDecorView(), label);
			assertNotNull(label, b);
			if (!b.isShown()) {
				activity.findViewById(R.id.shift).performClick();
			}
			assertTrue(label, b.isShown());
			b.performClick();
		}
	}

	/**
	 * Depth-first search for the first Button whose text equals the label exactly; returns null
	 * when none matches, which press turns into an assertion failure. With two buttons of the same
	 * label, the first in child order wins.
	 */
	private static Button find(View v, String label) {
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private EditText display() {
		return (EditText) activity.findViewById(R.id.display);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a full down/up pair to the display, as a physical key does, so handlers on either
	 * action see it.
	 */
	private void key(int keyCode) {
		display().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		display().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * The session list holds one row per evaluated expression, in the form "expression = result".
	 */
	private ListView session() {
		return (ListView) activity.findViewById(R.id.listview);
	}

	/**
	 * The result line stays empty while the expression ends in an operator and fills in once it is
	 * complete: 12×3−4÷2 gives 36−2 = 34. "=" moves the result into the display and logs it to the
	 * session, and a repeated "=" is not logged again (the count stays 3).
	 */
	@Test
	public void keysEvaluateWithLiveResultAndSessionList() {
		press("1", "2", "×", "3", "−", "4", "÷");
		assertEquals("", text(R.id.result));
		press("2");
		assertEquals("34", text(R.id.result));
		press("=");
		assertEquals("34", text(R.id.display));
		assertEquals(1, session().getCount());
		assertEquals("12×3−4÷2 = 34", session().getItemAtPosition(0));

		// going on from a result with separators; "=" again adds nothing
		press("×", "1", "0", "0", "=");
		// 34×100 = 3400 is shown with a thousands separator, and the next operator keeps working
		// on that formatted text: 3,400+1 = 3,401.
		assertEquals("3,400", text(R.id.display));
		press("+", "1", "=");
		assertEquals("3,401", text(R.id.display));
		press("=");
		assertEquals(3, session().getCount());

		// a bad expression shows Error and stays editable; "=" on nothing does nothing
		press("AC", "2", "+", "×", "=");
		assertEquals("Error", text(R.id.result));
		assertEquals("2+×", text(R.id.display));
		press("DEL", "3", "=");
		assertEquals("5", text(R.id.display));
		press("AC", "=");
		assertEquals("", text(R.id.display));
		assertEquals(0, session().getCount());
	}

	/**
	 * Each row holds the expected display text, then the key labels to press; line[1], the first
	 * key, names a failing assert. Function keys such as sin, C(n,r) and mod are expected to open
	 * their own bracket. Unbalanced brackets are accepted, as 1+2)(2+3 giving 15 shows.
	 */
	@Test
	public void everyExampleLineGivesItsValue() {
		String[][] lines = {
			{ "-100", "−", "1", "e", "2" },
			{ "64", "(", "−", "2", ")", "^", "3", "!" },
			{ "0", "sin", "1", "−", "1", ")" },
			{ "15", "1", "+", "2", ")", "(", "2", "+", "3" },
			{ "-1", "e", "^", "(", "i", "×", "π", ")" },
			{ "1", "sin", "π", "÷", "2" },
			{ "45", "C(n,r)", "1", "0", ",", "2" },
			{ "90", "P(n,r)", "1", "0", ",", "2" },
			{ "0.1", "5", "%", "×", "2" },
			{ "2", "mod", "5", ",", "3" },
			{ "3", "√", "9" },
			{ "2", "3√", "8" },
			{ "0.5", "2", "1/x" },
			{ "3", "2", "7", "x^1/y", "3" },
			{ "2", "log", "1", "0", "0" },
		};
		for (String[] line : lines) {
			press("AC");
			for (int i = 1; i < line.length; i++) {
				press(line[i]);
			}
			press("=");
			assertEquals(line[1], line[0], text(R.id.display));
		}
		// rnd gives a random value, so only its range, 0 ≤ r < 5, is checked.
		press("AC", "rnd", "5", "=");
		double r = Double.parseDouble(text(R.id.display));
		assertTrue(r >= 0 && r < 5);
	}

	/**
	 * m+ adds the evaluated expression to memory (5 + 3 = 8). A long press on m+ subtracts (8 − 2
	 * = 6), and m− subtracts again (6 − 1 = 5). Then "+", mr gives 5+5 = 10. A failed evaluation
	 * leaves memory at 5, and mc resets it to 0.
	 */
	@Test
	public void memoryKeys() {
		press("5", "m+", "AC", "3", "m+", "AC", "mr");
		assertEquals("8", text(R.id.display));
		press("AC", "2");
		assertTrue(activity.findViewById(R.id.m_plus).performLongClick()); // long m+ is m−
		press("AC", "1", "m−", "AC", "mr");
		assertEquals("5", text(R.id.display));
		// mr inserts at the cursor
		press("+", "mr", "=");
		assertEquals("10", text(R.id.display));
		// a bad expression adds nothing
		press("AC", "2", "+", "m+");
		assertEquals("Error", text(R.id.result));
		press("AC", "mr");
		assertEquals("5", text(R.id.display));
		press("AC", "mc", "mr");
		assertEquals("0", text(R.id.display));
	}

	/**
	 * DEL removes the character before the cursor, so with the cursor after the 1 of 12 only the 1
	 * goes. A long press on DEL empties the display but keeps the session, while AC clears both.
	 */
	@Test
	public void deleteLongDeleteAndClearAll() {
		press("1", "2", "3", "DEL");
		assertEquals("12", text(R.id.display));
		assertEquals("12", text(R.id.result));
		display().setSelection(1);
		press("DEL");
		assertEquals("2", text(R.id.display));
		// nothing before the cursor: nothing to delete
		press("DEL");
		assertEquals("2", text(R.id.display));

		press("4", "+", "4", "=", "7");
		assertTrue(activity.findViewById(R.id.del).performLongClick());
		assertEquals("", text(R.id.display));
		assertEquals(1, session().getCount());
		press("9", "AC");
		assertEquals("", text(R.id.display));
		assertEquals(0, session().getCount());
	}

	/**
	 * Shift and back swap which of the two key panels is shown. In RAD, sin 90 takes 90 radians
	 * (about 0.894). After DEG, sin 90 = 1, sin(30+60)×2 = 2, asin 1 = 90, and cos(acos(0)−30) =
	 * cos 60 = 0.5. So degrees apply to arguments and to inverse results alike.
	 */
	@Test
	public void shiftBackAndDegRad() {
		View panel0 = activity.findViewById(R.id.panel0);
		View panel1 = activity.findViewById(R.id.panel1);
		activity.findViewById(R.id.shift).performClick();
		assertTrue(panel1.isShown());
		assertFalse(panel0.isShown());
		activity.findViewById(R.id.back).performClick();
		assertTrue(panel0.isShown());
		assertFalse(panel1.isShown());
		// a function key goes back to the digits by itself
		press("cos");
		assertTrue(panel0.isShown());
		assertEquals("cos(", text(R.id.display));

		assertEquals("RAD", text(R.id.degRad));
		press("AC", "sin", "9", "0", "=");
		assertTrue(text(R.id.display).startsWith("0.8939966636"));
		press("DEG");
		assertEquals("DEG", text(R.id.degRad));
		assertTrue(panel0.isShown());
		press("AC", "sin", "9", "0", "=");
		assertEquals("1", text(R.id.display));
		// the whole argument is in degrees, and nested calls too
		press("AC", "sin", "3", "0", "+", "6", "0", ")", "×", "2", "=");
		assertEquals("2", text(R.id.display));
		press("AC", "asin", "1", "=");
		assertEquals("90", text(R.id.display));
		press("AC", "cos", "acos", "0", ")", "−", "3", "0", "=");
		assertEquals("0.5", text(R.id.display));
		press("RAD", "AC", "cos", "π", "=");
		assertEquals("-1", text(R.id.display));
	}

	/**
	 * Enter and = evaluate like the = button. Up walks back through history and stops at the
	 * oldest entry; down walks forward and ends on the line being typed. Left and right move the
	 * cursor by one and are consumed. At the right end the event returns false, so it falls
	 * through to other handlers.
	 */
	@Test
	public void hardwareKeys() {
		press("7", "×", "6");
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals("42", text(R.id.display));
		press("AC", "1", "+", "1");
		key(KeyEvent.KEYCODE_EQUALS);
		assertEquals("2", text(R.id.display));

		// up and down walk the history; the line being typed is kept
		press("AC", "5");
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("1+1", text(R.id.display));
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("7×6", text(R.id.display));
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("7×6", text(R.id.display));
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("5", text(R.id.display));

		// left and right move the cursor one place, and fall through at an end
		press("AC", "1", "2", "3");
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(1, display().getSelectionStart());
		press("0");
		assertEquals("1023", text(R.id.display));
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(3, display().getSelectionStart());
		assertTrue(display().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
		display().setSelection(4);
		assertFalse(display().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
	}

	/** Opens the history screen from the menu as the app does. */
	private Activity openHistory() {
		activity.onOptionsItemSelected(new RoboMenuItem(0));
		// History is started for a result, so its intent is read from the shadow's
		// started-for-result record.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(DisplayHistory.class, intent).setup().get();
	}

	/**
	 * Delivers the history screen's result code and intent to the calculator as if that screen had
	 * returned. The history screen must already be finishing.
	 */
	private void handBack(Activity history) {
		assertTrue(history.isFinishing());
		shadowOf(activity).receiveResult(new Intent(activity, DisplayHistory.class),
				shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
	}

	/**
	 * History outlives recreating the activity, is listed newest first, and picking an entry fills
	 * both the display and the result line.
	 */
	@Test
	public void historyListsNewestFirstPicksClearsAndSurvivesRecreate() throws InterruptedException {
		ListView list = (ListView) openHistory().findViewById(R.id.listview);
		assertEquals(0, list.getCount());

		press("1", "+", "1", "=", "AC", "2", "×", "3", "=");
		controller.recreate();
		activity = controller.get();
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("2×3", text(R.id.display));

		Activity history = openHistory();
		list = (ListView) history.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		assertEquals("2×3", list.getItemAtPosition(0));
		assertEquals("1+1", list.getItemAtPosition(1));
		list.performItemClick(null, 1, 1);
		handBack(history);
		assertEquals("1+1", text(R.id.display));
		assertEquals("2", text(R.id.result));

		// a pick from the filtered list gives the entry picked
		history = openHistory();
		list = (ListView) history.findViewById(R.id.listview);
		((ArrayAdapter<?>) list.getAdapter()).getFilter().filter("1+");
		// ArrayAdapter filtering runs on a worker thread, so this loop sleeps and drains the main
		// looper until one row is left, giving up after about 5 seconds (500 × 10 ms). Position 0
		// of the filtered list must map to 1+1, not to the first entry of the full list.
		for (int i = 0; i < 500 && list.getCount() != 1; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		list.performItemClick(null, 0, 0);
		handBack(history);
		assertEquals("1+1", text(R.id.display));

		history = openHistory();
		// Clearing from the history menu is also handed back through the result; a history screen
		// opened afterwards shows no entries.
		history.onOptionsItemSelected(new RoboMenuItem(DisplayHistory.CLEAR_ID));
		handBack(history);
		list = (ListView) openHistory().findViewById(R.id.listview);
		assertEquals(0, list.getCount());
	}

	/**
	 * Menu item i is expected to open screens[i], so the menu must match this array in order and
	 * count (15 items). Each target is then built from its intent to check that it starts.
	 */
	@Test
	public void everyMenuItemOpensItsScreen() {
		Class<?>[] screens = { DisplayHistory.class, CalcExample.class, Settings.class, MoreCalculators.class,
			UnitConverterList.class, UnitConversion.class, TipCalculator.class, SalesTaxCalculator.class,
			PercentageCalculator.class, FractionCalculator.class, DecimalActivity.class,
			InterestCalculator.class, LoanAnalysis.class, CDCalculator.class, TaxVatGstCalculator.class };
		// The main looper is idled first so pending UI work has run before the toolbar menu is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
		assertEquals(screens.length, menu.size());
		assertEquals("History", menu.getItem(0).getTitle());
		assertEquals("Tax/VAT/GST", menu.getItem(14).getTitle());
		for (int i = 0; i < screens.length; i++) {
			assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(menu.getItem(i).getTitle().toString(), screens[i].getName(), intent.getComponent().getClassName());
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
		}
	}

	/**
	 * Picks the third format in Settings (three decimals) and checks that the tip screen, reached
	 * through a newly started calculator, uses it. A 10,000 bill gives a 1,500.000 tip and
	 * 11,500.000 total, that is 15%.
	 */
	@Test
	public void currencyFormatFromSettingsShowsInTipScreen() {
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) settings.findViewById(R.id.listview);
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		ListView formats = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("###,###,##0.000", formats.getItemAtPosition(2));
		formats.performItemClick(null, 2, 2);

		// back from Settings starts the calculator again, which reads the format
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(settings).getNextStartedActivity();
		// Back from Settings may start other activities first, so recorded intents are skipped
		// until the calculator's appears.
		while (!Calculator.class.getName().equals(back.getComponent().getClassName())) {
			back = shadowOf(settings).getNextStartedActivity();
		}
		activity = Robolectric.buildActivity(Calculator.class, back).setup().get();
		activity.onOptionsItemSelected(new RoboMenuItem(6));
		Activity tip = Robolectric.buildActivity(TipCalculator.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((EditText) tip.findViewById(R.id.billInput)).setText("10000");
		assertEquals("1,500.000", ((TextView) tip.findViewById(R.id.tipAmountResult)).getText().toString());
		assertEquals("11,500.000", ((TextView) tip.findViewById(R.id.totalCheckResult)).getText().toString());
	}
}
