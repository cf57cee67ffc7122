/*
 * Shows the unit categories as a grid or a list of icon-and-label items and opens
 * UnitConversionNew for the tapped one. fillData builds one map per arr entry and reads the saved
 * layout flag. It then shows one view, hides the other and gives the shown one an adapter; tapping
 * an item passes the row's label and position in a bundle. The single options menu item flips the
 * saved flag and calls fillData again to rebuild the display.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each arr entry must contain a colon, since fillData takes the part after it as the icon; an
 * entry's index in arr is the position passed to UnitConversionNew.
 */
public class UnitConverterList extends AppCompatActivity {

	// "name:icon resource id" pairs
	public static String[] arr = {
			"Angle:2131165308",
			"Area:2131165309",
			"Energy:2131165314",
			"Length:2131165319",
			"Power:2131165329",
			"Pressure:2131165330",
			"Temperature:2131165341",
			"Time:2131165343",
			"Velocity:2131165339",
			"Volume:2131165346",
			"Weight/Mass:2131165347",
			"Cooking:2131165312",
			"Digital Storage:2131165340", };

	/**
	 * The activity kept as a Context for the anonymous click listeners, where this would refer to
	 * the listener.
	 */
	private Context myApp = this;
	/**
	 * Grid is used when no preference has been saved yet.
	 */
	private boolean isGridLayout = true;
	/**
	 * The item id of the layout toggle, caught by onOptionsItemSelected.
	 */
	final int LAYOUT_ID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setContentView(R.layout.listview_grid);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.unit_conversion);
		fillData();
	}

	private void fillData() {
		ListView listView = (ListView) findViewById(R.id.listView);
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int j = 0; j < arr.length; j++) {
			Map<String, String> map = new HashMap<String, String>();
			// Splits on ":" into label and icon value; an entry without a colon would make temp[1]
			// throw.
			String[] temp = Util.trimToEmpty(arr[j]).split(":");
			map.put("text", temp[0]);
			map.put("icon", temp[1]);
			items.add(map);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Takes the label from the tapped row's view, not from items.
				String value = ((TextView) v.findViewById(R.id.text1)).getText()
						.toString();

				Intent intent = new Intent(myApp, UnitConversionNew.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", value);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		SharedPreferences sp = getSharedPreferences("scentific_calculator",
				MODE_PRIVATE);
		// Read again on every call, which is how the toggle in onOptionsItemSelected takes effect.
		isGridLayout = sp.getBoolean("isGridLayout", isGridLayout);

		// Both views are in the layout; only one is visible and only that one gets a new adapter.
		GridView updatedGridView = (GridView) this.findViewById(R.id.mainGrid);
		if (!isGridLayout) {
			listView.setVisibility(View.VISIBLE);
			updatedGridView.setVisibility(View.GONE);
			listView
					.setAdapter(new ColorCategoryIconSimpleAdapter(myApp, items,
							R.layout.homepage_row, new String[] { "text" },
							new int[] { R.id.text1 }));
		} else {
			listView.setVisibility(View.GONE);
			updatedGridView.setVisibility(View.VISIBLE);
			updatedGridView.setAdapter(new ColorCategoryIconSimpleAdapter(myApp,
					items, R.layout.grid_icon_text, new String[] { "text" },
					new int[] { R.id.text1 }));
		}

		updatedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				String value = ((TextView) v.findViewById(R.id.text1)).getText()
						.toString();

				Intent intent = new Intent(myApp, UnitConversionNew.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", value);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (!isGridLayout) {
			// The item shows the layout it switches to: the grid icon in list mode and the list
			// icon in grid mode.
			menu.add(0, LAYOUT_ID, 0, "GRID")
					.setIcon(R.drawable.ic_view_grid)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu.add(0, LAYOUT_ID, 0, "LIST")
					.setIcon(R.drawable.ic_view_list)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case LAYOUT_ID:
			// The icon is changed here by hand, flipping to match the layout the toggle is about
			// to produce.
			if (!isGridLayout) {
				item.setIcon(R.drawable.ic_view_list);
			} else {
				item.setIcon(R.drawable.ic_view_grid);
			}

			SharedPreferences sp = getSharedPreferences("scentific_calculator",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Stores the inverted flag; isGridLayout itself changes only when fillData reads it
			// back.
			editor.putBoolean("isGridLayout", !isGridLayout);
			editor.commit();
			fillData();
			break;

		case android.R.id.home:
			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
		// The toggle counts as handled.
		return true;
	}
}
