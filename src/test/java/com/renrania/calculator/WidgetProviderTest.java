/*
 * Tests the home-screen calculator widget through Robolectric's AppWidgetManager shadow. Each key
 * click sends a broadcast that WidgetProvider handles, updating that widget's display and live
 * result lines. WidgetProvider holds per-widget state in the static viewMap and displayMap, which
 * setUp nulls to imitate a fresh process. processStr is checked on its own for the digit grouping
 * of each operand.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		// Calling setUp again mid-test keeps the widgets already created, which the restart check
		// relies on.
		widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		// A new process: static maps outlive a test in Robolectric's sandbox
		WidgetProvider.viewMap = null;
		WidgetProvider.displayMap = null;
	}

	// Clicks the widget's keys; each sends its "calc;<key>;<id>" broadcast to WidgetProvider.onReceive.
	// Returns the display and result lines.
	private String press(int widget, int... keys) {
		for (int key : keys) {
			// Idles after each click so the broadcast is handled before the next key.
			widgets.getViewFor(widget).findViewById(key).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		View v = widgets.getViewFor(widget);
		return ((TextView) v.findViewById(R.id.display)).getText() + "|" + ((TextView) v.findViewById(R.id.result)).getText();
	}

	@Test
	public void keysLiveResultEqualsAndClear() {
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
		// Four digits show grouped as 1,234, with the same value as the live result.
		assertEquals("1,234|1,234", press(id, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4));
		assertEquals("1,234+|", press(id, R.id.plus));
		// 1,234 + 6 shows a live 1,240 before = is pressed.
		assertEquals("1,234+6|1,240", press(id, R.id.digit6));
		// = moves the result to the display line and the expression to the result line.
		assertEquals("1,240|1,234+6", press(id, R.id.equal));
		// The percent is taken of the left operand: 1,240 × 5% = 62.
		assertEquals("1,240×5%|62", press(id, R.id.mul, R.id.digit5, R.id.percent));
		// Three dels remove %, 5 and ×, leaving 1,240; then −0.5 gives 1,239.5.
		assertEquals("1,240−0.5|1,239.5", press(id, R.id.del, R.id.del, R.id.del, R.id.minus, R.id.digit0, R.id.dot, R.id.digit5));
		assertEquals("1,239.5|1,240−0.5", press(id, R.id.equal));
		// Three dels on 1,239.5 remove 5, . and 9, leaving 123.
		assertEquals("123", press(id, R.id.del, R.id.del, R.id.del).split("\\|")[0]);
		assertEquals("|", press(id, R.id.delAll));

		// Nothing typed: C and = change nothing; a zero denominator gives infinity
		assertEquals("|", press(id, R.id.del, R.id.equal));
		// 1 ÷ 0 shows ∞ rather than an error.
		assertEquals("1÷0|∞", press(id, R.id.digit1, R.id.div, R.id.digit0));
		assertEquals("∞|1÷0", press(id, R.id.equal));
	}

	@Test
	public void acClearsOnlyItsWidgetAndHomeOpensTheApp() {
		int[] ids = widgets.createWidgets(WidgetProvider.class, R.layout.widget, 2);
		// Each widget id keeps its own expression, so AC on the second widget leaves 7 on the
		// first.
		press(ids[0], R.id.digit7);
		press(ids[1], R.id.digit8, R.id.delAll);
		assertEquals("7+1|8", press(ids[0], R.id.plus, R.id.digit1));

		// Adding a widget updates it without clearing the others
		widgets.createWidget(WidgetProvider.class, R.layout.widget);
		// The expression continues as 7+1+1 = 9, so the update for the new widget did not reset
		// the first one.
		assertEquals("7+1+1|9", press(ids[0], R.id.plus, R.id.digit1));

		// After the process is restarted the maps are rebuilt
		setUp();
		// With the maps nulled the old expression is gone, and 9 starts afresh.
		assertEquals("9|9", press(ids[0], R.id.digit9));

		// The home key starts the main Calculator activity from the application context.
		widgets.getViewFor(ids[1]).findViewById(R.id.appHome).performClick();
		assertEquals(Calculator.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void processStrGroupsEachOperand() {
		assertEquals("1,234+5,678", WidgetProvider.processStr("1234+5678"));
		// Existing separators are regrouped: 12,345 stays, 7890123 becomes 7,890,123, and the 0.5
		// after ÷ is left alone.
		assertEquals("12,345−6×7,890,123÷0.5", WidgetProvider.processStr("12,345−6×7890123÷0.5"));
		assertEquals("−1,000^2", WidgetProvider.processStr("−1000^2"));
		assertEquals("1,234.5%+", WidgetProvider.processStr("1234.5%+"));
		assertEquals("1,234%", WidgetProvider.processStr("12%34"));
		assertEquals("1,000.", WidgetProvider.processStr("1000."));
		// Empty input returns empty text.
		assertEquals("", WidgetProvider.processStr(""));
	}
}
