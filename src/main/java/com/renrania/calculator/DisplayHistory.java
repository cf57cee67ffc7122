/*
 * Lists stored calculator history and hands the chosen line back to the calling activity as its
 * result. Entries come from Persist's History; each entry's edited text is listed unless it is
 * empty, with the list reversed so the last entry in mEntries appears first. A tap returns that
 * text under the "history" extra, and the Clear action returns the literal "clear" under the same
 * extra, so the caller tells the two apart only by that value.
 */
package com.renrania.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class DisplayHistory extends AppCompatActivity {
	History mHistory;
	
	/**
	 * Item id given to the Clear menu entry and matched again in onOptionsItemSelected.
	 */
	static final int CLEAR_ID = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        Util.setTheme(this, true);
        setContentView(R.layout.listview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        mHistory = new Persist(this).history;
        final ArrayList<String> arr = new ArrayList<String>();
        for(HistoryEntry e : mHistory.mEntries) {
            if (!"".equals(e.getEdited())) {
		        arr.add(e.getEdited());
		    }
        }
        Collections.reverse(arr);
        
        ListView lv = (ListView)findViewById(R.id.listview);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr);
        lv.setAdapter(aa);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();	
				Intent myIntent = new Intent();
				// The position indexes the adapter's list, which the text filter may have narrowed.
				bundle.putString("history", (String) parent.getItemAtPosition(position));
	        	myIntent.putExtras(bundle);
				setResult(Activity.RESULT_OK, myIntent);
				finish();
			}
		});
    }
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// SHOW_AS_ACTION_ALWAYS keeps the discard icon in the action bar instead of an overflow
    	// menu.
    	menu.add(0, CLEAR_ID, 0, "Clear").setIcon(R.drawable.ic_action_discard).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case CLEAR_ID:
        	Bundle bundle = new Bundle();	
        	Intent myIntent = new Intent();
        	// Sent through the same "history" key as a selected entry; the caller has to recognise
        	// this value as a request to clear.
        	bundle.putString("history", "clear");
        	myIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, myIntent);
			finish();
            return true;
        // The action bar's up arrow simply closes the list without setting a result.
        case android.R.id.home:     
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
