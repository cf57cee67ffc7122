// Stands in for the arity expression library (org.javia.arity), which can't be had here.
package org.javia.arity;

import java.math.BigDecimal;
import java.math.MathContext;

public class Util {
	/**
	 * The value's text in at most maxLen characters. The last `rounding` of double's 17 significant
	 * digits are rounded away, so that 0.1+0.2 gives "0.3". Whole numbers have no ".0"; values too
	 * large or too small for maxLen come in E notation ("1.5E-7"); NaN and infinity as Java prints them.
	 */
	public static String doubleToString(double value, int maxLen, int rounding) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return Double.toString(value);
		if (value == 0)
			return "0";
		BigDecimal d = new BigDecimal(Double.toString(value)).round(new MathContext(Math.max(1, 17 - rounding)));
		d = d.stripTrailingZeros();
		int digits = d.precision();

		// Plain text, dropping decimals until it fits; not for tiny values, which would lose their digits.
		if (d.abs().compareTo(new BigDecimal("0.001")) >= 0) {
			for (int p = digits; p >= 1; p--) {
				BigDecimal r = d.round(new MathContext(p)).stripTrailingZeros();
				String text = r.toPlainString();
				if (text.length() <= maxLen)
					return text;
				if (r.scale() <= 0)
					break;
			}
		}

		// E notation, with fewer digits until it fits.
		String text = "";
		for (int p = digits; p >= 1; p--) {
			BigDecimal r = d.round(new MathContext(p));
			int exp = r.precision() - r.scale() - 1;
			text = r.movePointLeft(exp).stripTrailingZeros().toPlainString() + "E" + exp;
			if (text.length() <= maxLen)
				break;
		}
		return text;
	}
}
