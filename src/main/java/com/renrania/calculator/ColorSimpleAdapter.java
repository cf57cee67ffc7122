/*
 * Gives each bound row a colored strip from a fixed 17-color palette and an alternating
 * background. The background pair depends on the THEME_INT preference.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class ColorSimpleAdapter extends SimpleAdapter {

	private int[] rowColors = { 0x30FFFFFF, 0xBBFCF6CF, };

	/**
	 * Positions 0 to 16 index this array directly; later positions pick from it at random.
	 */
	private int[] colors = { 0xff8FBC8F, 0xff808080, 0xff00FF00, 0xffFFA000, 0xffFF0000, 0xff008080, 0xffA02820,
			0xffFF00FF, 0xff008000, 0xff800000, 0xff808000, 0xff800080, 0xffC0C0C0, 0xffF080F0, 0xffFFFF00, 0xff8E2323,
			0xff00FFFF,

	};

	int themeColorInt = 1;

	public ColorSimpleAdapter(Context context, List<Map<String, String>> items, int resource, String[] from, int[] to) {
		super(context, items, resource, from, to);
		SharedPreferences settings = context.getSharedPreferences("scentific_calculator", Context.MODE_PRIVATE);
		themeColorInt = settings.getInt("THEME_INT", 1);

	}

	/**
	 * This constructor skips the preference read, so themeColorInt stays 1 and rows get the dark
	 * pair.
	 */
	public ColorSimpleAdapter(Context context, List<Map<String, String>> items, int resource, String[] from, int[] to,
			String startColor) {
		super(context, items, resource, from, to);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View mView = super.getView(position, v, parent);
		int color = 0xFF00FFFF;

		// A row at position 17 or beyond may get a different strip color each time it is rebound.
		if (colors.length <= position) {
			try {
				Random random = new Random();
				int randomNumberInRange = random.nextInt(colors.length);
				color = colors[randomNumberInRange];
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			color = colors[position];
		}

		View colorStrip = mView.findViewById(R.id.colorStrip);
		// Layouts without a colorStrip view only get the background color.
		if (colorStrip != null) {
			colorStrip.setBackgroundColor(color);
		}

		int colorPosition = position % 2;

		// The dark pair is the default; only THEME_INT 0 selects the light pair. For example,
		// position 3 in the light theme uses index 1, which is 0x1848ADFF.
		rowColors = new int[] { 0x00000000, 0x66393939, };
		if (themeColorInt == 0) {

			rowColors = new int[] { 0x30FFFFFF, 0x1848ADFF, };
		}

		mView.setBackgroundColor(rowColors[colorPosition]);
		return mView;
	}

}
