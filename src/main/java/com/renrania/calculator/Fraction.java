package com.renrania.calculator;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A fraction of two ints. The arithmetic methods return a new fraction in lowest terms; the sign
 * stays where the arithmetic puts it, so a result may have a negative denominator (1/2 - 3/4 gives
 * 1/-4).
 */
public class Fraction {
	private int numerator;
	private int denominator;

	public Fraction() {
		numerator = 0;
		denominator = 1;
	}

	public void setTo(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	public double convertToNum() {
		return (double) numerator / denominator;
	}

	public Fraction add(Fraction f) {
		return result(numerator * f.denominator + denominator * f.numerator, denominator * f.denominator);
	}

	public Fraction subtract(Fraction f) {
		return result(numerator * f.denominator - denominator * f.numerator, denominator * f.denominator);
	}

	public Fraction multiply(Fraction f) {
		return result(numerator * f.numerator, denominator * f.denominator);
	}

	// Dividing by zero gives a zero denominator (0/0 throws); both callers catch what follows.
	public Fraction divide(Fraction f) {
		return result(numerator * f.denominator, denominator * f.numerator);
	}

	/**
	 * Divides both parts by their greatest common divisor found with Euclid's remainders, whose
	 * sign follows the operands, e.g. -2/8 gives 1/-4. 0/0 throws ArithmeticException.
	 */
	private static Fraction result(int n, int d) {
		int u = n;
		int v = d;
		while (v != 0) {
			int temp = u % v;
			u = v;
			v = temp;
		}
		Fraction f = new Fraction();
		f.setTo(n / u, d / u);
		return f;
	}

	/**
	 * Decimal text to a fraction in lowest terms with the sign on the numerator: "0.75" gives 3/4,
	 * "-0.5" gives -1/2, "2" gives 2/1. Text that is not a number, or too large for an int, gives
	 * null.
	 */
	public static Fraction getFraction(String text) {
		try {
			BigDecimal value = new BigDecimal(text.trim());
			if (value.scale() < 0) {
				value = value.setScale(0);
			}
			BigInteger n = value.unscaledValue();
			BigInteger d = BigInteger.TEN.pow(value.scale());
			BigInteger gcd = n.gcd(d);
			Fraction f = new Fraction();
			f.setTo(n.divide(gcd).intValueExact(), d.divide(gcd).intValueExact());
			return f;
		} catch (NumberFormatException | ArithmeticException e) {
			return null;
		}
	}
}
