/*
 * Decorates each row SimpleAdapter has bound with a colored oval avatar. Its color comes from
 * Constants.colors by position, with a random pick past the array's end. The oval shows either the
 * drawable named by the row map's "icon" value, tinted white, or the first letter of text1. Any
 * exception is printed and the row is returned as far as it was set up.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class ColorCategoryIconSimpleAdapter extends SimpleAdapter {

	private int[] rowColors = { 0x30FFFFFF, 0x1848ADFF, };

	private Context myApp;

	List<Map<String, String>> myData;

	/**
	 * This is false only when THEME_INT is 0; any other value, including the default 1, counts as
	 * dark.
	 */
	private boolean isDarkThemeOn = true;

	public ColorCategoryIconSimpleAdapter(Context context, List<Map<String, String>> items, int resource, String[] from, int[] to) {
		super(context, items, resource, from, to);
		myApp = context;
		// This is the same list handed to SimpleAdapter, so myData.get(position) is the map bound
		// to this row.
		myData = items;
		SharedPreferences settings = myApp.getSharedPreferences(Constants.SCIENTIFIC_CALCULATORS, Context.MODE_PRIVATE);
		int themeColorInt = settings.getInt("THEME_INT", 1);
		if (themeColorInt == 0) {
			isDarkThemeOn = false;
		} else {
			isDarkThemeOn = true;
		}
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View mView = super.getView(position, v, parent);
		// A layout without R.id.icon, icon_letter, letter or text1 makes a cast or call throw
		// here. The error is printed and the partly set-up row is still returned.
		try {
			ImageView imageView = (ImageView) mView.findViewById(R.id.icon);
			LinearLayout iconLetter = (LinearLayout) mView.findViewById(R.id.icon_letter);
			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			int color = 0xFF00FFFF;

			// Positions past the end of Constants.colors get a random color, so such a row may
			// change color each time it is rebound. Position 3 always gets Constants.colors[3].
			if (Constants.colors.length <= position) {
				try {
					Random random = new Random();
					int randomNumberInRange = random.nextInt(Constants.colors.length);
					color = Constants.colors[randomNumberInRange];
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				color = Constants.colors[position];
			}

			// SRC_ATOP paints the color only where the oval shape is drawn, giving a solid colored
			// circle.
			oval.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

			iconLetter.setBackgroundDrawable(oval);

			TextView letter = (TextView) mView.findViewById(R.id.letter);
			letter.setText("");

			TextView text1 = (TextView) mView.findViewById(R.id.text1);
			// text1 already holds the bound value because super.getView ran first. Empty text
			// becomes "NA" so that charAt(0) below has a character.
			String text1Str = text1.getText().toString();
			if (text1Str == null || "".equals(text1Str)) {
				text1Str = "NA";
				text1.setText(text1Str);
			}
			// The letter is the first character of the text, for example "Sine" gives "S".
			String letterStr = text1Str.charAt(0) + "";
			if (letterStr != null && letterStr.length() > 0) {
				letter.setText(letterStr.charAt(0) + "");
			}

			Map<String, String> item = myData.get(position);
			if (item != null && item.get("icon") != null) {
				String iconName = item.get("icon");
				// This turns the map's "icon" name into a drawable id in this app's own package.
				int icon = myApp.getResources().getIdentifier(iconName, "drawable", myApp.getPackageName());
				// getIdentifier returns 0 when no such drawable exists
				if (icon > 0) {
					// set icon here
					imageView.setImageResource(icon);
					// White SRC_IN recolors the icon's opaque pixels so they stand out against the
					// colored oval set as its background.
					imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
					ShapeDrawable oval1 = new ShapeDrawable(new OvalShape());
					oval1.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					imageView.setBackgroundDrawable(oval);
					imageView.setVisibility(View.VISIBLE);
					// The icon and the letter badge are shown one at a time, never both.
					iconLetter.setVisibility(View.GONE);
				} else {
					iconLetter.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
				}
			} else {
				iconLetter.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}

			int colorPosition = position % 2;
			if (isDarkThemeOn) {
				rowColors = new int[] { 0x00000000, 0x66393939, };
			} else {
				rowColors = new int[] { 0x30FFFFFF, 0x1848ADFF, };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mView;
	}
}
