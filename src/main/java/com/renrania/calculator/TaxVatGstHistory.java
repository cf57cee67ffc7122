/*
 * Lists saved Tax/VAT/GST calculations from a string set in preferences and lets the user reopen
 * one, delete one, or delete all. createList copies the set into a list sorted in reverse string
 * order, splits each entry on ';' into two row texts, and binds them with ColorAlternatvieAdapter.
 * Tapping a row offers Display, which starts TaxVatGstCalculator with the text before '=' as the
 * "input" extra, or Delete, which removes that entry, rewrites the set and rebuilds the list. The
 * menu action removes the whole key after confirmation and then calls Util.reset.
 */
package com.renrania.calculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaxVatGstHistory extends AppCompatActivity{

	ColorAlternatvieAdapter mAdapter;
	private final int DELETE_ID = 0;
	private Context myApp = this;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setContentView(R.layout.listview);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Tax/VAT/GST History");
		createList();
	}

	private void createList(){
		SharedPreferences mySettings = getSharedPreferences("scentific_calculator", MODE_PRIVATE);
		Set<String> myHistory = mySettings.getStringSet("tax_vat_gst_history", new HashSet<String>());
		final List<String> myHistoryList = new ArrayList<String>(myHistory);
		// Sorting on the raw strings fixes the index order that myHistoryMapNew copies, which the
		// row-delete handler relies on.
		Collections.sort(myHistoryList,Collections.reverseOrder());
		final List<Map<String,String>> myHistoryMapNew = new ArrayList<Map<String,String>>();
		for(int i=0;i<myHistoryList.size();i++) {
			Map<String,String> myHistoryMap = new HashMap<String,String>();
			// An entry "a;b" gives text1 a and text2 b; text after a second ';' is dropped, and an
			// entry without ';' gets no text2.
			String[] data = Util.trimToEmpty(myHistoryList.get(i)).split(";");
			if(data.length>0) {
				myHistoryMap.put("text1", data[0]);
			}
			if(data.length>1) {
				myHistoryMap.put("text2",data[1]);
			}
			myHistoryMapNew.add(myHistoryMap);
		}
		mAdapter = new ColorAlternatvieAdapter(this, myHistoryMapNew,
				R.layout.tax_vat_gst_history_list_row,
				new String[]{"text1","text2"},new int[]{R.id.text1,R.id.text2},"");

		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> a, View v, final int i, long id) {
				Map<String,String> map = myHistoryMapNew.get(i);
				final String text1 = map.get("text1");
				DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						// Get from prefs
						SharedPreferences settings = getSharedPreferences("scentific_calculator", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();

						// i is the tapped row, and it is valid here because both lists were built
						// in the same order by this createList call; the remaining entries are
						// written back as a new set.
						myHistoryList.remove(i);
						editor.putStringSet("tax_vat_gst_history", new LinkedHashSet<String>(myHistoryList));
						editor.commit();

						// The rebuild creates fresh lists, adapter and listener, so row indices
						// match the saved set again.
						createList();
					}
				};
				DialogInterface.OnClickListener displayListener = new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						Intent intent = new Intent(myApp, TaxVatGstCalculator.class);
						Bundle bundle = new Bundle();
						// Only the text before the first '=' is sent; with no '=' the whole text1
						// is sent.
						bundle.putString("input",text1.split("=")[0]);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(myApp);
				builder.setTitle(text1)
						.setMessage("Do you want to display or delete this calculation?")
						.setCancelable(true)
						.setPositiveButton("Display", displayListener)
						.setNegativeButton(getString(R.string.delete), deleteListener)
						.setNeutralButton(getString(R.string.cancel),null);
				builder.show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Shown as an action-bar icon; selecting it goes to deleteTransactions through DELETE_ID.
		MenuItem item = menu.add(0,DELETE_ID, 0, R.string.delete);
		item.setIcon(R.drawable.ic_action_discard);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case DELETE_ID:
				deleteTransactions();
				return true;
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void deleteTransactions() {
		//Dialog Yes NO
		DialogInterface.OnClickListener listener= new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Get from prefs
				SharedPreferences settings = getSharedPreferences("scentific_calculator", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Removing the key makes the next getStringSet call return the empty default.
				editor.remove("tax_vat_gst_history");
				editor.commit();
				// Runs only after the removal has been committed.
				Util.reset(myApp);
			}
		};

		new androidx.appcompat.app.AlertDialog.Builder(myApp)
				.setTitle("Delete Confirmation")
				.setMessage("Do you want to delete all calculations?")
				.setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.cancel, null).show();
	}	
}
