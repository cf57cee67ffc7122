/*
 * Tests the static helpers in Util: currency and separator formatting driven by the static
 * Calculator.currencyFormat pattern, lenient string-to-number parsing, rounding, the text watcher
 * that groups digits as they are typed, and solving an interest rate from payments.
 */
package com.renrania.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Restores the pattern after each test because Calculator.currencyFormat is static and would
	 * otherwise carry into later tests.
	 */
	@After
	public void defaultFormat() {
		Calculator.currencyFormat = "###,###,##0.00";
	}

	@Test
	public void currencyNumberFormatsAndParsing() {
		assertEquals("1,234.57|-5.00|0.00", Util.toCurrency(1234.567) + "|" + Util.toCurrency(-5) + "|" + Util.toCurrency(0));
		Calculator.currencyFormat = "###,###,###";
		// With a pattern without decimals, 1234.6 rounds to 1,235, while addSeparator keeps the
		// typed .5 and groups only the integer part.
		assertEquals("1,235|1,234.5", Util.toCurrency(1234.6) + "|" + Util.addSeparator("1234.5"));
		Calculator.currencyFormat = "###.###.##0,00";
		// The pattern's dot and comma swap roles, so 1234.567 becomes 1.234,57.
		assertEquals("1.234,57|1.234", Util.toCurrency(1234.567) + "|" + Util.addSeparator("1234"));

		assertEquals(1234.5, Util.convertStrToDouble("1,234.5"), 0);
		// null, empty and non-numeric text all parse to 0 instead of throwing.
		assertEquals(0, Util.convertStrToDouble("abc") + Util.convertStrToDouble("") + Util.convertStrToDouble(null), 0);
		assertEquals(0, Util.parseToIntWithZero("x") + Util.parseToIntWithZero(null));
		assertEquals("2|1.2346|1.24|2.5", Util.digitRound(2.5, 0) + "|" + Util.digitRound(1.23456, 4) + "|"
				+ Util.digitRound(1.2351, 7) + "|" + Util.formatNumber(2.50));
		assertEquals(3.14, Util.roundDecimal(3.14159, 2), 0);
		assertEquals(1.24, Util.Round(1.235), 0);
	}

	@Test
	public void typedAmountsGetGrouped() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		// Util.tw is one shared watcher; each setText triggers it, and it rewrites the field with
		// separators.
		field.addTextChangedListener(Util.tw);
		String shown = "";
		for (String typed : new String[] { "1234.5", "1234567", "12345.", "0.5", ".", "-", "abc" }) {
			field.setText(typed);
			shown += field.getText() + "|";
		}
		// "abc" becomes empty, while a lone "." or "-" and a trailing dot stay as typed so entry
		// can continue.
		assertEquals("1,234.5|1,234,567|12,345.|0.5|.|-||", shown);
	}

	@Test
	public void rateSolvedFromPaymentsOrNone() throws Exception {
		// 88.85 a month pays 1000 off in 12 months at about 12% a year
		assertEquals(0.12, Util.calcNR(88.85, -1000, 0, 12, "Monthly"), 0.0001);
		// an unknown frequency counts periods as years: 1000 grows to 1210 in 2 years at 10%
		assertEquals(0.10, Util.calcNR(0, -1000, 1210, 2, "Annually"), 0.0001);
		// 1000 growing to 1053.2 over 52 weekly periods gives about 5.2% a year, checked within
		// 0.0002.
		assertEquals(0.0520, Util.calcNR(0, -1000, 1053.2, 52, "Weekly"), 0.0002);
		// no rate makes zero payments worth the loan
		assertThrows(Exception.class, () -> Util.calcNR(0, -1000, 0, 12, "Monthly"));
	}
}
