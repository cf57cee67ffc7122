package com.renrania.calculator;

import android.view.View;

/**
 * Shows one of the calculator's two button panels: 0 holds the digits and operators, 1 the
 * functions.
 */
class PanelSwitcher {
	private View[] mPanels;
	private int mCurrent;

	PanelSwitcher(View panel0, View panel1) {
		mPanels = new View[] { panel0, panel1 };
		show(0);
	}

	void moveLeft() {
		show(1);
	}

	void moveRight() {
		show(0);
	}

	int getCurrentIndex() {
		return mCurrent;
	}

	private void show(int index) {
		mPanels[1 - index].setVisibility(View.GONE);
		mPanels[index].setVisibility(View.VISIBLE);
		mCurrent = index;
	}
}
