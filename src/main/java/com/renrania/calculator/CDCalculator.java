/*
 * Solves for one of four certificate-of-deposit values (maturity balance, term in months, annual
 * rate or initial deposit) from the other three and a compounding frequency. onCreate inflates the
 * layout and calls fillInterestCalculor, which looks up the views, wires two spinners and four
 * buttons, and restores the last compounding choice from shared preferences. Choosing a mode hides
 * the input being solved and clicks Calculate in code. The Calculate handler parses the inputs and
 * computes the result, interest earned and APY, then writes the result back into the solved input,
 * builds myBodyText and saves the compounding choice. The email button sends myBodyText, and the
 * table button passes the current inputs to CDInterestTable.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Certificate of deposit calculator screen. The program logic and
 * GUI are all in one class.
 */

public class CDCalculator extends AppCompatActivity {

	/**
	 * Holds the activity so the anonymous listeners, where this means the listener, can pass it as
	 * a Context to Util and to the Intent.
	 */
	Context myApp = this;
    private static final int ADVANCED_ID = 0;
	
    /**
     * Its position, 0 to 3, indexes mOptions and decides which quantity the Calculate handler
     * solves for.
     */
    private Spinner mSpinner;
	/**
	 * The handler compares the selected label text, not its index, against the frequency names.
	 */
	private Spinner mCompoundingSpinner;
	private EditText principleInput;
	private EditText periodInput;
	private EditText interestRateInput;
	private EditText maturityBalanceInput;
	/**
	 * Rebuilt at the end of each calculation that does not throw, and sent by the email button; it
	 * has no initializer, so it stays null until the first such calculation.
	 */
	private String myBodyText;
	
	/**
	 * Order matters: index 2, "Monthly", is the fallback when the saved preference is not in this
	 * list. A selected label that matches none of the handler's branches gets the monthly
	 * formulas.
	 */
	private String[] mCompoundingMethods = { "Daily", "Weekly", "Monthly", "Quarterly", "Semiannually", "Annually", "No Compound"
	};
	/**
	 * Positions 0 to 3 are the modes tested with getSelectedItemPosition, so reordering changes
	 * both the hidden field and the formula that runs.
	 */
	private String[] mOptions = { "Calculate CD maturity balance",
			"Calculate CD term/length", "Calculate CD annual interest rate",			
			"Calculate CD initial deposit" };

