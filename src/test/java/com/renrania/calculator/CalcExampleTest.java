/*
 * Drives the calculator's menu to open the examples screen under Robolectric. It checks the launch
 * intent, the screen title and every row of the examples list in order, then checks that the home
 * button finishes the screen.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CalcExampleTest {

	@Test
	public void listsExamplesAndGoesBack() {
		Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
		// Menu item id 1 is expected to start CalcExample. The intent is only recorded by the
		// shadow, not launched, so the examples activity is built from it by hand.
		calc.onOptionsItemSelected(new RoboMenuItem(1));
		Intent intent = shadowOf(calc).getNextStartedActivity();
		assertEquals(CalcExample.class.getName(), intent.getComponent().getClassName());
		CalcExample examples = Robolectric.buildActivity(CalcExample.class, intent).setup().get();
		assertEquals("Example", examples.getTitle().toString());

		ListView list = (ListView) examples.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		String rows = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView row = (TextView) adapter.getView(i, null, list).findViewById(R.id.text1);
			// Each row's text gets a trailing bar, so the single assert below checks every row and
			// their order at once.
			rows += row.getText() + "|";
		}
		assertEquals("-1e2=-100|(-2)^3!=64|sin(1-1)=0|1+2)(2+3=15|e^(i*pi)=-1|sin(pi/2=1|comb(10,2=45|perm(10,2=90|"
				+ "5%x2=0.1|rnd(5: generate random number less than 5|mod(5,3 = 2|", rows);

		examples.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(examples.isFinishing());
	}
}
