/*
 * Drives one screen with three calculators: mixed number to decimal, decimal to fraction, and
 * arithmetic on two mixed numbers chosen by four operator toggles. All ten input fields share this
 * activity as their TextWatcher, so any edit reruns both calculate and calculateArithmetic, which
 * rebuild every result from the current field text; no numbers are kept between calls. onClick
 * makes the toggles act as a radio group. The chosen operator is saved as a code under
 * "fraction_operator" in default shared preferences and restored in onCreate before the first
 * arithmetic pass.
 */
package com.renrania.calculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class DecimalActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener{
    Button toFractionResetButton, toDecimalResetButton;
    EditText numberEditText, numeratorEditText, denominatorEditText, decimalEditText;
    TextView numberTextView, numeratorTextView, denominatorTextView, decimalTextView;
    View divideSymbolView;

    LinearLayout toFractionResultPanel;

    Button fraction_to_fraction_reset_button;

    ToggleButton addButton, subtractButton, multiplyButton, divideButton;
    EditText number1EditText, numerator1EditText, denominator1EditText;
    EditText number2EditText, numerator2EditText, denominator2EditText;
    TextView operatorTextView, numberResultTextView, numeratorResultTextView, denominatorResultTextView;
    LinearLayout resultPanel;
    View resultSymbolView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, since Android applies a theme only to views
        // inflated after it is set.
        Util.setTheme(this, true);
        setContentView(R.layout.activity_decimal_fraction);
        setTitle("Fraction Decimal Calculator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toDecimalResetButton = (Button) findViewById(R.id.decimal_todecimal_reset_button);
        numberEditText = (EditText) findViewById(R.id.decimal_number_edittext);
        numeratorEditText = (EditText) findViewById(R.id.decimal_numerator_edittext);
        denominatorEditText = (EditText) findViewById(R.id.decimal_denominator_edittext);
        // Gives each input the platform's stock edit-text background rather than whatever the
        // theme would supply.
        numberEditText.setBackgroundResource(android.R.drawable.edit_text);
        numeratorEditText.setBackgroundResource(android.R.drawable.edit_text);
        denominatorEditText.setBackgroundResource(android.R.drawable.edit_text);
        decimalTextView = (TextView) findViewById(R.id.decimal_decimal_textview);
        toFractionResetButton = (Button) findViewById(R.id.decimal_tofraction_reset_button);
        decimalEditText = (EditText) findViewById(R.id.decimal_decimal_edittext);
        decimalEditText.setBackgroundResource(android.R.drawable.edit_text);
        numberTextView = (TextView) findViewById(R.id.decimal_number_textview);
        numeratorTextView = (TextView) findViewById(R.id.decimal_numerator_textview);
        denominatorTextView = (TextView) findViewById(R.id.decimal_denominator_textview);
        divideSymbolView = findViewById(R.id.decimal_divide_symbol_view);
        toFractionResultPanel = (LinearLayout) findViewById(R.id.decimal_tofraction_result_panel);
        // Clearing the fields does not touch the decimal-to-fraction input; calculate then redraws
        // the decimal result for the now empty fields.
        toDecimalResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberEditText.setText("");
                numeratorEditText.setText("");
                denominatorEditText.setText("");
                calculate();
            }
        });
        toFractionResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decimalEditText.setText("");
                calculate();
            }
        });
        numberEditText.addTextChangedListener(this);
        numeratorEditText.addTextChangedListener(this);
        denominatorEditText.addTextChangedListener(this);
        decimalEditText.addTextChangedListener(this);
        // Runs once so both converter panels start in the state that matches the empty fields.
        calculate();

        addButton = (ToggleButton) findViewById(R.id.fraction_add_button);
        subtractButton = (ToggleButton) findViewById(R.id.fraction_subtract_button);
        multiplyButton = (ToggleButton) findViewById(R.id.fraction_multiply_button);
        divideButton = (ToggleButton) findViewById(R.id.fraction_divide_button);
        number1EditText = (EditText) findViewById(R.id.fraction_number1_edittext);
        numerator1EditText = (EditText) findViewById(R.id.fraction_numerator1_edittext);
        denominator1EditText = (EditText) findViewById(R.id.fraction_denominator1_edittext);
        number2EditText = (EditText) findViewById(R.id.fraction_number2_edittext);
        numerator2EditText = (EditText) findViewById(R.id.fraction_numerator2_edittext);
        denominator2EditText = (EditText) findViewById(R.id.fraction_denominator2_edittext);
        operatorTextView = (TextView) findViewById(R.id.fraction_operator_textview);
        resultPanel = (LinearLayout) findViewById(R.id.fraction_result_panel);
        numberResultTextView = (TextView) findViewById(R.id.fraction_number_result_textview);
        numeratorResultTextView = (TextView) findViewById(R.id.fraction_numerator_result_textview);
        denominatorResultTextView = (TextView) findViewById(R.id.fraction_denominator_result_textview);
        resultSymbolView = findViewById(R.id.fraction_result_divice_symbol_view);

        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        number1EditText.addTextChangedListener(this);
        numerator1EditText.addTextChangedListener(this);
        denominator1EditText.addTextChangedListener(this);
        number2EditText.addTextChangedListener(this);
        numerator2EditText.addTextChangedListener(this);
        denominator2EditText.addTextChangedListener(this);
        fraction_to_fraction_reset_button = (Button) findViewById(R.id.fraction_to_fraction_reset_button);
        fraction_to_fraction_reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                number1EditText.setText("");
                numerator1EditText.setText("");
                denominator1EditText.setText("");
                number2EditText.setText("");
                numerator2EditText.setText("");
                denominator2EditText.setText("");
                calculateArithmetic();
            }
        });
        // Must run after the toggles are looked up: it checks exactly one toggle for a known code,
        // and updateOperator and calculateArithmetic then draw the operator symbol and the first
        // result from that state.
        loadFromPreference();
        updateOperator();
        calculateArithmetic();
    }

    /**
     * Converts in both directions on each call: the mixed-number fields into a decimal, and the
     * decimal field into a mixed number. A denominator of 0 hides the decimal instead of dividing.
     */
    public void calculate() {
        int number = Util.parseToIntWithZero(numberEditText.getText().toString());
        int numerator = Util.parseToIntWithZero(numeratorEditText.getText().toString());
        int denominator = Util.parseToIntWithZero(denominatorEditText.getText().toString());
        if(denominator == 0) {
            decimalTextView.setVisibility(View.INVISIBLE);
        } else {
            decimalTextView.setVisibility(View.VISIBLE);
            Fraction mixedFraction = new Fraction();
            // The whole part is folded into an improper numerator, e.g. whole 2, numerator 3,
            // denominator 4 gives setTo(11, 4).
            mixedFraction.setTo(number*denominator+numerator, denominator);
            double result = mixedFraction.convertToNum();
            // The pattern keeps at most six decimal places and drops trailing zeros, so 11/4 shows
            // as 2.75 and 1/3 as 0.333333.
            DecimalFormat df = new DecimalFormat("0.######");
            decimalTextView.setText(df.format(result));
        }

        // An empty decimal field hides the panel, and so does text that Fraction.getFraction
        // cannot turn into a fraction, which it reports by returning null.
        String decimalEdit = decimalEditText.getText().toString();
        if(decimalEdit.isEmpty()) {
            toFractionResultPanel.setVisibility(View.INVISIBLE);
        } else {
            toFractionResultPanel.setVisibility(View.VISIBLE);
            Fraction fraction = Fraction.getFraction(decimalEdit);
            if(fraction == null) {
                toFractionResultPanel.setVisibility(View.INVISIBLE);
            } else {
                // Integer division gives the whole part and the remainder the leftover numerator,
                // e.g. a fraction of 11/4 shows whole 2 and 3 over 4.
                numberTextView.setText(Util.zeroToEmpty(String.valueOf(fraction.getNumerator()/fraction.getDenominator())));
                if(fraction.getNumerator()%fraction.getDenominator() != 0) {
                    denominatorTextView.setText(String.valueOf(fraction.getDenominator()));
                    numeratorTextView.setText(String.valueOf(fraction.getNumerator()%fraction.getDenominator()));
                    divideSymbolView.setVisibility(View.VISIBLE);
                } else {
                    denominatorTextView.setText("");
                    numeratorTextView.setText("");
                    // GONE rather than INVISIBLE, so the fraction bar takes no space when the
                    // result is a whole number.
                    divideSymbolView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * If several toggles were checked, the last one in the order add, subtract, multiply, divide
     * would set the symbol; with none checked the text stays as it was.
     */
    public void updateOperator() {
        if(addButton.isChecked()){
            operatorTextView.setText("+");
        }
        if(subtractButton.isChecked()){
            operatorTextView.setText("-");
        }
        if(multiplyButton.isChecked()){
            operatorTextView.setText("x");
        }
        if(divideButton.isChecked()){
            operatorTextView.setText("÷");
        }
    }

    public void calculateArithmetic() {
        try{
            int number1 = Util.parseToIntWithZero(number1EditText.getText().toString());
            int numerator1 = Util.parseToIntWithZero(numerator1EditText.getText().toString());
            int denominator1 = Util.parseToIntWithZero(denominator1EditText.getText().toString());
            int number2 = Util.parseToIntWithZero(number2EditText.getText().toString());
            int numerator2 = Util.parseToIntWithZero(numerator2EditText.getText().toString());
            int denominator2 = Util.parseToIntWithZero(denominator2EditText.getText().toString());
            // A nonzero numerator over a zero denominator is an invalid operand, so the result is
            // hidden.
            if((denominator1 == 0 && numerator1 != 0) || (denominator2 == 0 && numerator2 != 0)) {
                resultPanel.setVisibility(View.INVISIBLE);
            } else {
                Fraction fraction1, fraction2, fractionResult = null;
                fraction1 = new Fraction();
                fraction2 = new Fraction();
                // With both fraction fields zero, the operand is just the whole number over 1,
                // e.g. 3 becomes 3/1; otherwise 1 1/2 becomes setTo(3, 2).
                if(numerator1 == 0 && denominator1 == 0) {
                    fraction1.setTo(number1, 1);
                } else {
                    fraction1.setTo(number1 * denominator1 + numerator1, denominator1);
                }
                if(numerator2 == 0 && denominator2 == 0) {
                    fraction2.setTo(number2, 1);
                } else {
                    fraction2.setTo(number2 * denominator2 + numerator2, denominator2);
                }
                // The checks run in the same order as updateOperator, so the operation used
                // matches the symbol shown. With no toggle checked fractionResult stays null and
                // the panel is hidden further down.
                if (addButton.isChecked()) {
                    fractionResult = fraction1.add(fraction2);
                }
                if (subtractButton.isChecked()) {
                    fractionResult = fraction1.subtract(fraction2);
                }
                if (multiplyButton.isChecked()) {
                    fractionResult = fraction1.multiply(fraction2);
                }
                if (divideButton.isChecked()) {
                    fractionResult = fraction1.divide(fraction2);
                }
                resultPanel.setVisibility(View.VISIBLE);
                if(fractionResult != null) {
                    // Integer division truncates toward zero, so the whole part is 0 for any
                    // result whose absolute value is below 1.
                    numberResultTextView.setText(Util.zeroToEmpty(String.valueOf(fractionResult.getNumerator()/fractionResult.getDenominator())));
                    // Keeps the sign visible when the denominator carries it and the whole part is
                    // 0. Example: 1/-2 gives whole 0, and Java's remainder takes the dividend's
                    // sign, so 1 % -2 is 1; the display becomes " - " then 1 over 2.
                    if(fractionResult.getDenominator() < 0 && fractionResult.getNumerator()/fractionResult.getDenominator() == 0) {
                        numberResultTextView.setText(" - ");
                    }
                    if (fractionResult.getNumerator() % fractionResult.getDenominator() != 0) {
                        numeratorResultTextView.setText(String.valueOf(fractionResult.getNumerator() % fractionResult.getDenominator()));
                        // The absolute value keeps a minus sign out of the denominator; the sign
                        // is shown by the whole-part field instead.
                        denominatorResultTextView.setText(String.valueOf(Math.abs(fractionResult.getDenominator())));
                        resultSymbolView.setVisibility(View.VISIBLE);
                    } else {
                        numeratorResultTextView.setText("");
                        denominatorResultTextView.setText("");
                        resultSymbolView.setVisibility(View.GONE);
                    }
                } else {
                    resultPanel.setVisibility(View.INVISIBLE);
                }
            }
        } catch(Exception e) {
            // Any exception thrown while parsing or computing hides the result panel instead of
            // propagating out of the listener.
            resultPanel.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The action bar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // One handler serves all ten fields, so both sections are recomputed no matter which field
        // changed.
        calculate();
        calculateArithmetic();
    }

    /**
     * A ToggleButton flips its own state before this listener runs, so the clicked one is forced
     * back to checked and the other three are unchecked. This keeps exactly one operator active
     * even when the active toggle is clicked again.
     */
    @Override
    public void onClick(View view) {
        if(view == addButton) {
            addButton.setChecked(true);
        } else {
            addButton.setChecked(false);
        }
        if(view == subtractButton) {
            subtractButton.setChecked(true);
        } else {
            subtractButton.setChecked(false);
        }
        if(view == divideButton) {
            divideButton.setChecked(true);
        } else {
            divideButton.setChecked(false);
        }
        if(view == multiplyButton) {
            multiplyButton.setChecked(true);
        } else {
            multiplyButton.setChecked(false);
        }
        updateOperator();
        calculateArithmetic();
        // Saved after each click so the operator survives the activity being recreated.
        saveToPreference();
    }


    /**
     * Operator codes: add 0, subtract 1, multiply 2, divide 3. If no toggle is checked nothing is
     * written and the stored code stays as it was; commit writes synchronously.
     */
    public void saveToPreference() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DecimalActivity.this);
        SharedPreferences.Editor editor = settings.edit();

        if(addButton.isChecked()) {
            editor.putInt("fraction_operator", 0);
        }
        if(subtractButton.isChecked()) {
            editor.putInt("fraction_operator", 1);
        }
        if(multiplyButton.isChecked()) {
            editor.putInt("fraction_operator", 2);
        }
        if(divideButton.isChecked()) {
            editor.putInt("fraction_operator", 3);
        }

        editor.commit();
    }

    public void loadFromPreference() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DecimalActivity.this);
        // The default of 0 selects add on first run. A code outside 0 to 3 leaves every toggle
        // unchecked, which keeps the arithmetic result hidden.
        int operator = settings.getInt("fraction_operator", 0);
        addButton.setChecked(false);
        subtractButton.setChecked(false);
        multiplyButton.setChecked(false);
        divideButton.setChecked(false);
        switch (operator) {
            case 0:
                addButton.setChecked(true);
                break;
            case 1:
                subtractButton.setChecked(true);
                break;
            case 2:
                multiplyButton.setChecked(true);
                break;
            case 3:
                divideButton.setChecked(true);
                break;
        }
        updateOperator();
        calculate();
    }
}
