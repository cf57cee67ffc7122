/*
 * Shows a list of extra calculators and, when a row is tapped, opens the matching screen or a web
 * or Play Store page. onCreate turns the labels array into one map per row under the key "text"
 * and binds those maps to the row's text1 view through ColorSimpleAdapter. The click listener
 * reads that drawn text back and compares it, ignoring case, with fixed strings to pick the
 * Intent. Each label therefore needs a matching literal below, or its row does nothing.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreCalculators extends AppCompatActivity {
	/**
	 * Array order is the order the rows appear on screen.
	 */
	private String[] labels = { "Programmer Calculator", "Permutation and Combination Calculator", 
			"Standard Deviation Calculator", "Arithmetic Sequence Calculator", "Geometric Sequence Calculator", 
			"Fibonacci Sequence Calculator", "Heat Index and Wind Chill", 
			"mathsite.example", "Financial Calculators from us"};
	/**
	 * The listener uses this as the Intent context, because inside the anonymous class "this"
	 * would be the listener rather than the activity.
	 */
	private Context myApp = MoreCalculators.this;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setTitle("More Calculators");
		setContentView(R.layout.listview);
		
		ActionBar bar = getSupportActionBar();
		// getSupportActionBar is used without a null check, so the theme must supply an action
		// bar. The up arrow enabled here is handled in onOptionsItemSelected.
		bar.setDisplayHomeAsUpEnabled(true);
				
		// Each row is a single-entry map whose "text" key matches the from-array given to the
		// adapter below.
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		for (int i = 0; i < labels.length; i++) {
			Map<String, String> listItem = new HashMap<String, String>();
			listItem.put("text", Util.zeroToEmpty(labels[i]));
			listData.add(listItem);
		}
		
		ListView lv = (ListView) this.findViewById(R.id.listview);
		// The "text" key fills view id text1, the same view the click listener reads.
		lv.setAdapter(new ColorSimpleAdapter(this, listData, R.layout.simple_list_item_color,
				new String[] { "text" }, new int[] { R.id.text1 }));
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the text drawn in the row, so any change made by Util.zeroToEmpty must still
				// equal the literal it is compared with.
				String selected = ((TextView) view.findViewById(R.id.text1)).getText().toString();			
				// Each match starts one activity and returns, so later comparisons are skipped.
				if ("Programmer Calculator".equalsIgnoreCase(selected)) {
					Intent intent = new Intent(myApp, ProgrammerCalculator.class);
		    		startActivity(intent);
					return;
				}
				if ("Permutation and Combination Calculator".equalsIgnoreCase(selected)) {
					Intent intent = new Intent(myApp, PermutationCombinationCalculator.class);
					startActivity(intent);
					return;
				}
				if ("Standard Deviation Calculator".equalsIgnoreCase(selected)) {
					Intent intent = new Intent(myApp, StandardDeviationCalculator.class);
					startActivity(intent);
					return;
				}
				if ("Arithmetic Sequence Calculator".equalsIgnoreCase(selected)) {
					Intent intent = new Intent(myApp, SequenceArithmeticCalculator.class);
					startActivity(intent);
					return;
				}
				if ("Geometric Sequence Calculator".equalsIgnoreCase(selected)) {
					Intent intent = new Intent(myApp, SequenceGeometricCalculator.class);
					startActivity(intent);
					return;
				}
				if ("Fibonacci Sequence Calculator".equalsIgnoreCase(selected)) {
					Intent intent = new Intent(myApp, SequenceFibonacciCalculator.class);
					startActivity(intent);
					return;
				}
				if ("Heat Index and Wind Chill".equalsIgnoreCase(selected)) {
					Intent intent = new Intent(myApp, TemperatureCalculator.class);
					startActivity(intent);
					return;
				}
				if ("Certificate of Deposit (CD) Calculator".equalsIgnoreCase(selected)) {
					Intent intent = new Intent(myApp, CDCalculator.class);
					startActivity(intent);
					return;
				}
				if ("mathsite.example".equalsIgnoreCase(selected)) {
					// ACTION_VIEW with an address leaves the choice of handler to the system,
					// usually a browser or the store app.
					Intent fnCal = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.mathsite.example"));
					startActivity(fnCal);
				}
				if ("Financial Calculators from us".equalsIgnoreCase(selected)) {
					Intent others = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.financial.calculator"));
					startActivity(others);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the id the action bar gives the up arrow. Handling it as back
        // returns to the previous screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
		// Any other menu item gets the default handling.
		return super.onOptionsItemSelected(item);
	}
}
