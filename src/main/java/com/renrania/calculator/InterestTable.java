/*
 * Shows a month-by-month table of the deposit plan sent by InterestCalculator's table button. It
 * reads the principal, deposit, period, rate and compounding strings from the intent extras. For
 * each month up to the rounded-up period it computes the cumulative interest and balance with
 * InterestCalculator's formulas, and derives that month's interest as the change from the previous
 * row. The rows are held as string maps keyed by column name and bound to four text views by
 * ColorAlternatvieAdapter.
 */
package com.renrania.calculator;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InterestTable extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setTheme(this, true);
        setContentView(R.layout.interest_table);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Interest Table");
        fillTableData();
    }

    private void fillTableData() {

        // These extra keys must match the ones InterestCalculator puts in the bundle.
        String amount = getIntent().getStringExtra("Principal Amount");
        String interestRate = getIntent().getStringExtra("Interest Rate");
        String period = getIntent().getStringExtra("Period");
        String monthlyDeposit = getIntent().getStringExtra("Monthly Deposit");
        String compoundingType = getIntent().getStringExtra("Compounding");

        double P = 0;
        double M = 0;
        double months = 0;
        double r = 0;
        double i = 0;

        P = Util.convertStrToDouble(amount);
        M = Util.convertStrToDouble(monthlyDeposit);

        // A missing or empty period becomes 0, so the list shows no rows.
        period = (period == null || "".equals(period)) ? "0" : period;
        months = Util.convertStrToDouble(period);

        // Partial months round up: a period of 2.5 gives 3 rows.
        months = (int) (Math.ceil(months));

        r = Util.convertStrToDouble(interestRate);
        i = r / 12 / 100;

        // The previous row's cumulative interest, used to get each month's own interest. Example:
        // 10.05 then 20.20 gives 10.15 for the second month.
        double prevInterest = 0;
        ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (int j = 1; j <= months; j++) {
            Map<String, String> item = new HashMap<String, String>();

            double monthlyTotal = P * Math.pow((1 + i), j);
            double maturityValueTotal = monthlyTotal + InterestCalculator.calcInstalmentInterest(M, r, 12, j);
            if ("Daily".equalsIgnoreCase(compoundingType)) {
                i = r / 365 / 100;
                monthlyTotal = P * Math.pow((1 + i), (j / 12.0) * 365);
                maturityValueTotal = monthlyTotal + InterestCalculator.calcInstalmentInterest(M, r, 365, j);
            }
            if ("Weekly".equalsIgnoreCase(compoundingType)) {
                i = r / 52 / 100;
                monthlyTotal = P * Math.pow((1 + i), (j / 12.0) * 52);
                maturityValueTotal = monthlyTotal + InterestCalculator.calcInstalmentInterest(M, r, 52, j);
            }
            if ("Quarterly".equalsIgnoreCase(compoundingType)) {
                i = r / 4 / 100;
                monthlyTotal = P * Math.pow((1 + i), j / 3.0);
                maturityValueTotal = monthlyTotal + InterestCalculator.calcInstalmentInterest(M, r, 4, j);
            }
            if ("Semiannually".equalsIgnoreCase(compoundingType)) {
                i = r / 2 / 100;
                monthlyTotal = P * Math.pow((1 + i), j / 6.0);
                maturityValueTotal = monthlyTotal + InterestCalculator.calcInstalmentInterest(M, r, 2, j);
            }
            if ("Annually".equalsIgnoreCase(compoundingType)) {
                i = r / 1 / 100;
                monthlyTotal = P * Math.pow((1 + i), j / 12.0);
                maturityValueTotal = monthlyTotal + InterestCalculator.calcInstalmentInterest(M, r, 1, j);
            }
            if ("No Compound".equalsIgnoreCase(compoundingType)) {
                monthlyTotal = P * (1 + (j/12.0) * r / 100);
                maturityValueTotal = monthlyTotal + InterestCalculator.calcInstalmentSimpleInterest(M, r, j);
            }
            // monthlyTotal is reused to hold the rounded balance, deposits included.
            monthlyTotal = Util.Round(maturityValueTotal);
            // Remove the monthly deposit from the maturity value to get the interest earned
            double interest = Util.Round(monthlyTotal - P - M*j);

            // i is zero only when r is zero. The balance then becomes plain deposits and the
            // interest zero, so monthly interest is zero too.
            if (i == 0) {
                monthlyTotal = P + M*j;
                interest = 0;
            }
            item.put("months", ""+j);
            // Subtracting values that are both rounded keeps each monthly figure consistent with
            // the cumulative column.
            item.put("monthly interest", Util.toCurrency(interest - prevInterest));
            item.put("interest", Util.toCurrency(interest));
            item.put("balance", Util.toCurrency(monthlyTotal));
            prevInterest = interest;
            items.add(item);
        }

        ListView lv = (ListView) findViewById(R.id.listview);
        // The four keys map in order to text1 through text4 of each row layout.
        ColorAlternatvieAdapter sAdapter = new ColorAlternatvieAdapter(
                InterestTable.this, items, R.layout.interest_table_row,
                new String[] {"months", "monthly interest", "interest", "balance"},
                new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4 });
        lv.setAdapter(sAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts as back; other items go to the superclass.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
