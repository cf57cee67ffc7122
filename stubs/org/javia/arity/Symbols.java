// Stands in for the arity expression library (org.javia.arity), which can't be had here.
package org.javia.arity;

/**
 * Evaluates calculator text such as "12×3−4÷2", "sin(pi/2" or "e^(i*pi)". Trig works in radians.
 * The work is done in complex numbers; eval returns the real part, or NaN when the imaginary
 * part is not negligible.
 */
public class Symbols {
	// The names the calculator's keys write; "pie" reads as pi·e.
	private static final String NAMES[] = { "cbrt", "asin", "acos", "atan", "comb", "perm", "sin", "cos", "tan",
		"log", "mod", "rnd", "ln", "pi", "e", "i" };

	private String s;
	private int pos;

	public double eval(String expression) throws SyntaxException {
		s = balance(expression);
		pos = 0;
		Complex z = sum();
		skipSpaces();
		if (pos < s.length())
			throw new SyntaxException("unexpected '" + s.charAt(pos) + "' in " + expression);
		return real(z);
	}

	// Supplies missing parentheses: "(" at the start, ")" at the end.
	private static String balance(String text) {
		int depth = 0, min = 0;
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if (c == '(')
				depth++;
			else if (c == ')')
				min = Math.min(min, --depth);
		}
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < -min; k++)
			b.append('(');
		b.append(text);
		for (int k = min; k < depth; k++)
			b.append(')');
		return b.toString();
	}

	private void skipSpaces() {
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
			pos++;
	}

	// Consumes c (after spaces) if it is next.
	private boolean eat(char c) {
		skipSpaces();
		if (pos < s.length() && s.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private Complex sum() throws SyntaxException {
		Complex z = product();
		while (true) {
			if (eat('+'))
				z = z.add(product());
			else if (eat('-') || eat('\u2212'))
				z = z.sub(product());
			else
				return z;
		}
	}

	private Complex product() throws SyntaxException {
		Complex z = unary();
		while (true) {
			if (eat('*') || eat('\u00d7'))
				z = z.mul(unary());
			else if (eat('/') || eat('\u00f7'))
				z = z.div(unary());
			else if (startsOperand())
				z = z.mul(unary()); // implicit: "2pi", ")("
			else
				return z;
		}
	}

	private boolean startsOperand() {
		skipSpaces();
		if (pos >= s.length())
			return false;
		char c = s.charAt(pos);
		return Character.isLetterOrDigit(c) || c == '.' || c == '(' || c == '\u03c0' || c == '\u221a';
	}

	private Complex unary() throws SyntaxException {
		if (eat('-') || eat('\u2212'))
			return new Complex(0, 0).sub(unary());
		if (eat('+'))
			return unary();
		if (eat('\u221a'))
			return unary().sqrt();
		Complex z = postfix();
		if (eat('^'))
			return z.pow(unary());
		return z;
	}

	private Complex postfix() throws SyntaxException {
		Complex z = primary();
		while (true) {
			if (eat('!'))
				z = new Complex(factorial(real(z)), 0);
			else if (eat('%'))
				z = z.div(new Complex(100, 0));
			else
				return z;
		}
	}

	private Complex primary() throws SyntaxException {
		skipSpaces();
		if (pos >= s.length())
			throw new SyntaxException("unexpected end of " + s);
		char c = s.charAt(pos);
		if (eat('(')) {
			Complex z = sum();
			if (!eat(')'))
				throw new SyntaxException("')' expected in " + s);
			return z;
		}
		if (eat('\u03c0'))
			return new Complex(Math.PI, 0);
		if (Character.isDigit(c) || c == '.')
			return new Complex(number(), 0);
		for (String name : NAMES) {
			if (s.startsWith(name, pos)) {
				pos += name.length();
				return name(name);
			}
		}
		throw new SyntaxException("unexpected '" + c + "' in " + s);
	}

	// Digits with an optional point and exponent: "1e2", or "1.5E-7" as doubleToString writes it.
	private double number() throws SyntaxException {
		int start = pos;
		while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.'))
			pos++;
		if (pos + 1 < s.length() && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
			int k = pos + 1;
			// A sign only after "E": "2e-1" is 2·e−1, as the e key writes it.
			if (s.charAt(pos) == 'E' && (s.charAt(k) == '-' || s.charAt(k) == '+') && k + 1 < s.length())
				k++;
			if (Character.isDigit(s.charAt(k))) {
				pos = k;
				while (pos < s.length() && Character.isDigit(s.charAt(pos)))
					pos++;
			}
		}
		try {
			return Double.parseDouble(s.substring(start, pos));
		} catch (NumberFormatException e) {
			throw new SyntaxException("bad number " + s.substring(start, pos));
		}
	}

	// A constant, or a function with its arguments in parentheses.
	private Complex name(String name) throws SyntaxException {
		if (name.equals("pi"))
			return new Complex(Math.PI, 0);
		if (name.equals("e"))
			return new Complex(Math.E, 0);
		if (name.equals("i"))
			return new Complex(0, 1);
		if (!eat('('))
			throw new SyntaxException("'(' expected after " + name);
		Complex x = sum();
		Complex y = null;
		if (eat(','))
			y = sum();
		if (!eat(')'))
			throw new SyntaxException("')' expected after the arguments of " + name);
		boolean two = name.equals("comb") || name.equals("perm") || name.equals("mod");
		if (two != (y != null))
			throw new SyntaxException("wrong number of arguments to " + name);

		if (name.equals("ln"))
			return x.log();
		if (name.equals("log"))
			return x.im == 0 && x.re >= 0 ? new Complex(Math.log10(x.re), 0) : x.log().div(new Complex(Math.log(10), 0));

		double a = real(x);
		double r;
		if (name.equals("sin"))
			r = Math.sin(a);
		else if (name.equals("cos"))
			r = Math.cos(a);
		else if (name.equals("tan"))
			r = Math.tan(a);
		else if (name.equals("asin"))
			r = Math.asin(a);
		else if (name.equals("acos"))
			r = Math.acos(a);
		else if (name.equals("atan"))
			r = Math.atan(a);
		else if (name.equals("cbrt"))
			r = Math.cbrt(a);
		else if (name.equals("rnd"))
			r = Math.random() * a;
		else if (name.equals("mod"))
			r = a % real(y);
		else
			r = choose(a, real(y), name.equals("comb"));
		return new Complex(r, 0);
	}

	// The real value of z, or NaN where it has an imaginary part.
	private static double real(Complex z) {
		return Math.abs(z.im) <= 1e-12 * Math.max(1, Math.abs(z.re)) ? z.re : Double.NaN;
	}

	private static double factorial(double n) {
		if (n < 0 || n != Math.floor(n))
			return Double.NaN;
		double f = 1;
		for (int k = 2; k <= n && f != Double.POSITIVE_INFINITY; k++)
			f *= k;
		return f;
	}

	// perm(n,r) = n!/(n-r)!, comb(n,r) = n!/(r!(n-r)!), for whole numbers 0 <= r <= n.
	private static double choose(double n, double r, boolean comb) {
		if (n != Math.floor(n) || r != Math.floor(r) || r < 0 || r > n)
			return Double.NaN;
		if (comb)
			r = Math.min(r, n - r);
		double v = 1;
		for (int k = 1; k <= r && v != Double.POSITIVE_INFINITY; k++)
			v = comb ? v * (n - r + k) / k : v * (n - r + k);
		return comb ? Math.rint(v) : v;
	}

	private static class Complex {
		final double re, im;

		Complex(double re, double im) {
			this.re = re;
			this.im = im;
		}

		// Real operands take the plain double path, so that infinities do not turn into NaN.
		Complex add(Complex z) {
			return new Complex(re + z.re, im + z.im);
		}

		Complex sub(Complex z) {
			return new Complex(re - z.re, im - z.im);
		}

		Complex mul(Complex z) {
			if (im == 0 && z.im == 0)
				return new Complex(re * z.re, 0);
			return new Complex(re * z.re - im * z.im, re * z.im + im * z.re);
		}

		Complex div(Complex z) {
			if (z.im == 0)
				return new Complex(re / z.re, im == 0 ? 0 : im / z.re);
			double d = z.re * z.re + z.im * z.im;
			return new Complex((re * z.re + im * z.im) / d, (im * z.re - re * z.im) / d);
		}

		Complex exp() {
			double m = Math.exp(re);
			if (im == 0)
				return new Complex(m, 0);
			return new Complex(m * Math.cos(im), m * Math.sin(im));
		}

		Complex log() {
			return new Complex(Math.log(Math.hypot(re, im)), Math.atan2(im, re));
		}

		Complex sqrt() {
			if (im == 0 && re >= 0)
				return new Complex(Math.sqrt(re), 0);
			return log().mul(new Complex(0.5, 0)).exp();
		}

		Complex pow(Complex z) {
			if (im == 0 && z.im == 0 && (re >= 0 || z.re == Math.floor(z.re)))
				return new Complex(Math.pow(re, z.re), 0);
			if (re == 0 && im == 0)
				return new Complex(0, 0);
			return z.mul(log()).exp();
		}
	}
}