	// creating menu buttons
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items; returning true lets the menu be shown.
		super.onCreateOptionsMenu(menu);
        return true;
    }

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Applied before setContentView so the theme is in effect when the layout is inflated.
        Util.setTheme(this, true);
        setTitle("Certificate of Deposit (CD) Calculator");
		setContentView(R.layout.cd_calculator);

        // setup action bar
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose taps arrive as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        

		// keep the soft keyboard hidden on start
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//set up interest calculator
		fillInterestCalculor();
		
		// Called only after fillInterestCalculor has looked up the inputs and attached their
		// listeners.
		Util.fillInputs(myApp, false);
    }

	/**
	 * Initialize the GUI for CD Calculator.
	 */
	private void fillInterestCalculor() {
		// INTEREST CALCULATOR---------------------

		LinearLayout principleLayout = (LinearLayout) findViewById(R.id.principleLayout);
		LinearLayout periodLayout = (LinearLayout) findViewById(R.id.periodLayout);
		LinearLayout interestRateLayout = (LinearLayout) findViewById(R.id.interestRateLayout);
		LinearLayout maturityBalanceLayout = (LinearLayout) findViewById(R.id.maturityBalanceLayout);
		// Hidden by the Calculate handler when there is nothing to compute, and shown otherwise.
		LinearLayout resultLayout = (LinearLayout) findViewById(R.id.results);
		Button btCalc = (Button) findViewById(R.id.calc);

        Button resetButton = (Button)findViewById(R.id.reset);
        Button interestTableButton = (Button)findViewById(R.id.interestTable);
        Button emailButton = (Button)findViewById(R.id.email);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, mOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner = (Spinner) findViewById(R.id.spinner);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int pos, long id) {
				// All four layouts are made visible first so that the field hidden by the previous
				// mode comes back. Then exactly one is hidden for positions 0 to 3.
				maturityBalanceLayout.setVisibility(View.VISIBLE);
				interestRateLayout.setVisibility(View.VISIBLE);
				periodLayout.setVisibility(View.VISIBLE);
				principleLayout.setVisibility(View.VISIBLE);

				// hide the input that is being calculated
				if (pos == 0) {
					maturityBalanceLayout.setVisibility(View.GONE);
				}
				if (pos == 1) {
					periodLayout.setVisibility(View.GONE);
				}
				if (pos == 2) {
					interestRateLayout.setVisibility(View.GONE);
				}
				if (pos == 3) {
					principleLayout.setVisibility(View.GONE);
				}

				// Recalculates at once in the new mode from whatever the fields hold, including a
				// result the previous mode wrote back into its input.
				btCalc.performClick();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	
	
	principleInput = (EditText)findViewById(R.id.principleInput);
	periodInput = (EditText)findViewById(R.id.periodInput);
	interestRateInput = (EditText)findViewById(R.id.interestRateInput);
	maturityBalanceInput = (EditText)findViewById(R.id.maturityBalanceInput);
	
	
	// Only the principal and maturity balance fields get Util.tw; period and rate do not.
	principleInput.addTextChangedListener(Util.tw);
	maturityBalanceInput.addTextChangedListener(Util.tw);

	final TextView resultLabel1 = (TextView)findViewById(R.id.resultLabel1);	
	final TextView result1 = (TextView) findViewById(R.id.result1);
	final TextView interestAmountResult = (TextView) findViewById(R.id.interestAmountResult);
	final TextView apyResult = (TextView) findViewById(R.id.apyResult);

	
	ArrayAdapter<String> compoundingAdapter = new ArrayAdapter<String>(this,
			R.layout.simple_spinner_item, mCompoundingMethods);
	compoundingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	mCompoundingSpinner = (Spinner) findViewById(R.id.paymentSpinner);
	mCompoundingSpinner.setAdapter(compoundingAdapter);
	// The "Compounding" key read here is the one the Calculate handler writes after each
	// calculation.
	SharedPreferences mySettings = getSharedPreferences("scentific_calculator", MODE_PRIVATE);
	String compoundingSelection = mySettings.getString("Compounding", "Monthly");
	List<String> compoundingMethodList = new ArrayList<String>(Arrays.asList(mCompoundingMethods));
	int compoundingIndex = compoundingMethodList.indexOf(compoundingSelection);
	// A saved "Monthly" gives index 2; a saved value not in the list gives -1, which is replaced
	// by 2.
	if(compoundingIndex == -1) compoundingIndex = 2;
	mCompoundingSpinner.setSelection(compoundingIndex);
		
	// Add listener onto Calculate button
	btCalc.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		
		// Closes the soft keyboard so the results area is not covered.
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);		
		mgr.hideSoftInputFromWindow(principleInput.getApplicationWindowToken(), 0);		
		
		mgr.hideSoftInputFromWindow(periodInput.getApplicationWindowToken(), 0);
		
		mgr.hideSoftInputFromWindow(interestRateInput.getApplicationWindowToken(), 0);
		
	    
	    //if no input fields are filled in, return
	    if ("".equals(principleInput.getText().toString()) 
	    		&& "".equals(periodInput.getText().toString()) 
	    		&& "".equals(interestRateInput.getText().toString())){
	    	// Returns only when principal, period and rate are all empty; the maturity balance
	    	// field is not part of this test.
	    	resultLayout.setVisibility(View.GONE);
			return;
	    }
	    // Shown before parsing, so an exception caught below leaves the results area visible with
	    // its earlier values.
	    resultLayout.setVisibility(View.VISIBLE);
	    String selectedCompounding = mCompoundingSpinner.getSelectedItem().toString();
	    // Any exception from here on jumps to the empty catch. That skips the display updates, the
	    // email text and the preference save.
	    try{
	    	
		double principal = Util.convertStrToDouble(principleInput.getText().toString())
;
		double period = Util.convertStrToDouble(periodInput.getText().toString());
		double interestRate = Util.convertStrToDouble(interestRateInput.getText().toString());
		// All four fields are parsed in every mode, including the one being solved for.
		double maturityBalance = Util.convertStrToDouble(maturityBalanceInput.getText().toString());
		
		double resultMaturityBalance = 0;
		double resultInterestAmount = 0;
		double resultApy = 0;

			// The default is monthly compounding: the annual percent divided by 12 and by 100,
			// with the period already in months. For example, 6 becomes 0.005 per month.
			double interestRateMonthly = (interestRate/12)/100;
			
			double periodInMonth = period;
			
			if(mSpinner.getSelectedItemPosition() == 0){
				// Example: principal 1000, 6% and 12 months give 1000 × 1.005^12 ≈ 1061.68, and
				// the APY is (1.005^12 − 1) × 100 ≈ 6.1678%.
				resultMaturityBalance = principal * Math.pow((1+interestRateMonthly), periodInMonth);
				resultInterestAmount = resultMaturityBalance - principal;
				resultApy = (Math.pow((1+interestRateMonthly),12)-1) * 100;
				
				// Each frequency branch overwrites the monthly values computed just above.
				if("Daily".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/365)/100;
					// Daily converts months to days: 24 months gives 730 periods at rate/365.
					periodInMonth = (period/12) * 365;
					resultMaturityBalance = principal * Math.pow((1+interestRateMonthly), periodInMonth);
					resultInterestAmount = resultMaturityBalance - principal;
					resultApy = (Math.pow((1+interestRateMonthly),365)-1) * 100;
				}
				
				if("Weekly".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/52)/100;
					periodInMonth = (period/12) * 52;
					resultMaturityBalance = principal * Math.pow((1+interestRateMonthly), periodInMonth);
					resultInterestAmount = resultMaturityBalance - principal;
					resultApy = (Math.pow((1+interestRateMonthly),52)-1) * 100;
				}
				
				if("Quarterly".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/4)/100;
					// Quarterly: 12 months gives 4 periods at rate/4.
					periodInMonth = period/3;
					resultMaturityBalance = principal * Math.pow((1+interestRateMonthly), periodInMonth);
					resultInterestAmount = resultMaturityBalance - principal;
					resultApy = (Math.pow((1+interestRateMonthly),4)-1) * 100;
				}
				
				if("Semiannually".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/2)/100;
					periodInMonth = period/6;
					resultMaturityBalance = principal * Math.pow((1+interestRateMonthly), periodInMonth);
					resultInterestAmount = resultMaturityBalance - principal;
					resultApy = (Math.pow((1+interestRateMonthly),2)-1) * 100;
				}
				
				if("Annually".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = interestRate/100;
					periodInMonth = period/12;
					resultMaturityBalance = principal * Math.pow((1+interestRateMonthly), periodInMonth);
					resultInterestAmount = resultMaturityBalance - principal;
					resultApy = (Math.pow((1+interestRateMonthly),1)-1) * 100;
				}
				
				if("No Compound".equalsIgnoreCase(selectedCompounding)){
					// Simple interest with no compounding: 1000 at 6% for 12 months gives 1000 ×
					// (1 × 0.06 + 1) = 1060, and the APY equals the entered rate.
					resultMaturityBalance = principal * (period/12 * interestRate/100 + 1);
					resultInterestAmount = resultMaturityBalance - principal;
					resultApy = interestRate;
				}
				
				// For No Compound this variable still holds the monthly rate set above, so it is
				// zero exactly when the annual rate is zero. In that case the balance equals the
				// principal.
				if(interestRateMonthly == 0){
					resultMaturityBalance = principal;
					resultInterestAmount = 0;
					resultApy = 0;
				}
				
				resultLabel1.setText("Maturity Balance: ");
				result1.setText(Util.toCurrency(resultMaturityBalance));
				interestAmountResult.setText(Util.toCurrency(resultInterestAmount));
				apyResult.setText(Util.digitRound(resultApy, 4) + "%");
				// Writes the solved value back so the field holds it for the email text and for
				// later mode switches.
				maturityBalanceInput.setText(result1.getText().toString()); 
				
			}
			
			if(mSpinner.getSelectedItemPosition() == 1){
				
				// n = ln(M/P) / ln(1 + r) counts compounding periods, which are months here. For
				// example, ln(1061.68/1000) / ln(1.005) ≈ 12.
				periodInMonth = Math.log(maturityBalance/principal)/Math.log(1+interestRateMonthly);
				resultApy = ((Math.pow((1+interestRateMonthly),12)-1)) * 100;
				
				// periods are converted back to months
				if("Daily".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/365)/100;
					// Multiplying by 12/365 turns a count of daily periods into months, so 365
					// days becomes 12 months.
					periodInMonth = Math.log(maturityBalance/principal) * (12.0/365) / Math.log(1+interestRateMonthly);
					resultApy = ((Math.pow((1+interestRateMonthly),365)-1)) * 100;
				}
				
				if("Weekly".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/52)/100;
					periodInMonth = Math.log(maturityBalance/principal) * (12.0/52) / Math.log(1+interestRateMonthly);
					resultApy = ((Math.pow((1+interestRateMonthly),52)-1)) * 100;
				}
				
				if("Quarterly".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/4)/100;
					periodInMonth = Math.log(maturityBalance/principal) * (12.0/4) / Math.log(1+interestRateMonthly);
					resultApy = ((Math.pow((1+interestRateMonthly),4)-1)) * 100;
				}
				
				if("Semiannually".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/2)/100;
					periodInMonth = Math.log(maturityBalance/principal) * (12.0/2) / Math.log(1+interestRateMonthly);
					resultApy = ((Math.pow((1+interestRateMonthly),2)-1)) * 100;
				}
				
				if("Annually".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = interestRate/100;
					periodInMonth = Math.log(maturityBalance/principal) * (12.0/1) / Math.log(1+interestRateMonthly);
					resultApy = ((Math.pow((1+interestRateMonthly),1)-1)) * 100;
				}
				
				if("No Compound".equalsIgnoreCase(selectedCompounding)){
					// Simple interest inverted: (1060/1000 − 1) / 0.06 × 12 = 12 months.
					periodInMonth = ((maturityBalance/principal) - 1) / (interestRate/100) * 12;
					resultApy = interestRate;
				}
				
				// Interest comes straight from the entered maturity balance and principal.
				resultInterestAmount = maturityBalance - principal;
				
				if(interestRateMonthly == 0){
					maturityBalance = principal;
					resultInterestAmount = 0;
					resultApy = 0;
				}
				
				resultLabel1.setText("CD Length in Month: ");
				// The term is shown rounded to three decimals.
				result1.setText(Util.digitRound(periodInMonth, 3));
				interestAmountResult.setText(Util.toCurrency(resultInterestAmount));
				apyResult.setText(Util.digitRound(resultApy, 4) + "%");
				periodInput.setText(result1.getText().toString()); 
			}
			
			if(mSpinner.getSelectedItemPosition() == 2){
				
				// Here interestRate becomes an annual fraction, not a percent: the per-period rate
				// (M/P)^(1/n) − 1 times the periods per year. For example, (1.0616778^(1/12) − 1)
				// × 12 ≈ 0.005 × 12 = 0.06.
				interestRate = (Math.pow(((maturityBalance/principal)), (1 / period)) - 1) * 12;
				
				// The APY uses the fractional rate directly: (1 + 0.06/12)^12 − 1 ≈ 6.1678%.
				resultApy = ((Math.pow((1+interestRate/12),12)-1)) * 100;

				if("Daily".equalsIgnoreCase(selectedCompounding)){
					periodInMonth = (period/12) * 365;
					// n is the term in days, found from months as in mode 0.
					interestRate = (Math.pow(((maturityBalance/principal)), (1 / periodInMonth)) - 1) * 365;
					resultApy = ((Math.pow((1+interestRate/365),(365))-1)) * 100;
				}

				if("Weekly".equalsIgnoreCase(selectedCompounding)){
					periodInMonth = (period/12) * 52;
					interestRate = (Math.pow(((maturityBalance/principal)), (1 / periodInMonth)) - 1) * 52;
					resultApy = ((Math.pow((1+interestRate/52),52)-1)) * 100;
				}

				if("Quarterly".equalsIgnoreCase(selectedCompounding)){
					periodInMonth = period / 3;
					interestRate = (Math.pow(((maturityBalance/principal)), (1 / periodInMonth)) - 1) * 4;
					resultApy = ((Math.pow((1+interestRate/4),4)-1)) * 100;
				}

				if("Semiannually".equalsIgnoreCase(selectedCompounding)){
					periodInMonth = period / 6;
					interestRate = (Math.pow(((maturityBalance/principal)), (1 / periodInMonth)) - 1) * 2;
					resultApy = ((Math.pow((1+interestRate/2),2)-1)) * 100;
				}

				if("Annually".equalsIgnoreCase(selectedCompounding)){
					periodInMonth = period / 12;
					interestRate = (Math.pow(((maturityBalance/principal)), (1 / periodInMonth)) - 1) * 1;
					resultApy = ((Math.pow((1+interestRate/1),1)-1)) * 100;
				}

				if("No Compound".equalsIgnoreCase(selectedCompounding)){
					// For example, (1060/1000 − 1) / (12/12) = 0.06.
					interestRate = ((maturityBalance/principal) - 1) / (period/12);
					resultApy = interestRate * 100;
				}

				resultInterestAmount = maturityBalance - principal;

				// Compares the fractional rate computed above.
				if(interestRate == 0){
					resultInterestAmount = 0;
					resultApy = 0;
				}
				
				resultLabel1.setText("Annual Interest Rate (%): ");
				// Multiplying by 100 turns the fraction back into the percent form used for
				// entering the rate and for the write-back below.
				result1.setText(Util.digitRound((interestRate * 100), 3));
				interestAmountResult.setText(Util.toCurrency(resultInterestAmount));
				apyResult.setText(Util.digitRound(resultApy, 4) + "%");
				interestRateInput.setText(result1.getText().toString()); 
			}
			
			if(mSpinner.getSelectedItemPosition() == 3){

				// The default monthly case uses interestRateMonthly and periodInMonth (equal to
				// period) set before the mode tests. For example, 1061.68 / 1.005^12 ≈ 1000.
				principal = maturityBalance/(Math.pow(1+interestRateMonthly, periodInMonth));
				resultApy = ((Math.pow((1+interestRateMonthly),12)-1)) * 100;

				if("Daily".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/365)/100;
					periodInMonth = (period/12) * 365;
					principal = maturityBalance/(Math.pow(1+interestRateMonthly, periodInMonth));
					resultApy = ((Math.pow((1+interestRateMonthly),365)-1)) * 100;
				}

				if("Weekly".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/52)/100;
					periodInMonth = (period/12) * 52;
					principal = maturityBalance/(Math.pow(1+interestRateMonthly, periodInMonth));
					resultApy = ((Math.pow((1+interestRateMonthly),52)-1)) * 100;
				}

				if("Quarterly".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/4)/100;
					periodInMonth = period / 3;
					principal = maturityBalance/(Math.pow(1+interestRateMonthly, periodInMonth));
					resultApy = ((Math.pow((1+interestRateMonthly),4)-1)) * 100;
				}

				if("Semiannually".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = (interestRate/2)/100;
					periodInMonth = period / 6;
					principal = maturityBalance/(Math.pow(1+interestRateMonthly, periodInMonth));
					resultApy = ((Math.pow((1+interestRateMonthly),2)-1)) * 100;
				}

				if("Annually".equalsIgnoreCase(selectedCompounding)){
					interestRateMonthly = interestRate/100;
					periodInMonth = period / 12;
					principal = maturityBalance/(Math.pow(1+interestRateMonthly, periodInMonth));
					resultApy = ((Math.pow((1+interestRateMonthly),1)-1)) * 100;
				}

				if("No Compound".equalsIgnoreCase(selectedCompounding)){
					// Simple interest inverted: 1060 / (1 × 0.06 + 1) = 1000.
					principal = maturityBalance/(period/12 * interestRate/100 + 1);
					resultApy = interestRate;
				}
				
				resultInterestAmount = maturityBalance - principal;
				
				if(interestRateMonthly == 0){
					principal = maturityBalance;
					resultInterestAmount = 0;
					resultApy = 0;
				}
				
				resultLabel1.setText("Initial Deposit: ");
				result1.setText(Util.toCurrency(principal));
				interestAmountResult.setText(Util.toCurrency(resultInterestAmount));
				apyResult.setText(Util.digitRound(resultApy, 4) + "%");
				principleInput.setText(result1.getText().toString());
			}
			
			// Lists each input except the solved one: mode 3 skips principal, mode 1 skips period,
			// mode 2 skips rate and mode 0 skips maturity balance.
			myBodyText = "";
			// Send email body
			if (mSpinner.getSelectedItemPosition() != 3)
				myBodyText += "Principal Amount: "
						+ principleInput.getText().toString() + "\n";
			if (mSpinner.getSelectedItemPosition() != 1)
				myBodyText += "Period (month): "
						+ periodInput.getText().toString() + "\n";
			if (mSpinner.getSelectedItemPosition() != 2)
				myBodyText += "Annual Interest Rate: "
						+ interestRateInput.getText().toString()
						+ "%" + "\n";
			if (mSpinner.getSelectedItemPosition() != 0)
				myBodyText += "Maturity Balance: "
						+ maturityBalanceInput.getText().toString() + "\n";
			myBodyText += "Compounding: " + selectedCompounding
					+ "\n";

			// The results section copies the displayed text, so the email matches the on-screen
			// rounding.
			myBodyText += "\n" + "Certificate of Deposit Calculation: \n\n";
			myBodyText += resultLabel1.getText().toString()
					+ result1.getText().toString() + "\n";
			myBodyText += "Interest Amount: "
					+ interestAmountResult.getText().toString() + "\n";
			myBodyText += "APY: " + apyResult.getText().toString()
					+ "\n";
			//Save the compounding setting
			SharedPreferences.Editor editor = mySettings.edit();
			editor.putString("Compounding", selectedCompounding);
			// commit writes synchronously; the value is read back at the next setup of this
			// screen.
			editor.commit();
			
			// Reached only after a calculation completes without an exception.
			Util.fillInputs(myApp, true);
		
	    }catch (Exception e){
	    	// invalid input: leave the results unchanged
	    }
	}
	});
	
	// Add listener onto Reset button
	resetButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Delegates the whole reset to Util with the activity context.
			Util.reset(myApp);		    
		}
	});
	
	// Add listener onto interestTable button
	interestTableButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Bundle myBundle = new Bundle();
			// Passes the raw field text under these keys; the maturity balance is not included.
			myBundle.putString("Compounding", mCompoundingSpinner.getSelectedItem().toString());
			myBundle.putString("Principal Amount", principleInput.getText().toString());
			myBundle.putString("Period", periodInput.getText().toString());
			myBundle.putString("Interest Rate", interestRateInput.getText().toString());
			
		    Intent myIntent = new Intent(myApp,CDInterestTable.class);
		    myIntent.putExtras(myBundle);
		    startActivity(myIntent);		    
		}
	});
	
	
	// Add listener onto email button
	emailButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Sends myBodyText, which is null until a calculation has completed.
			Util.sendEmail(myApp, "Certificate of Deposit (CD) Calculation from Financial Calculators", 
					myBodyText, null, null);	    
		}
	});
}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Only the up/home item is handled here.
	switch (item.getItemId()) {
	
    case android.R.id.home:
        onBackPressed();
        return true;
    default:
		break;
	}
	// Returning false leaves any other item to default handling.
	return false;
    }

}
