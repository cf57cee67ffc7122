package com.renrania.calculator;

/**
 * One evaluated expression. The edited text is what the display held when the user last walked
 * away from this entry; it starts as the expression itself.
 */
class HistoryEntry {
	private String mBase;
	private String mEdited;

	HistoryEntry(String base) {
		mBase = base;
		mEdited = base;
	}

	String getBase() {
		return mBase;
	}

	String getEdited() {
		return mEdited;
	}

	void setEdited(String edited) {
		mEdited = edited;
	}

	void clearEdited() {
		mEdited = mBase;
	}
}
