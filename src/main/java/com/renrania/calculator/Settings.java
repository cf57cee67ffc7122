/*
 * Shows a three-row settings list for background theme, toolbar color and currency format, storing
 * each choice in the same preferences file the adapter reads. Tapping a row opens a dialog of
 * options; picking one commits the value and restarts this activity with CLEAR_TOP, so the rebuilt
 * list reads the new value. Back, whether the hardware key or the up arrow, launches Calculator in
 * a cleared task rather than only finishing. The inner adapter has no backing list: getCount fixes
 * the rows at three and getView builds each row's text from its position.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class Settings extends AppCompatActivity{

	private Context myApp = this;
	private final int GALLERY_ID = 0;
	/**
	 * The stored THEME_INT and TOOLBAR_INT are positions in these arrays, and getView maps them
	 * back to labels, so reordering changes what saved values mean.
	 */
	private String[] themes = new String[]{"White","Black"};
	private String[] toolbars = new String[]{"Green","Blue","Orange","Red"};
	/**
	 * Formats are saved as the pattern text itself, not an index; the first entry is the default
	 * shown when none is saved.
	 */
	private String[] currencyFormats = new String[]{"###,###,##0.00","##,##,##0.00","###,###,##0.000",
		"###,###,###","##,##,###","######0.00"};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		createList();
	}

	private void createList(){
		setContentView(R.layout.listview);
		setTitle("Settings");

		ListView listView = (ListView) findViewById(R.id.listview);
		// A null list is passed because rows come from getCount and getView, not from adapter
		// items.
		listView.setAdapter(new ListAdapter(this,-1,null));

		// The same file name is read by getView and by the history screen.
		final SharedPreferences mySettings = getSharedPreferences("scentific_calculator", MODE_PRIVATE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> a, View v, int i, long id) {
					TextView tvHeader = (TextView) v.findViewById(R.id.text1);
					String s = tvHeader.getText().toString();
					SharedPreferences.Editor editor = mySettings.edit();
					// Positions match the rows getView labels: 0 background, 1 toolbar, 2
					// currency.
					if(i<4){
						if(i==0){
							new AlertDialog.Builder(myApp)
								.setTitle("Background color")
								.setItems(themes,new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog,int which){
										// which is the tapped position in themes; commit writes
										// synchronously, so the value is stored before the restart
										// below reads it.
										editor.putInt("THEME_INT",which);
										editor.commit();
										if(which==2){
											Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
											intent.setType("image/*");
											startActivityForResult(intent,GALLERY_ID);
										}
										else{
											// Restarting Settings with CLEAR_TOP runs onCreate
											// again, rebuilding the rows from the committed value.
											Intent rI = new Intent(myApp,Settings.class);
											rI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(rI);
											dialog.dismiss();
										}
									}
								}).show();
						}
						if(i==1){
							new AlertDialog.Builder(myApp)
								.setTitle("Toolbar color")
								.setItems(toolbars,new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog,int which){
										editor.putInt("TOOLBAR_INT",which);
										editor.commit();
										Intent rI = new Intent(myApp,Settings.class);
										rI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(rI);
										dialog.dismiss();
									}
								}).show();
						}
						if(i==2){
							new AlertDialog.Builder(myApp)
									.setTitle("Currency Format")
									.setItems(currencyFormats,new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog,int which){
											// The pattern string is stored, so getView can show it
											// without a lookup.
											editor.putString("CURRENCY_FORMAT",currencyFormats[which]);
											editor.commit();
											Intent rI = new Intent(myApp,Settings.class);
											rI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(rI);
											dialog.dismiss();
										}
									}).show();
						}
					}
				}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// NEW_TASK with CLEAR_TASK starts Calculator on a cleared task, removing this screen
			// from the back stack.
			Intent intent = new Intent(this,Calculator.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		// false is returned for every key, including back.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// A synthetic back key press sends the up arrow down the same path as onKeyDown.
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	class ListAdapter extends ArrayAdapter<String>
	{
		private List<String> items;
		private int textViewResourceId;

		public ListAdapter(Context context, int textViewResourceId, List<String> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
			this.textViewResourceId = textViewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Read on each getView call; when unset, toolbar defaults to 0 (Green) and theme to 1
			// (Black).
			SharedPreferences mySettings = getSharedPreferences("scentific_calculator", MODE_PRIVATE);
			int TOOLBAR_INT = mySettings.getInt("TOOLBAR_INT",0);
			int THEME_INT = mySettings.getInt("THEME_INT",1);
			// Texts are set only when a row is newly inflated; a recycled convertView is returned
			// unchanged.
			if(convertView==null){
				LayoutInflater lInflater = getLayoutInflater();
				convertView = lInflater.inflate(R.layout.settings_row_two_text, parent, false);
				TextView text1 = (TextView) convertView.findViewById(R.id.text1);
				TextView text2 = (TextView) convertView.findViewById(R.id.text2);
				if(position==0){
					text1.setText("Background color");
					text2.setText(themes[THEME_INT]);
				}
				if(position==1){
					text1.setText("Toolbar color for white background");
					text2.setText(toolbars[TOOLBAR_INT]);
				}
				if(position==2){
					String currencyFormat = mySettings.getString("CURRENCY_FORMAT",currencyFormats[0]);
					text1.setText("Currency Format");
					text2.setText(currencyFormat);
				}
			}
			return convertView;
		}

		@Override
		public int getCount(){
			// Fixed at three to match the positions handled in getView and onItemClick.
			return 3;
		}

		@Override
		public long getItemId(int position){
			return position;
		}
	}
}
