/*
 * Edits the defaults that TipCalculator reads: the sales tax, the tip percent and whether the tip
 * is taken after tax, stored in the same preferences file under the same keys. The fields and
 * radio buttons open showing the stored values. OK writes them and returns RESULT_OK, and Cancel
 * returns RESULT_CANCELED without writing. The back key is handled in onKeyDown.
 */
package com.renrania.calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class TipSettings extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Util.setTheme(this,true);

        setTitle("Tip Settings");
        
		setContentView(R.layout.tip_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences settings = this.getSharedPreferences("scentific_calculator", MODE_PRIVATE);    
        // A single editor is created here and kept by the OK listener, which makes every write.
        final SharedPreferences.Editor editor = settings.edit();
        

        String salesTax = settings.getString("SALES_TAX", "");
        String tipPercent = settings.getString("TIP_PERCENT", "15");
        boolean afterTax = settings.getBoolean("AFTER_TAX", false);

        final EditText etDefaultSaleTax = (EditText) findViewById(R.id.defaultSaleTax);
        final EditText etDefaultTipPercent = (EditText) findViewById(R.id.defaultTipPercent);
        
        etDefaultSaleTax.setText(salesTax);
        etDefaultTipPercent.setText(tipPercent);
        
        
        RadioButton rdTipBeforeTax = (RadioButton) findViewById(R.id.rdTipBeforeTax);
        final RadioButton rdTipAfterTax = (RadioButton) findViewById(R.id.rdTipAfterTax);
        
        // Exactly one radio button is checked on entry, matching the stored flag.
        if(afterTax){
        	rdTipAfterTax.setChecked(true);
        }else{
        	rdTipBeforeTax.setChecked(true);
        }
        
        Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
        Button okBtn = (Button) findViewById(R.id.okBtn);
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent data = new Intent();
				setResult(RESULT_CANCELED, data);
				
				finish();
			}
		});
        
        okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are stored as the raw text typed. TipCalculator passes them through
				// Util.zeroToEmpty when loading.
				editor.putString("TIP_PERCENT", etDefaultTipPercent.getText().toString());
				editor.putString("SALES_TAX", etDefaultSaleTax.getText().toString());
				// Only the after-tax button is read, so whenever it is unchecked the stored value
				// is false, meaning tip before tax.
				editor.putBoolean("AFTER_TAX", rdTipAfterTax.isChecked());
				// commit writes synchronously, so the values are stored before the caller rereads
				// them on the result.
				editor.commit();
				
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				
				finish();
			}
		});
        
	}
	
	  /**
	   * Returns false for every key, including the back key after it has finished the activity.
	   */
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {

	        if ( keyCode == KeyEvent.KEYCODE_BACK )
	        {
	        	Intent data = new Intent();
	        	setResult(RESULT_OK, data);
	        
	            finish();
	        }

	        return false;
	    }

    /**
     * The Up arrow calls onBackPressed directly, which does not pass through onKeyDown, so no
     * result is set here and the caller receives the platform default RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
