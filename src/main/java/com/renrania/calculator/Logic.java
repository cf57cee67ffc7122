package com.renrania.calculator;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Stack;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;

/**
 * The calculator's work behind its keys: edits the display, evaluates it with arity, keeps the
 * memory and walks the history.
 */
class Logic {
	private static final int MAX_LEN = 16;
	private static final int ROUNDING = 2;
	// Inverse calls first, so "asin(" is not read as "a" and "sin(".
	private static final String[] TRIG = { "asin(", "acos(", "atan(", "sin(", "cos(", "tan(" };

	// Shows "DEG" or "RAD"; EventListener sets it.
	TextView mDegRad;
	private EditText mDisplay;
	private TextView mResult;
	private ArrayAdapter<String> mList;
	private Persist mPersist;
	private History mHistory;
	private Symbols mSymbols = new Symbols();
	private double mMemory;

	Logic(Persist persist, EditText display, TextView result, TextView degRad, ArrayAdapter<String> list) {
		mPersist = persist;
		mHistory = persist.history;
		mDisplay = display;
		mResult = result;
		mDegRad = degRad;
		mList = list;
	}

	static boolean isOperator(char c) {
		return "+-\u2212\u00d7\u00f7*/^".indexOf(c) != -1;
	}

	/** Puts s in place of the selection, or at the cursor. */
	void insert(String s) {
		int start = Math.min(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd());
		int end = Math.max(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd());
		if (start < 0) {
			start = end = mDisplay.length();
		}
		mDisplay.getText().replace(start, end, s);
		mDisplay.setSelection(start + s.length());
	}

	/** Shows text in the display with the cursor at its end. */
	void setText(String text) {
		mDisplay.setText(text);
		mDisplay.setSelection(text.length());
		onChange();
	}

	void onEnter() {
		String text = mDisplay.getText().toString();
		if (text.length() == 0) {
			return;
		}
		String result;
		try {
			result = Util.addSeparator(format(eval(text)));
		} catch (SyntaxException e) {
			mResult.setText("Error");
			return;
		}
		// "=" on a number that is already a result adds nothing
		if (!text.equals(result)) {
			mHistory.enter(text);
			mPersist.save();
			mList.add(text + " = " + result);
		}
		setText(result);
		mResult.setText("");
	}

	/** Shows the value of a complete expression in the result line, or nothing. */
	void onChange() {
		String text = mDisplay.getText().toString();
		try {
			mResult.setText(text.length() == 0 ? "" : Util.addSeparator(format(eval(text))));
		} catch (SyntaxException e) {
			mResult.setText("");
		}
	}

	void onDelete() {
		int start = Math.min(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd());
		int end = Math.max(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd());
		if (start == end && start > 0) {
			start--;
		}
		if (start >= 0 && start < end) {
			mDisplay.getText().delete(start, end);
		}
		onChange();
	}

	void onClear() {
		mDisplay.setText("");
		mResult.setText("");
	}

	void clearList() {
		mList.clear();
	}

	void onMemory(int id) {
		switch (id) {
		case R.id.mc:
			mMemory = 0;
			break;
		case R.id.mr:
			insert(format(mMemory));
			onChange();
			break;
		case R.id.m_plus:
		case R.id.m_minus:
			try {
				double value = eval(mDisplay.getText().toString());
				mMemory += id == R.id.m_plus ? value : -value;
			} catch (SyntaxException e) {
				mResult.setText("Error");
			}
			break;
		}
	}

	/** Moves the cursor one place; false at an end, so the key goes on to the view. */
	boolean eatHorizontalMove(boolean left) {
		int pos = mDisplay.getSelectionEnd();
		if (left ? pos <= 0 : pos >= mDisplay.length()) {
			return false;
		}
		mDisplay.setSelection(left ? pos - 1 : pos + 1);
		return true;
	}

	/** Shows the older history entry, keeping the display's text in the one left. */
	void onUp() {
		mHistory.update(mDisplay.getText().toString());
		if (mHistory.moveToPrevious()) {
			setText(mHistory.getText());
		}
	}

	void onDown() {
		mHistory.update(mDisplay.getText().toString());
		if (mHistory.moveToNext()) {
			setText(mHistory.getText());
		}
	}

	private double eval(String text) throws SyntaxException {
		String expr = dropSeparators(text);
		if ("DEG".equals(mDegRad.getText().toString())) {
			expr = toRadians(expr);
		}
		return mSymbols.eval(expr);
	}

	private static String format(double d) {
		return org.javia.arity.Util.doubleToString(d, MAX_LEN, ROUNDING);
	}

	/**
	 * Drops the commas that Util.addSeparator puts into results, keeping those that part a
	 * function's arguments, e.g. comb(10,2).
	 */
	private static String dropSeparators(String s) {
		StringBuilder out = new StringBuilder();
		// true for each open parenthesis that follows a function name
		Stack<Boolean> parens = new Stack<Boolean>();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(') {
				parens.push(i > 0 && Character.isLetter(s.charAt(i - 1)));
			} else if (c == ')' && !parens.isEmpty()) {
				parens.pop();
			} else if (c == ',' && (parens.isEmpty() || !parens.peek())) {
				continue;
			}
			out.append(c);
		}
		return out.toString();
	}

	/**
	 * For DEG mode: sin(x) becomes sin((x)*pi/180) and asin(x) becomes (asin(x)*180/pi), nested
	 * calls too. A call left open runs to the end of the text.
	 */
	private static String toRadians(String s) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			String fn = trigAt(s, i);
			if (fn == null) {
				out.append(s.charAt(i++));
				continue;
			}
			int start = i + fn.length();
			int end = start;
			for (int depth = 1; end < s.length(); end++) {
				char c = s.charAt(end);
				if (c == '(') {
					depth++;
				} else if (c == ')' && --depth == 0) {
					break;
				}
			}
			String arg = toRadians(s.substring(start, end));
			if (fn.startsWith("a")) {
				out.append("(").append(fn).append(arg).append(")*180/pi)");
			} else {
				out.append(fn).append("(").append(arg).append(")*pi/180)");
			}
			i = end + 1;
		}
		return out.toString();
	}

	private static String trigAt(String s, int i) {
		if (i > 0 && Character.isLetter(s.charAt(i - 1))) {
			return null;
		}
		for (String fn : TRIG) {
			if (s.startsWith(fn, i)) {
				return fn;
			}
		}
		return null;
	}
}
