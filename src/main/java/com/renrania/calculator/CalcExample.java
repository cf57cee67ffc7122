package com.renrania.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists sample calculator expressions as single-line rows, with a back arrow on the action bar
 * that returns to the previous screen.
 */
public class CalcExample extends AppCompatActivity {
	/**
	 * Each entry is one row; a few also carry a short note after a colon.
	 */
	private String arr[] = new String[] { "-1e2=-100", "(-2)^3!=64", "sin(1-1)=0", "1+2)(2+3=15", "e^(i*pi)=-1", "sin(pi/2=1", "comb(10,2=45","perm(10,2=90","5%x2=0.1", "rnd(5: generate random number less than 5\n", "mod(5,3 = 2" };
	private Context myApp = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Util.setTheme(this, true);
		this.setTitle("About");
		this.setContentView(R.layout.listview);

		// enable arrow back on action bar
		ActionBar abar = getSupportActionBar();
		abar.setDisplayHomeAsUpEnabled(true);
		// Replaces the "About" title set above, so "Example" is the title shown.
		setTitle("Example");

		List<Map<String, String>> data= new ArrayList<Map<String, String>>();
		for (int i=0;i<arr.length;i++) {
			Map<String, String> row = new HashMap<String, String>();
			// Each entry goes through Util.zeroToEmpty and is stored under the "text" key, which
			// the adapter below binds to text1.
			row.put("text", (Util.zeroToEmpty(arr[i])));
			data.add(row);
		}
				
		ListView lv = (ListView) this.findViewById(R.id.listview);
		ColorSimpleAdapter adapter = new ColorSimpleAdapter(this, data, R.layout.simple_list_item_color,
                new String[]{"text"}, new int[]{R.id.text1});
        lv.setAdapter(adapter);
        		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// pressed the back button.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}				
	}
}
