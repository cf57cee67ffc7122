/*
 * Tests the newer converter: the category grid or list opened from the calculator's menu, the
 * conversion screen for one category, and its result list showing the input in each of the
 * category's other units. The chosen category reaches the screen as the intent's "title" extra,
 * picked from the grid, the list or a search dialog. Tapping a result row copies its value to the
 * clipboard with a toast, the grid-or-list choice persists across instances, and the help menu
 * shows a message dialog.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {
	private UnitConversionNew a;

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so the toolbar menu is inflated, and fails with a named AssertionError when no
	 * item has the title, instead of a null intent later.
	 */
	private static void choose(Activity activity, String title) {
		idle();
		Menu menu = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				activity.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		throw new AssertionError("no menu item " + title);
	}

	/**
	 * getView builds the row view passed to the click, and the position also serves as the id
	 * argument.
	 */
	private static void tap(AbsListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Checks that the intent targets UnitConversionNew before building it, so a wrong target fails
	 * here.
	 */
	private void open(Intent intent) {
		assertEquals(UnitConversionNew.class.getName(), intent.getComponent().getClassName());
		a = Robolectric.buildActivity(UnitConversionNew.class, intent).setup().get();
		idle();
	}

	private String convert(String value) {
		((EditText) a.findViewById(R.id.Editfrom)).setText(value);
		return ((EditText) a.findViewById(R.id.Editto)).getText().toString();
	}

	// The rows of the result list as "value unit", one a line
	private String rows() {
		// Builds each row with a fresh getView call instead of reading attached children, so rows
		// that would be off screen are included too.
		ListView list = a.findViewById(R.id.resultList);
		String s = "";
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			s += ((TextView) row.findViewById(R.id.text1)).getText() + " " + ((TextView) row.findViewById(R.id.text2)).getText() + "\n";
		}
		return s;
	}

	@Test
	public void gridOpensConverterListingEveryUnit() {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		choose(calc, "Unit Converter");
		Intent intent = shadowOf(calc).getNextStartedActivity();
		assertEquals(UnitConverterList.class.getName(), intent.getComponent().getClassName());
		UnitConverterList categories = Robolectric.buildActivity(UnitConverterList.class, intent).setup().get();
		AbsListView grid = categories.findViewById(R.id.mainGrid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Thirteen categories; position 3 is Length, as the title extra confirms.
		assertEquals(13, grid.getCount());
		tap(grid, 3);
		intent = shadowOf(categories).getNextStartedActivity();
		assertEquals("Length", intent.getStringExtra("title"));
		open(intent);

		assertEquals("Length", a.getTitle().toString());
		// 1 cm to Chain at first; then 250 cm to m
		assertEquals("0.000497097000000", ((EditText) a.findViewById(R.id.Editto)).getText().toString());
		((Spinner) a.findViewById(R.id.spinnerto)).setSelection(8);
		idle();
		assertEquals("2.500000000000000", convert("250"));
		String rows = rows();
		// Seventeen rows, one per other unit; 250 * 0.000497097 = 0.12427425 Chain comes first,
		// with up to eight decimals.
		assertEquals(17, rows.split("\n").length);
		assertTrue(rows, rows.startsWith("0.12427425 Chain\n"));
		assertTrue(rows, rows.contains("\n2.5 m - Meter\n") && rows.contains("\n98.42519675 in - Inch\n")
				&& rows.contains("\n0.0025 km - Kilometer\n") && rows.endsWith("\n2.73403325 yd - Yard\n"));
	}

	@Test
	public void pickerRowCopyAndHelp() {
		open(new Intent(RuntimeEnvironment.getApplication(), UnitConversionNew.class));
		choose(a, "Search");
		// The search dialog's content holds the category list as its first child, and position 6
		// is Temperature.
		Dialog picker = ShadowDialog.getLatestDialog();
		tap((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0), 6);
		idle();
		assertEquals("Temperature", a.getTitle().toString());
		assertEquals(6, ((Spinner) a.findViewById(R.id.spinner)).getSelectedItemPosition());

		// The to field echoes 100, while the list gives the two other units, 212 ℉ and 373.15 K.
		assertEquals("100", convert("100"));
		assertEquals("212.0 ℉ - Fahrenheit\n373.15 K - Kelvin\n", rows());
		// 0 ℃ still lists its Fahrenheit and Kelvin values
		convert("0");
		// An input of 0 must still list rows, so zero is not treated as empty.
		assertEquals("32.0 ℉ - Fahrenheit\n273.15 K - Kelvin\n", rows());
		assertEquals(View.VISIBLE, a.findViewById(R.id.resultList).getVisibility());

		// Row 1 is Kelvin; only its value, without the unit, goes to the clipboard.
		tap((ListView) a.findViewById(R.id.resultList), 1);
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("273.15", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("273.15 added to clip board", ShadowToast.getTextOfLatestToast());

		choose(a, "Help");
		assertEquals("Tap on the row to copy the conversion result to clipboard.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void listChoiceIsRememberedAndDigitalStorage() {
		// With no intent, the stored grid-or-list choice decides which view shows.
		UnitConverterList categories = Robolectric.buildActivity(UnitConverterList.class).setup().get();
		choose(categories, "LIST");
		assertEquals(View.VISIBLE, categories.findViewById(R.id.listView).getVisibility());
		assertEquals(View.GONE, categories.findViewById(R.id.mainGrid).getVisibility());

		// A second instance opening on the list shows that the choice was stored.
		categories = Robolectric.buildActivity(UnitConverterList.class).setup().get();
		AbsListView list = categories.findViewById(R.id.listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, categories.findViewById(R.id.mainGrid).getVisibility());
		// Position 12, the last of the thirteen, is Digital Storage.
		tap(list, 12);
		open(shadowOf(categories).getNextStartedActivity());
		assertEquals("Digital Storage", a.getTitle().toString());

		// 1 GB to bit at first; a billion GB is an exabyte
		assertEquals("GB - Gigabyte", ((Spinner) a.findViewById(R.id.spinnerfrom)).getSelectedItem());
		// 1 GB is 8000000000 bits, written out in full in the to field, while the list uses
		// Double's E notation.
		assertEquals("8000000000", ((EditText) a.findViewById(R.id.Editto)).getText().toString());
		convert("1000000000");
		assertEquals("8.0E18 bit - Bit\n1.0E18 B - Byte\n1.0E15 kB - Kilobyte\n1.0E12 MB - Megabyte\n"
				+ "1000000.0 TB - Terabyte\n1.0 EB - Exabyte\n", rows());
		// Empty, a lone "-" or text that is no number: nothing to list
		assertEquals("", convert(""));
		// Empty input hides the list as INVISIBLE, not GONE, and the check would fail on GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.resultList).getVisibility());
		// A lone "-" and non-numeric text both show 0 in the to field.
		assertEquals("0", convert("-"));
		assertEquals("0", convert("x"));
	}
}
