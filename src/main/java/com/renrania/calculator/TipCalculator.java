/*
 * Splits a restaurant bill: the user types a bill and a tax, given as a percent or as an amount
 * depending on the spinner, and steps the tip percent and party size with arrow buttons. The
 * screen then shows the total tip, the total check, the tip and pay per person, and a per-person
 * payment rounded up to a whole unit. Default tax, tip and the before/after-tax rule come from the
 * preferences file that TipSettings edits. onCreate builds the screen through fillCalculor, and
 * onActivityResult reloads those defaults when settings come back with RESULT_OK. One TextWatcher
 * on all four fields and the spinner listener both call calculate, which also rebuilds the text
 * the email button sends.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TipCalculator extends AppCompatActivity {
	
	EditText billInput;
    EditText taxInput;
	
	EditText tipInput;
	
	EditText splitInput;
	
	TextView tipAmountResult;
	
	TextView totalCheckResult;
	
	TextView eachTipResult;
	
	TextView eachPaidResult;
    
    /**
     * Shows each person's pay rounded up to a whole unit and the tip percent that this rounding
     * works out to.
     */
    TextView roundup;

    /**
     * Position 0 means the tax field holds a percent and position 1 means it holds an amount;
     * calculate and the email text branch on this index.
     */
    Spinner mSpinner;
    /**
     * Request code for TipSettings; onActivityResult reacts only to results that carry it.
     */
    private static final int SETTING_ID = 0;

	LinearLayout resultLayout;
	
	/**
	 * fillCalculor overwrites this from preferences before any listener can call calculate, so
	 * this initial value never reaches a result.
	 */
	boolean tipAfterTax = true;
	
	// for passing self to event listeners
    Context myApp = this;
	
		 
	/**
	 * Email body, assigned only inside calculate, so it stays null until a calculation first
	 * reaches its result step.
	 */
	private String myBodyText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout picks it up.
        Util.setTheme(this,true);

        setTitle("Tip Calculator");

		setContentView(R.layout.tip_calculator);

        // Shows the Up arrow, which onOptionsItemSelected maps to back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Keeps the keyboard closed when the screen opens, so the layout stays visible until the
        // user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Initialize inputs and buttons
		fillCalculor();
	}

	/**
	 * Looks up every view and attaches every listener. The TextWatcher is added only after the
	 * fields are filled with defaults, so those first setText calls do not run calculate.
	 */
	private void fillCalculor(){
         // Preference file name and mode must match TipSettings exactly, or saved
         // defaults are never seen here. The defaults are no sales tax, a 15 percent tip, and tip
         // before tax.
         final SharedPreferences settings = this.getSharedPreferences("scentific_calculator", MODE_PRIVATE);
         tipAfterTax = settings.getBoolean("AFTER_TAX", false);
         String salesTax = settings.getString("SALES_TAX", "");
         String tipPercent = settings.getString("TIP_PERCENT", "15");

        resultLayout = (LinearLayout) findViewById(R.id.results);

         Button resetButton = (Button) findViewById(R.id.reset);
         Button settingButton = (Button) findViewById(R.id.setting);
         Button emailButton = (Button) findViewById(R.id.email);

         billInput = (EditText) findViewById(R.id.billInput);
         taxInput = (EditText) findViewById(R.id.taxInput);
         tipInput = (EditText) findViewById(R.id.tipInput);
         splitInput = (EditText) findViewById(R.id.splitInput);
         // Split and tip can't be typed and change only through the arrow buttons; the setText
         // calls from those buttons still fire the TextWatcher and recalculate.
         splitInput.setEnabled(false);
         tipInput.setEnabled(false);

        taxInput.setText(Util.zeroToEmpty(salesTax));
        tipInput.setText(Util.zeroToEmpty(tipPercent));
	     
         tipAmountResult = (TextView) findViewById(R.id.tipAmountResult);
         totalCheckResult = (TextView) findViewById(R.id.totalCheckResult);
         eachTipResult = (TextView) findViewById(R.id.eachTipResult);
         eachPaidResult = (TextView) findViewById(R.id.eachPaidResult);
        roundup = (TextView) findViewById(R.id.roundup);

         ImageButton splitUpButton = (ImageButton) this.findViewById(R.id.splitUp);
         ImageButton splitDownButton = (ImageButton) this.findViewById(R.id.splitDown);
         ImageButton tipUpButton = (ImageButton) this.findViewById(R.id.tipUp);
         ImageButton tipDownButton = (ImageButton) this.findViewById(R.id.tipDown);

        // mOptions is declared further down, but as an instance field initializer it is already
        // filled before onCreate runs.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, mOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner = (Spinner) this.findViewById(R.id.taxSpinner);
        mSpinner.setAdapter(adapter);

        // Restores the last tax mode; the listener below saves each new choice at once with
        // commit.
        int optionSelected = settings.getInt("TAX_OPTION", 0);
        mSpinner.setSelection(optionSelected);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> spinner, View container, int position, long id){

                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("TAX_OPTION", position);
                editor.commit();
                // A mode change alters every result, so calculate runs at once; it returns early
                // while the bill is empty.
                calculate();
            }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

        });

         splitUpButton.setOnClickListener(new View.OnClickListener(){
	        	
	        	@Override
	        	public void onClick(View v) {
	        		// Each arrow button first hides the keyboard from the two typed fields, then
	        		// changes its value.
	        		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(billInput.getApplicationWindowToken(), 0);
                    imm.hideSoftInputFromWindow(taxInput.getApplicationWindowToken(), 0);

                    String txtSplit = splitInput.getText().toString();
                    // An empty split counts as 1, so the first tap up shows 2.
                    if (txtSplit == null || "".equals(txtSplit)){
                        txtSplit = "1";
                    }
	        		Integer temp = Integer.parseInt(txtSplit);
	        		if(temp != null){
	        			temp ++;
	        			splitInput.setText(temp + "");
	        		}
	        	}
	        	
	        	
	        });
	        
	        splitDownButton.setOnClickListener(new View.OnClickListener(){
	        	
	        	@Override
	        	public void onClick(View v) {
	        		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(billInput.getApplicationWindowToken(), 0);
                    imm.hideSoftInputFromWindow(taxInput.getApplicationWindowToken(), 0);

                    String txtSplit = splitInput.getText().toString();
                    if (txtSplit == null || "".equals(txtSplit)){
                        txtSplit = "1";
                    }
                    Integer temp = Integer.parseInt(txtSplit);
		      		if(temp != null){
		      			temp --;
                        // Split is clamped at 1, so tapping down at 1 leaves 1.
                        if (temp < 1)
                        {
                            temp = 1;
                        }
		      			splitInput.setText(temp + "");
		      		}
	        	}
	        	
	        	
	        });
	        
	        tipUpButton.setOnClickListener(new View.OnClickListener(){
	        	
	        	@Override
	        	public void onClick(View v) {
	        		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(billInput.getApplicationWindowToken(), 0);
                    imm.hideSoftInputFromWindow(taxInput.getApplicationWindowToken(), 0);

                    String txtTip = tipInput.getText().toString();
                    // An empty tip counts as 0, so a tap up shows 1.
                    if ("".equals(txtTip)){
                        txtTip = "0";
                    }
                    Integer temp = Integer.parseInt(txtTip);
		      		if(temp != null){
		      			temp ++;
		      			tipInput.setText(temp + "");
		      		}
	        	}
	        	
	        	
	        });
	        
	        tipDownButton.setOnClickListener(new View.OnClickListener(){
	        	
	        	@Override
	        	public void onClick(View v) {
                    InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(billInput.getApplicationWindowToken(), 0);
                    imm.hideSoftInputFromWindow(taxInput.getApplicationWindowToken(), 0);

                    String txtTip = tipInput.getText().toString();
                    if ("".equals(txtTip)){
                        txtTip = "0";
                    }
                    Integer temp = Integer.parseInt(txtTip);
		      		if(temp != null){
		      			temp --;
		      			// Tip is clamped at 0, so tapping down at 0 leaves 0.
		      			if (temp < 0){
							  temp = 0;
						}
		      			tipInput.setText(temp + "");
		      		}
	        	}
	        });
	        
	        // One watcher serves all four fields, so any edit, whether typed or set by a button,
	        // recomputes every result.
	        TextWatcher watcher = new TextWatcher() {
		           /**
		            * onTextChanged
		            *
		            * @see
		            * android.text.TextWatcher#onTextChanged(java.lang.CharSequence,
		            * int, int, int)
		            */
		           @Override
		           public void onTextChanged(CharSequence s, int start, int before, int count) {
		        	   calculate();
		           }
		
		           /**
		            * afterTextChanged
		            *
		            * @see
		            * android.text.TextWatcher#afterTextChanged(android.text.Editable)
		            */
		           @Override
		           public void afterTextChanged(Editable s) {
		           }
		
		           /**
		            * beforeTextChanged
		            *
		            * @see
		            * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
		            * int, int, int)
		            */
		           @Override
		           public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		        	   /* Don't care about this one */
		           }
		    };
	       
	       billInput.addTextChangedListener(watcher);
	       taxInput.addTextChangedListener(watcher);
	       tipInput.addTextChangedListener(watcher);
	       splitInput.addTextChangedListener(watcher);


	        resetButton.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
					InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(billInput.getApplicationWindowToken(), 0);
                    imm.hideSoftInputFromWindow(taxInput.getApplicationWindowToken(), 0);
			
					// Relaunches this same activity with CLEAR_TOP so that the screen starts over
					// from its saved defaults.
					Intent intentTip = new Intent(myApp, myApp.getClass());
					intentTip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myApp.startActivity(intentTip);
				}
			});
	    
	        emailButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    // Sends whatever myBodyText holds from the last calculation, which is null
                    // before the first one.
                    Util.sendEmail(myApp, "Tip Calculation from Financial Calculators",
                            myBodyText, null, null);
				}
			});
	        
	        settingButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens settings expecting a result; onActivityResult picks up the saved
					// defaults when it returns.
					Intent intent = new Intent(myApp, TipSettings.class);  
	                startActivityForResult(intent, SETTING_ID);   
				}
			});
	}
        
	/**
	 * Rereads all three defaults from the same preferences file and keys that fillCalculor uses,
	 * then recalculates so that a changed before/after-tax rule shows at once.
	 */
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   
    {   
        super.onActivityResult(requestCode, resultCode, data);   
        // Defaults are reloaded only on RESULT_OK, and TipSettings also returns it on the
        // back key without saving.
        if(requestCode == SETTING_ID && RESULT_OK == resultCode){  
        	SharedPreferences settings = this.getSharedPreferences("scentific_calculator", MODE_PRIVATE);
        	tipAfterTax = settings.getBoolean("AFTER_TAX", false);
            String salesTax = settings.getString("SALES_TAX", "");
            String tipPercent = settings.getString("TIP_PERCENT", "15");
            
            // An empty saved tax leaves the tax on screen untouched, while the tip field is always
            // replaced.
            if(!"".equals(salesTax)){
            	 taxInput.setText(Util.zeroToEmpty(salesTax));
            }            
            tipInput.setText(Util.zeroToEmpty(tipPercent));
            
            // re-calculate
            calculate();
        }  
    }

	/**
	 * Spinner labels; their order fixes what positions 0 and 1 mean throughout calculate.
	 */
	private String[] mOptions = { "Tax (%)", "Tax amt" };
	 
	/**
	 * Reads the four fields, computes the results and the email body, and writes them to the
	 * views. With no bill it returns and leaves the views as they are. Any exception thrown while
	 * parsing or formatting is caught at the end, so the update stops at that step.
	 */
	private void calculate() {
		
		/** Need at least the Bill for a valid calculation */
		if (billInput.getText().toString().equals("")) {
			return;
		}
		
		String taxInputValue = taxInput.getText().toString(); 
		if(taxInputValue == null || taxInputValue.equals("")){
			// An empty tax field means no tax.
			taxInputValue = "0";
		}
	
		// The results panel is shown as soon as a bill is present, before any value is parsed.
		resultLayout.setVisibility(View.VISIBLE);
		
		double tipAmount = 0.0;
		double totalCheck = 0.0;
		double eachTip = 0.0;
		double eachPay = 0.0;
		
		double billAmount = 0.0;
		double salesTax = 0.0;
		double tip = 0.0;
		double splitNumber = 0.0;

        double roundedTipPercent = 0.0;
        String roundUpText;
		try {
			
			billAmount = Util.convertStrToDouble(billInput.getText().toString());
			salesTax = Util.convertStrToDouble(taxInputValue);
			tip = Util.convertStrToDouble(tipInput.getText().toString());
			splitNumber = Util.convertStrToDouble(splitInput.getText().toString());
            double balanceAmount;

			// Tip on the taxed total, e.g. bill 100, tax 8, tip 15 gives 100 * 1.08 * 0.15 = 16.2. A
			// tax amount is added as is, e.g. (100 + 8) * 0.15.
			tipAmount = (mSpinner.getSelectedItemPosition() == 1 ? billAmount + salesTax : billAmount * (1 + salesTax / 100)) * tip / 100;
			
			// Before tax, the tip comes from the bill alone in both tax modes; for example, bill
			// 100 and tip 15 give 15.
			if (!tipAfterTax) {
				tipAmount = billAmount * tip / 100;
			} 
			
			// The per-person tip uses the unrounded total, for example 16.2 / 2 = 8.1, and only
			// after that is the total tip rounded.
			eachTip = Util.Round(tipAmount / splitNumber);
			tipAmount = Util.Round(tipAmount);
            // balanceAmount is the bill plus tax without tip; the round-up below measures the tip
            // against it.
            if (mSpinner.getSelectedItemPosition() == 1)
            {
                totalCheck = Util.Round(billAmount + salesTax + tipAmount);
                balanceAmount = billAmount + salesTax;
            }
            else {
                totalCheck = Util.Round(billAmount * (1 + salesTax / 100) + tipAmount);
                balanceAmount = billAmount * (1 + salesTax / 100);
            }

            // Round-up trace for bill 100, tax 8 percent, tip 15 after tax and split 2: the total
            // is 124.2 and each person pays 62.1, rounded up to 63. That gives 63 * 2 - 108 = 18
            // of tip, shown as 18 * 100 / 108 percent.
            eachPay = Util.Round(totalCheck / splitNumber);
            double roundedEachPay = Math.ceil(eachPay);
            double roundedTotalTip = roundedEachPay * splitNumber - balanceAmount;
            roundedTipPercent = Util.Round(roundedTotalTip * 100/ balanceAmount);

            // Before tax, the rounded tip is measured against the bill. With tip 15 and split 2
            // the total is 123 and each person pays 61.5, rounded up to 62; 124 - 108 = 16, which
            // is 16 percent of 100.
            if (!tipAfterTax){
                roundedTipPercent = Util.Round(roundedTotalTip * 100/ billAmount);
            }
            roundUpText = "Round each payment up: each pay " + Util.toCurrency(roundedEachPay) + "; " + "Tip percentage is " + roundedTipPercent + "%";

		tipAmountResult.setText(Util.toCurrency(tipAmount));
		totalCheckResult.setText(Util.toCurrency(totalCheck));
		eachTipResult.setText(Util.toCurrency(eachTip));
		eachPaidResult.setText(Util.toCurrency(eachPay));
        roundup.setText(roundUpText);

		// The email repeats the field text as typed rather than the parsed numbers, and labels the
		// tax by the spinner mode.
		myBodyText = "Bill Amount: " + billInput.getText().toString() + "\n";
        if (mSpinner.getSelectedItemPosition() == 0)
        {
            myBodyText += "Sales Tax Percent: " + taxInput.getText().toString() + "%\n";
        }
        else {
            myBodyText += "Sales Tax Amount: " + taxInput.getText().toString() + "\n";
        }

        myBodyText += "Tip percentage: " + tipInput.getText().toString() + "%\n";
		myBodyText += "Split: " + splitInput.getText().toString() + "\n";
		
		myBodyText += "\nCalculation Result: \n\n";
		myBodyText += "Total Tip Amount: " + Util.toCurrency(tipAmount) + "\n";
        myBodyText += "Total Check: " + Util.toCurrency(totalCheck) + "\n";
		myBodyText += "Each Tip Amount: " + Util.toCurrency(eachTip) + "\n";
		myBodyText += "Each Pay: " + Util.toCurrency(eachPay) + "\n";

        } catch (Exception exception) {
		}

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
