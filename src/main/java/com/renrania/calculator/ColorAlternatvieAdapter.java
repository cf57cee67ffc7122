/*
 * Colors list rows by cycling two background colors by position. The pair is picked from the
 * THEME_INT value stored in the "scentific_calculator" preferences.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class ColorAlternatvieAdapter extends SimpleAdapter {

	/*
	 * Row background colors, repeated in cycle by position.
	 */
	private int[] colors = new int[] { 0xFFFFFFFF, // White
			0x1848ADFF, // Translucent blue

	};

	/**
	 * This is the theme value read in the first constructor. When it is 1, which is also the
	 * default, getView swaps in the transparent and grey pair.
	 */
	int themeColorInt = 1;

	public ColorAlternatvieAdapter(Context context, List<Map<String, String>> items, int resource,
			String[] from, int[] to) {
		super(context, items, resource, from, to);
		SharedPreferences settings = context.getSharedPreferences("scentific_calculator", Context.MODE_PRIVATE);
		themeColorInt = settings.getInt("THEME_INT", 1);
	}

	/**
	 * This constructor skips the preference read, so themeColorInt keeps 1 and rows get the
	 * transparent and grey pair.
	 */
	public ColorAlternatvieAdapter(Context context, List<Map<String, String>> items, int resource,
			String[] from, int[] to, String string) {
		super(context, items, resource, from, to);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		View mView = super.getView(position, v, parent);

		// The index alternates between 0 and 1, so position 5 gives 5 % 2 = 1.
		int colorPosition = position % colors.length;
		// This replaces the field itself, so the swap lasts for later rows. Both pairs have two
		// entries, so the index computed above stays in range.
		if (themeColorInt == 1) {
			colors = new int[] { 0x00000000, // Transparent
					0x66555555, // Translucent grey

			};
		}
		mView.setBackgroundColor(colors[colorPosition]);

		return mView;
	}
}
