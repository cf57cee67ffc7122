package com.renrania.calculator;

import java.util.Vector;

/**
 * Past expressions, oldest first. The last entry is always the line being typed (its base is
 * ""); mPos is the entry the display shows while the user walks the history.
 */
class History {
	Vector<HistoryEntry> mEntries = new Vector<HistoryEntry>();
	private int mPos;

	History() {
		clear();
	}

	void clear() {
		mEntries.clear();
		mEntries.add(new HistoryEntry(""));
		mPos = 0;
	}

	/**
	 * Adds an evaluated expression before the line being typed and goes back to that line. The
	 * entry that was shown loses its edits.
	 */
	void enter(String text) {
		mEntries.get(mPos).clearEdited();
		mEntries.lastElement().clearEdited();
		mEntries.insertElementAt(new HistoryEntry(text), mEntries.size() - 1);
		mPos = mEntries.size() - 1;
	}

	/** Keeps the display's text in the entry shown, so walking back finds it again. */
	void update(String text) {
		mEntries.get(mPos).setEdited(text);
	}

	boolean moveToPrevious() {
		if (mPos == 0) {
			return false;
		}
		mPos--;
		return true;
	}

	boolean moveToNext() {
		if (mPos == mEntries.size() - 1) {
			return false;
		}
		mPos++;
		return true;
	}

	String getText() {
		return mEntries.get(mPos).getEdited();
	}
}
