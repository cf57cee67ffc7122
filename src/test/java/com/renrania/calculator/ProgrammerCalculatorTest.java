/*
 * Checks the base converter. Typed text is read in the base chosen on the spinner and shown as
 * hex, decimal, octal and binary, or not shown at all when the text does not parse in that base.
 * results joins the four outputs with spaces, or returns "none" while the result layout is hidden.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgrammerCalculatorTest {
	private ProgrammerCalculator activity;

	private void type(String text) {
		((EditText) activity.findViewById(R.id.input)).setText(text);
	}

	private void base(int position) {
		((Spinner) activity.findViewById(R.id.baseSpinner)).setSelection(position);
		// The spinner's selection reaches its listener through the main looper, so the looper is
		// idled before results are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String results() {
		if (activity.findViewById(R.id.resultLayout).getVisibility() != View.VISIBLE) {
			return "none";
		}
		String s = "";
		for (int id : new int[] { R.id.hexResult, R.id.decResult, R.id.octResult, R.id.binResult }) {
			s += ((TextView) activity.findViewById(id)).getText() + " ";
		}
		return s.trim();
	}

	@Test
	public void opensFromMoreCalculatorsAndConverts() {
		MoreCalculators more = Robolectric.buildActivity(MoreCalculators.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Row 0 of the list is this converter.
		shadowOf((ListView) more.findViewById(R.id.listview)).performItemClick(0);
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(ProgrammerCalculator.class.getName(), intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(ProgrammerCalculator.class, intent).setup().get();

		assertEquals("none", results());
		type("255");
		// 255 = 0xFF = 0377 = 11111111.
		assertEquals("FF 255 377 11111111", results());
		type("-10");
		// Negatives keep a minus sign on each magnitude rather than a two's-complement form.
		assertEquals("-A -10 -12 -1010", results());

		// The same text is read again in the new base
		type("11");
		// At position 3 the text 11 reads as 3 with binary 11, so that position is base 2.
		base(3);
		assertEquals("3 3 3 11", results());
		base(0);
		// Position 0 accepts lowercase ff as 255, so it reads hexadecimal.
		type("ff");
		assertEquals("FF 255 377 11111111", results());
	}

	@Test
	public void textNotInTheBaseShowsNoResult() {
		activity = Robolectric.buildActivity(ProgrammerCalculator.class).setup().get();
		base(3);
		// 2 is not a binary digit, so nothing shows.
		type("12");
		assertEquals("none", results());
		type("FF");
		// Changing base re-reads the FF already typed, which position 1 does not accept.
		base(1);
		assertEquals("none", results());
		type("");
		assertEquals("none", results());
	}
}
