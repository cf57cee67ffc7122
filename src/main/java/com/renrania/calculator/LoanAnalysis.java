/*
 * A loan calculator screen. The user picks which of four quantities to solve for: monthly payment,
 * loan amount, term or annual rate. The input row for that quantity is hidden, and Calculate reads
 * the other fields, solves the monthly-compounding annuity relation for the missing value and
 * writes it back into its field. It also shows total payment, total interest and annual payment.
 * The spinner position decides both which row is hidden and which branch runs, and each successful
 * calculation rebuilds myBodyText for the email button. The amortization button hands the current
 * field text to AmortizationList in a Bundle.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class LoanAnalysis extends AppCompatActivity {
	
	EditText etMonthlyPayment;
	EditText etLoanAmount;
	EditText etAnnualInterestRate;
	EditText etLoanYear, etLoanMonth;
	TextView resultLabel1, result1;
	Spinner mSpinner;
	LinearLayout resultLayout, loanAmountLayout, interestRateLayout, loanTermLayout, monthlyPaymentLayout;
	
	/**
	 * Positions 0 to 3 of this array are tested as literal indices in the spinner listener and in
	 * the calculate handler, so reordering it changes which branch runs.
	 */
	private String[] mOptions = {"Calculate monthly payment","Calculate loan amount", "Calculate loan term",
			"Calculate annual interest rate"};
	private static final int ADVANCED_ID = 0;
	/**
	 * Keeps the activity for dialogs and Util calls made inside anonymous listeners, where "this"
	 * would be the listener.
	 */
	private Context myApp = this;
	/**
	 * Null until a calculation completes; the email button sends whatever the last completed
	 * calculation left here.
	 */
	private String myBodyText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setTitle("Loan Calculator");
		setContentView(R.layout.loan_analysis);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		fillLoanCalculator();
	}

    private void fillLoanCalculator() {

		loanAmountLayout = (LinearLayout)findViewById(R.id.loanAmountLayout);
		interestRateLayout = (LinearLayout)findViewById(R.id.interestRateLayout);
		loanTermLayout = (LinearLayout)findViewById(R.id.loanTermLayout);
		monthlyPaymentLayout = (LinearLayout)findViewById(R.id.monthlyPaymentLayout);

		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, mOptions);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		mSpinner = (Spinner) findViewById(R.id.spinner);
		mSpinner.setAdapter(mAdapter);
		
		// Hide the input of the value that is being calculated
		AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

			// Every row is made visible first, so switching modes restores the row hidden by the
			// previous choice; then only the row being solved for is hidden.
			@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
				
				
				loanAmountLayout.setVisibility(View.VISIBLE);
				interestRateLayout.setVisibility(View.VISIBLE);
				loanTermLayout.setVisibility(View.VISIBLE);
				monthlyPaymentLayout.setVisibility(View.VISIBLE);

				if(position == 0){
					monthlyPaymentLayout.setVisibility(View.GONE);
				}
				if(position == 1){
					loanAmountLayout.setVisibility(View.GONE);	
				}
				if(position == 2){
					loanTermLayout.setVisibility(View.GONE);
				}
				if(position == 3){
					interestRateLayout.setVisibility(View.GONE);
				}
				// Old results belong to the previous mode, so they are hidden until the next
				// calculation; resultLayout is assigned below and must be set before the first
				// selection callback arrives.
				resultLayout.setVisibility(View.GONE);
	
            }

			@Override
            public void onNothingSelected(AdapterView<?> parent) {
	            
            }
		
		};
		mSpinner.setOnItemSelectedListener(spinnerListener);
		
		resultLayout = (LinearLayout)findViewById(R.id.results);
		resultLabel1 = (TextView)findViewById(R.id.resultLabel1);
		result1 = (TextView)findViewById(R.id.result1);
		
		etLoanAmount = (EditText)findViewById(R.id.loanAmount);
		etAnnualInterestRate = (EditText)findViewById(R.id.interestRate);
		etLoanYear = (EditText)findViewById(R.id.loanYear);
		etLoanMonth = (EditText)findViewById(R.id.loanMonth);
		etMonthlyPayment = (EditText)findViewById(R.id.etMonthlyPayment);
		

		Button calc = (Button)findViewById(R.id.calc);
		Button reset = (Button)findViewById(R.id.reset);
		Button email = (Button)findViewById(R.id.email);
		Button amor = (Button)findViewById(R.id.amortization);
		
		etLoanAmount.addTextChangedListener(Util.tw);
		etMonthlyPayment.addTextChangedListener(Util.tw);
		
		final TextView totalPaymentResult = (TextView)findViewById(R.id.totalPayment);
		final TextView totalInterestResult = (TextView)findViewById(R.id.totalInterest);
		final TextView annualPaymentResult = (TextView)findViewById(R.id.annualPayment);	

		//===================Math Calculation=====================//
		
		calc.setOnClickListener(new Button.OnClickListener() {
		
			public void onClick(View v) {
				
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				
				double monthlyPayment=0, loanAmount=0, interestRate=0, loanPeriod=0;
				String loanYear="", loanMonth="", messg="";
				double result=0;
				
				try{
					
					loanAmount = Util.convertStrToDouble(etLoanAmount.getText().toString());
					interestRate = Util.convertStrToDouble(etAnnualInterestRate.getText().toString());
									
					loanYear = etLoanYear.getText().toString();
					// Empty year or month counts as 0 so parseInt does not throw; non-numeric text
					// still throws and ends in the catch below.
					loanYear = "".equals(loanYear) ? "0" : loanYear;
					loanMonth = etLoanMonth.getText().toString();
					loanMonth = "".equals(loanMonth) ? "0" : loanMonth;
				
					// For example, 2 years and 6 months give 30 months.
					loanPeriod = 12*Integer.parseInt(loanYear) + Integer.parseInt(loanMonth);
					// Outside term mode a zero period ends the click with no message, which also
					// keeps the zero-rate branch from dividing by zero.
					if(mSpinner.getSelectedItemPosition() !=2 ){
						if(loanPeriod == 0){
							return;
						}
					}
					
					monthlyPayment = Util.convertStrToDouble(etMonthlyPayment.getText().toString());
					
					if(mSpinner.getSelectedItemPosition() ==0){						
						
						if(interestRate != 0){
								monthlyPayment= calcLoan(loanAmount, interestRate, (int)loanPeriod);
							}else{
								// With no interest the principal is split evenly, so 1200 over 12
								// months gives 100.
								monthlyPayment = loanAmount/loanPeriod;
							}
						
						messg="Monthly Payment: ";
						resultLabel1.setText(messg);
						result = monthlyPayment;
						result1.setText(Util.toCurrency(result));
						// The computed payment is written back so the amortization button reads it
						// from the field.
						etMonthlyPayment.setText(Util.toCurrency(result));
					}
												
					
					if(mSpinner.getSelectedItemPosition() ==1){					
						// Annual percent becomes a monthly fraction, so 6 becomes 0.005.
						interestRate = interestRate /12 /100;
							
							if(interestRate != 0){
								// Present value of n payments: P((1+r)^n - 1)/r/(1+r)^n; P=100,
								// r=0.01 and n=12 give about 1125.51.
								loanAmount = monthlyPayment*(Math.pow((1+interestRate), loanPeriod)-1)/interestRate /Math.pow(1+interestRate, loanPeriod);
							}else{
								// With no interest the loan is just the sum of the payments.
								loanAmount = monthlyPayment*loanPeriod;
							}
						
						messg="Loan Amount: ";
						resultLabel1.setText(messg);
						result = loanAmount;
						result1.setText(Util.toCurrency(result));
						etLoanAmount.setText(Util.toCurrency(result));
					}
							
					if(mSpinner.getSelectedItemPosition() ==2){					
						interestRate = interestRate /12 /100;

						// A finite term only comes out when the payment exceeds one month's
						// interest, L*r.
						if(monthlyPayment <= loanAmount*interestRate){
							new AlertDialog.Builder(myApp)
							.setTitle("Attention")
							.setMessage("Monthly payment is not enough to pay off the loan.")
							.setPositiveButton("Close", null)
							.show();
							return;
						}
							
						if(interestRate != 0){
							// Solves the annuity formula for n: ln((P/r)/(P/r - L))/ln(1+r). For
							// example, L=1000, P=100 and r=0.01 give about 10.59 months.
							loanPeriod = Math.log(monthlyPayment / interestRate/(monthlyPayment / interestRate-loanAmount))/Math.log(1+interestRate);
						}else{
							// With no interest, 1000 at 100 per month takes 10 months.
							loanPeriod = loanAmount/monthlyPayment;
						}
						
						messg="Loan term: ";
						// A fractional month is rounded up before the years are taken, so 10.59
						// months shows as 0 years 11 months and 23.5 months as 2 years 0 months.
						int year = (int)Math.ceil(loanPeriod)/12;
						int month = (int)Math.ceil(loanPeriod)%12;
						
						messg += year + " years " + month + " months" + " (" + Util.digitRound(loanPeriod, 3) + " months)" ;
						// The text is split just after ": ", so the label keeps "Loan term: " and
						// the value field gets the years, months and exact months.
						resultLabel1.setText(messg.substring(0, messg.indexOf(':')+2));
						result1.setText(messg.substring(messg.indexOf(':')+2));
						// The fields get the rounded-up term, while the totals below use the
						// unrounded loanPeriod.
						etLoanYear.setText(""+ year);
						etLoanMonth.setText("" + month);
					}
					
					
					if(mSpinner.getSelectedItemPosition() ==3){

						// Payments must total at least a cent more than the principal for a
						// positive rate to exist; 12 payments of 100 against 1200 are rejected.
						if(loanPeriod*monthlyPayment - loanAmount < 0.01){
							new AlertDialog.Builder(myApp)
							.setTitle("Attention")
							.setMessage("Monthly payment is not enough to pay off the loan within the specified periods.")
							.setPositiveButton("Close", new DialogInterface.OnClickListener() {
								@Override
                                public void onClick(DialogInterface dialog, int which) {
									
                                }																				
							})
							.show();
							return;
						}
					
						// A payment that rounds to zero dollars takes the zero-rate path instead
						// of calling Util.calcNR.
						if( Math.round(monthlyPayment) == 0 || Math.abs((loanAmount - loanPeriod*monthlyPayment)) < 0.01){
							interestRate = 0;
						}else{
							// The value returned is treated as an annual fraction and multiplied
							// by 100 for display.
							interestRate = Util.calcNR(monthlyPayment, -loanAmount, 0, loanPeriod, "Monthly");
						}
											
						messg="Annual interest rate: ";
						resultLabel1.setText(messg);
						result1.setText(Util.digitRound(interestRate*100, 3)+"%");
						etAnnualInterestRate.setText(Util.digitRound(interestRate*100, 3));
					}
					
					
					// Totals are computed in every mode from the local values; for example 12
					// payments of 100 on 1100 give 1200 total and 100 interest.
					result = loanPeriod*monthlyPayment;
					totalPaymentResult.setText(Util.toCurrency(result));
					
					result = loanPeriod*monthlyPayment-loanAmount;
					totalInterestResult.setText(Util.toCurrency(result));
					
					result = 12*monthlyPayment;
					annualPaymentResult.setText(Util.toCurrency(result));
					
					// Reached only when no branch returned early.
					resultLayout.setVisibility(View.VISIBLE);
					
					
					// Get the text for email
					myBodyText="";
					if(mSpinner.getSelectedItemPosition() !=1 ){
						myBodyText = myBodyText + "Loan Amount: " + etLoanAmount.getText().toString() + "\n";						
					}
					
					if(mSpinner.getSelectedItemPosition() !=3 ){
						myBodyText = myBodyText + "Interest Rate: " + etAnnualInterestRate.getText().toString() + "% per year \n";						
					}
	
					String tmpLoanYear = etLoanYear.getText().toString();
					String tmpLoanMonth = etLoanMonth.getText().toString();
					// Same empty-to-zero defaulting as above, applied here only to the email text.
					tmpLoanYear = "".equals(etLoanYear.getText().toString()) ? "0" : tmpLoanYear;
					tmpLoanMonth = "".equals(etLoanMonth.getText().toString()) ? "0" : tmpLoanMonth;
					
					if(mSpinner.getSelectedItemPosition() !=2 ){
						myBodyText = myBodyText + "Loan Term: " + tmpLoanYear + " years " + tmpLoanMonth + " months" + "\n";						
					}
					
					if(mSpinner.getSelectedItemPosition() !=0 ){
						myBodyText = myBodyText + "Monthly Payment: " + etMonthlyPayment.getText().toString() + "\n";						
					}					
					
					myBodyText = myBodyText + "\nCalculation Result: \n\n";	
					myBodyText = myBodyText + resultLabel1.getText().toString() + result1.getText().toString() + "\n";
					myBodyText = myBodyText + "Total Payment: " + totalPaymentResult.getText().toString() + "\n";
					myBodyText = myBodyText + "Total Interest: " + totalInterestResult.getText().toString() + "\n";
					myBodyText = myBodyText + "Annual Payment: " + annualPaymentResult.getText().toString() + "\n";
					
				}catch (Exception e){
					// Any exception in the block lands here, parse failures included; fields
					// already written before the failure keep their new text.
					e.printStackTrace();
					new AlertDialog.Builder(myApp)
					.setTitle("Attention")
					.setMessage("Please enter a valid number!")
					.setPositiveButton("Close", new DialogInterface.OnClickListener() {
						@Override
                        public void onClick(DialogInterface dialog, int which) {
							
                        }																				
					})
					.show();
				}
			}
			
		});
		
		reset.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				Util.reset(myApp);
			}
			
		});
		
		email.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// Sends the text of the last completed calculation, or null if none has run since
				// the activity was created.
				Util.sendEmail(myApp, "Loan Calculation from Financial Calculators", myBodyText, null, null);
			}
			
		});
		
		amor.setOnClickListener(new Button.OnClickListener() {

			// The screen opens only with a nonzero term and a non-empty loan amount; otherwise the
			// click does nothing, and field text is passed unparsed except for the term in whole
			// months.
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				try {
					
					String tmpLoanYear = etLoanYear.getText().toString();
					String tmpLoanMonth = etLoanMonth.getText().toString();
					tmpLoanYear = "".equals(tmpLoanYear) ? "0" : tmpLoanYear;
					tmpLoanMonth = "".equals(tmpLoanMonth) ? "0" : tmpLoanMonth;
					// Non-numeric year or month text throws here and shows the dialog below.
					int lp = 12*Integer.parseInt(tmpLoanYear) + Integer.parseInt(tmpLoanMonth);
					
					if(lp == 0){
						return;
					}
										
					if("".equals(etLoanAmount.getText().toString())){
						return;
					}
					
					bundle.putString("Monthly Payment", etMonthlyPayment.getText().toString());
					bundle.putString("Loan Amount", etLoanAmount.getText().toString());
					bundle.putString("Interest Rate", etAnnualInterestRate.getText().toString());
					bundle.putInt("Loan Period", lp);
					bundle.putString("Compounding", "monthly");
				
					intent.putExtras(bundle);
					intent.setClass(myApp, AmortizationList.class);
					startActivity(intent);
				}catch(Exception e){
					new AlertDialog.Builder(myApp)
					.setTitle("Attention")
					.setMessage("Please enter a valid number!")
					.setPositiveButton("Close", new DialogInterface.OnClickListener() {
						@Override
                        public void onClick(DialogInterface dialog, int which) {
							
                        }																				
					})
					.show();
				}
			}
			
		});
	}
    
		
    /**
     * Turns the annual percent into a monthly fraction r and applies L·r·(1+r)^n/((1+r)^n - 1),
     * then rounds to cents. For example, L=1000, 12% and 12 months give r=0.01 and a payment of
     * 88.85. A zero rate would make the formula 0/0, so it is replaced by L/n, which in turn needs
     * a nonzero period from the caller.
     */
    public static double calcLoan(double loanAmount, double interestRate, int loanPeriod){ // loanPeriod in months and interestRate in percentage, monthly compounding assumed.
		
		interestRate /= 12;
		interestRate /= 100.;
		
		double monthlyPayment = loanAmount*interestRate*Math.pow(1+interestRate, loanPeriod)/(Math.pow(1+interestRate, loanPeriod)-1);
		
		if(interestRate == 0){
			monthlyPayment = loanAmount / loanPeriod;
		}
		
		// Scaling by 100 before Math.round rounds to the nearest cent, with halves going up.
		monthlyPayment = Math.round(monthlyPayment*100);
		monthlyPayment /=100.;
		
		return monthlyPayment;		
    }
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added here; returning true still lets the menu be shown.
		super.onCreateOptionsMenu(menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch(item.getItemId()){
    	// The action bar up arrow enabled in onCreate behaves like the back button.
    	case android.R.id.home:
    		onBackPressed();
    		return true;
    	}
        // Items other than home are not handled by this screen.
        return false;
    } 
}
