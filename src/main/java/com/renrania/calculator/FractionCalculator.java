/*
 * Builds a mixed-fraction expression from three keypads and evaluates it. The keypads enter the
 * whole part, the numerator and the denominator. Operand i is stored at index i of leftList,
 * upList and downList, and opList holds the operators between operands. onClick edits the operand
 * at index counter and redraws the formula through setFormula, which turns <afrc> tags into spans
 * that request the font's afrc feature. formulate commits an operand and operator; equal folds ×
 * and ÷ first, then the rest left to right, through calculate and Fraction. After "=", resultArr
 * holds the result so that a following operator continues from it via setFormulaAfterCalculation.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

/**
 * The activity is the click listener for every key except clear-all, and onClick tells keys apart
 * by view id and tag.
 */
public class FractionCalculator extends AppCompatActivity
		implements View.OnClickListener{
	/**
	 * Same object as the activity; read only to check the screen size.
	 */
	private Context myApp = this;
	private EditText formula;
	private TextView decimalResult;

	/**
	 * Markup of committed operands and operators, where each operator is the last single character
	 * after its operand.
	 */
	private String formulaStr="";
	/**
	 * Markup of the operand currently being typed, appended after formulaStr when displayed.
	 */
	private String oneStr="";
	/**
	 * True from "=" until the next key that redraws; it makes backspace wipe everything and makes
	 * an operator continue from the result.
	 */
	private boolean isCalculated = false;
	private ImageView clear;
	private ImageView clearUp;
	private ImageView clearDown;
	private Button clearAll;

	private Button digit0;
	private Button digit1;
	private Button digit2;
	private Button digit3;
	private Button digit4;
	private Button digit5;
	private Button digit6;
	private Button digit7;
	private Button digit8;
	private Button digit9;

	private Button digit_up0;
	private Button digit_up1;
	private Button digit_up2;
	private Button digit_up3;
	private Button digit_up4;
	private Button digit_up5;
	private Button digit_up6;
	private Button digit_up7;
	private Button digit_up8;
	private Button digit_up9;

	private Button digit_down0;
	private Button digit_down1;
	private Button digit_down2;
	private Button digit_down3;
	private Button digit_down4;
	private Button digit_down5;
	private Button digit_down6;
	private Button digit_down7;
	private Button digit_down8;
	private Button digit_down9;

	private Button div;
	private Button mul;
	private Button plus;
	private Button min;
	private Button equal;
	/**
	 * The three lists are parallel: entry i is the whole part, numerator and denominator text of
	 * operand i, with "" for a part not entered.
	 */
	private ArrayList<String> leftList = new ArrayList<>();
	private ArrayList<String> upList = new ArrayList<>();
	private ArrayList<String> downList = new ArrayList<>();
	/**
	 * Entry i is the button label of the operator between operands i and i + 1.
	 */
	private ArrayList<String> opList = new ArrayList<>();
	/**
	 * Index of the operand being edited; formulate increments it once per committed operator.
	 */
	int counter = 0;
	/**
	 * True right after an operator, so a second operator replaces it instead of adding another.
	 */
	boolean isOperator = false;
	/**
	 * Full displayed markup; equal() appends "=" and the result to it.
	 */
	String resultStr = "";
	/**
	 * Whole part, numerator and denominator of the last result, copied from calculate's parts map.
	 */
	private String resultArr[] = new String[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this,true);
		setTitle("Fraction Calculator");
		setContentView(R.layout.fraction_calc);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The masked size values rise from small to xlarge, so anything below large is locked to
		// portrait.
		if ((myApp.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		decimalResult = findViewById(R.id.result);
		formula = findViewById(R.id.result_formula);
		// FractionSpan asks the formula's font for its afrc feature, so this field gets a font
		// loaded from assets.
		Typeface myTf = Typeface.createFromAsset(getAssets(), "Nutso2.otf");
		formula.setTypeface(myTf);

		leftList = new ArrayList<>();
		upList = new ArrayList<>();
		downList = new ArrayList<>();
		opList = new ArrayList<>();

		digit0 = findViewById(R.id.digit_int0);
		digit1 =  findViewById(R.id.digit_int1);
		digit2 =  findViewById(R.id.digit_int2);
		digit3 =  findViewById(R.id.digit_int3);
		digit4 =  findViewById(R.id.digit_int4);
		digit5 =  findViewById(R.id.digit_int5);
		digit6 =  findViewById(R.id.digit_int6);
		digit7 =  findViewById(R.id.digit_int7);
		digit8 =  findViewById(R.id.digit_int8);
		digit9 =  findViewById(R.id.digit_int9);

		digit_up0 =  findViewById(R.id.digit_up0);
		digit_up1 =  findViewById(R.id.digit_up1);
		digit_up2 =  findViewById(R.id.digit_up2);
		digit_up3 =  findViewById(R.id.digit_up3);
		digit_up4 =  findViewById(R.id.digit_up4);
		digit_up5 =  findViewById(R.id.digit_up5);
		digit_up6 =  findViewById(R.id.digit_up6);
		digit_up7 =  findViewById(R.id.digit_up7);
		digit_up8 =  findViewById(R.id.digit_up8);
		digit_up9 =  findViewById(R.id.digit_up9);

		digit_down0 =  findViewById(R.id.digit_down0);
		digit_down1 =  findViewById(R.id.digit_down1);
		digit_down2 =  findViewById(R.id.digit_down2);
		digit_down3 =  findViewById(R.id.digit_down3);
		digit_down4 =  findViewById(R.id.digit_down4);
		digit_down5 =  findViewById(R.id.digit_down5);
		digit_down6 =  findViewById(R.id.digit_down6);
		digit_down7 =  findViewById(R.id.digit_down7);
		digit_down8 =  findViewById(R.id.digit_down8);
		digit_down9 =  findViewById(R.id.digit_down9);

		div = findViewById(R.id.div);
		mul = findViewById(R.id.mul);
		min = findViewById(R.id.minus);
		plus = findViewById(R.id.plus);
		equal = findViewById(R.id.equal);

		clearAll = findViewById(R.id.clearAll);
		clear = findViewById(R.id.clear);
		clearUp = findViewById(R.id.digit_up_clear);
		clearDown = findViewById(R.id.digit_down_clear);

		// A themeColorInt of 1 selects the white backspace icons; any other value selects black.
		if(Calculator.themeColorInt == 1){
			clear.setImageResource(R.drawable.ic_backspace_white_48dp);
			clearUp.setImageResource(R.drawable.ic_backspace_white_48dp);
			clearDown.setImageResource(R.drawable.ic_backspace_white_48dp);
		}
		else{
			clear.setImageResource(R.drawable.ic_backspace_black_48dp);
			clearUp.setImageResource(R.drawable.ic_backspace_black_48dp);
			clearDown.setImageResource(R.drawable.ic_backspace_black_48dp);
		}


		digit0.setOnClickListener(this);
		digit1.setOnClickListener(this);
		digit2.setOnClickListener(this);
		digit3.setOnClickListener(this);
		digit4.setOnClickListener(this);
		digit5.setOnClickListener(this);
		digit6.setOnClickListener(this);
		digit7.setOnClickListener(this);
		digit8.setOnClickListener(this);
		digit9.setOnClickListener(this);

		digit_up0.setOnClickListener(this);
		digit_up1.setOnClickListener(this);
		digit_up2.setOnClickListener(this);
		digit_up3.setOnClickListener(this);
		digit_up4.setOnClickListener(this);
		digit_up5.setOnClickListener(this);
		digit_up6.setOnClickListener(this);
		digit_up7.setOnClickListener(this);
		digit_up8.setOnClickListener(this);
		digit_up9.setOnClickListener(this);

		digit_down0.setOnClickListener(this);
		digit_down1.setOnClickListener(this);
		digit_down2.setOnClickListener(this);
		digit_down3.setOnClickListener(this);
		digit_down4.setOnClickListener(this);
		digit_down5.setOnClickListener(this);
		digit_down6.setOnClickListener(this);
		digit_down7.setOnClickListener(this);
		digit_down8.setOnClickListener(this);
		digit_down9.setOnClickListener(this);

		div.setOnClickListener(this);
		mul.setOnClickListener(this);
		min.setOnClickListener(this);
		plus.setOnClickListener(this);
		equal.setOnClickListener(this);

		clear.setOnClickListener(this);
		clearUp.setOnClickListener(this);
		clearDown.setOnClickListener(this);
		clearAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear-all resets every piece of input and result state, including resultArr and
				// resultStr.
				formula.setText(null);
				decimalResult.setText(null);
				leftList = new ArrayList<>();
				upList = new ArrayList<>();
				downList = new ArrayList<>();
				opList = new ArrayList<>();

				isCalculated = false;
				counter = 0;
				formulaStr="";
				oneStr = "";
				isOperator = false;
				isCalculated = false;
				resultArr = new String[3];
				resultStr = "";
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A Button's label is the digit or operator text; the backspace keys are ImageViews, so
		// number stays "".
		String number = "";
		if(v instanceof Button){
			number = ((Button)v).getText().toString();
		}

		int did = v.getId();
		// The input state is reset for a new expression, but isCalculated and resultArr are kept
		// so that the next operator can reuse the result. If equal() returns early, resultStr is
		// redrawn unchanged.
		if(did == R.id.equal){
			equal();
			setFormula(formula, resultStr);
			isCalculated = true;
			leftList = new ArrayList<>();
			upList = new ArrayList<>();
			downList = new ArrayList<>();
			opList = new ArrayList<>();
			counter = 0;
			formulaStr="";
			oneStr = "";
			isOperator = false;
			return;
		}
		if(did == R.id.plus){
			// An operator other than minus is ignored while the formula is empty.
			if("".equals(formula.getText().toString())){
				return;
			}
			// Runs before formulate so that, after "=", the result is placed as operand 0 ahead of
			// the new operator.
			setFormulaAfterCalculation();
			formulate(number);
			return;
		}
		if(did == R.id.minus){
			// On an empty formula, minus stores "-" as the whole part of the first operand and is
			// then committed through formulate like any operator.
			if("".equals(formula.getText().toString())){
				leftList.add("-");
			}
			setFormulaAfterCalculation();
			formulate(number);
			return;
		}
		if(did == R.id.mul){
			if("".equals(formula.getText().toString())){
				return;
			}
			setFormulaAfterCalculation();
			formulate(number);
			return;
		}
		if(did == R.id.div){
			if("".equals(formula.getText().toString())){
				return;
			}
			setFormulaAfterCalculation();
			formulate(number);
			return;
		}
		if(did == R.id.clear){
			// After a result, backspace clears all input as clear-all does, but resultArr and
			// resultStr are left unchanged.
			if(isCalculated){
				formula.setText(null);
				decimalResult.setText(null);
				leftList = new ArrayList<>();
				upList = new ArrayList<>();
				downList = new ArrayList<>();
				opList = new ArrayList<>();
				counter = 0;
				formulaStr="";
				oneStr = "";
				isOperator = false;
				isCalculated = false;
				return;
			}
			// After an operator, backspace drops the last character of formulaStr, which is that
			// one-character operator, and takes it out of opList. The operand before it is the
			// current one again, so its markup moves from formulaStr back to oneStr.
			if(isOperator){
				formulaStr = formulaStr.substring(0, formulaStr.length()-1);
				setFormula(formula,formulaStr);
				isOperator = false;
				opList.remove(opList.size()-1);
				counter--;
				// Example: "12+<afrc>1/2</afrc>" leaves oneStr "<afrc>1/2</afrc>" and formulaStr
				// "12+". The greedy match runs to the last operator character, and "/" is not in
				// the class. With no operator present, the whole string becomes oneStr and
				// formulaStr becomes "".
				oneStr = formulaStr.replaceAll(".*[+−×÷]", "");
				formulaStr = formulaStr.substring(0, formulaStr.length()-oneStr.length());
				return;
			}
			// Each backspace key trims one character from its own part of the current operand.
			// Control then falls through to the tag checks and the redraw below.
			if(leftList.size()>counter){
				String old = Util.zeroToEmpty(leftList.get(counter));
				if(!"".equals(old)){
					old = old.substring(0,old.length()-1);
					leftList.set(counter,old);
				}
			}
		}
		else if(did == R.id.digit_up_clear){
			if(upList.size()>counter){
				String old = Util.zeroToEmpty(upList.get(counter));
				if(!"".equals(old)){
					old = old.substring(0,old.length()-1);
					upList.set(counter,old);
				}
			}
		}
		else if(did == (R.id.digit_down_clear)){
			if(downList.size()>counter){
				String old = Util.zeroToEmpty(downList.get(counter));
				if(!"".equals(old)){
					old = old.substring(0,old.length()-1);
					downList.set(counter,old);
				}
			}
		}

		// The layout tag picks the list. A digit either extends the entry at counter or, when that
		// entry does not exist yet, starts it with add.
		if("left".equals(v.getTag())){
			if (leftList.size() > counter) {
				String old = Util.zeroToEmpty(leftList.get(counter));
				leftList.set(counter,old + number);
			} else {
				leftList.add(number);
			}
		}
		else{
			leftList.add("");
		}

		if("up".equals(v.getTag())){
			if (upList.size() > counter) {
				String old = Util.zeroToEmpty(upList.get(counter));
				upList.set(counter,old + number);
			} else {
				upList.add(number);
			}
		}
		if("down".equals(v.getTag())){
			if (downList.size() > counter) {
				String old = Util.zeroToEmpty(downList.get(counter));
				downList.set(counter,old + number);
			} else {
				downList.add(number);
			}
		}

		// Whole part first, then one <afrc> run: "n/" for a numerator only, "/d" for a denominator
		// only, "n/d" for both. Example: "2", "3", "4" gives "2<afrc>3/4</afrc>".
		String newStr = "";
		if(leftList.size()> counter && leftList.get(counter)!=null){
			newStr += leftList.get(counter);
		}
		if(upList.size()>counter && upList.get(counter)!=null){
			if(!"".equals(upList.get(counter))){
				if(!(downList.size()>counter && downList.get(counter)!=null) || "".equals(downList.get(counter))){
					newStr += "<afrc>" + upList.get(counter) +"/" + "</afrc>";
				}
			}
		}
		if(downList.size() > counter && downList.get(counter)!=null){
			if(!"".equals(downList.get(counter))){
				if(!(upList.size()>counter && upList.get(counter)!=null) || "".equals(upList.get(counter))){
					newStr += "<afrc>" + "/" + downList.get(counter) + "</afrc>";
				}
			}
		}
		if(upList.size() > counter && upList.get(counter)!=null){
			if(downList.size() > counter && downList.get(counter)!=null){
				if(!"".equals(upList.get(counter))&& !"".equals(downList.get(counter))){
					newStr += "<afrc>" + upList.get(counter)+ "/" + downList.get(counter) + "</afrc>";
				}
			}
		}
		oneStr = newStr;
		// The committed part plus the current operand is the text equal() later extends.
		resultStr =  formulaStr + newStr;
		setFormula(formula,resultStr);
		isCalculated = false;
		isOperator = false;
	}

	/**
	 * Commits the current operand with operator, or replaces the previous operator when one was
	 * just pressed.
	 */
	private void formulate(String operator){
		// Exactly one of numerator and denominator having an entry at counter means a half-typed
		// fraction, so the operator is ignored. Example: a numerator typed with no denominator
		// yet.
		if(upList.size() > counter && upList.get(counter)!=null){
			if(!(downList.size() > counter && downList.get(counter)!=null)){
				return;
			}
		}
		if(downList.size() > counter && downList.get(counter)!=null){
			if(!(upList.size() > counter && upList.get(counter)!=null)){
				return;
			}
		}
		// The first operator after an operand appends oneStr and the operator to formulaStr and
		// records it in opList.
		if(!isOperator) {
			if(!"".equals(formulaStr)){
				formulaStr = formulaStr + oneStr + operator;
			}
			else{
				formulaStr = oneStr + operator;
			}

			opList.add(operator);

			// Padding gives every list an entry at counter before it advances, so calculate can
			// index operand i in all three lists.
			if(!(leftList.size() > counter && leftList.get(counter)!=null)){
				leftList.add("");
			}
			if(!(upList.size() > counter && upList.get(counter)!=null)){
				upList.add("");
			}
			if(!(downList.size() > counter && downList.get(counter)!=null)){
				downList.add("");
			}
			counter++;
		}
		else{
			// The last character of formulaStr is the previous operator, so it is swapped for the
			// new one.
			formulaStr = formulaStr.substring(0,formulaStr.length()-1);
			formulaStr += operator;
			if(opList.size()>0) {
				opList.set(opList.size() - 1, operator);
			}
		}
		setFormula(formula,formulaStr);
		// Cleared so the next digits start a new operand after the operator.
		oneStr = "";
		isOperator = true;
	}

	private void setFormula(TextView tv, String str){
		// A string that starts with a fraction gets a leading non-breaking space, so the fraction
		// span does not begin at offset 0.
		if(str.startsWith("<afrc>")){
			str = "&nbsp;"+str;
		}
		tv.setText(Html.fromHtml(str, null, new FractionTagHandler()));
	}

	/**
	 * Acts only right after "=". After "=" the lists are new and counter is 0, so the result parts
	 * become operand 0 and formulaStr is rebuilt as its markup. formulate then appends the
	 * operator after it, because oneStr is "".
	 */
	private void setFormulaAfterCalculation(){
		if(isCalculated) {
			leftList.add(resultArr[0]);
			upList.add(resultArr[1]);
			downList.add(resultArr[2]);

			if (leftList.size() > counter && leftList.get(counter) != null) {
				formulaStr = leftList.get(counter);
			}
			if (upList.size() > counter && upList.get(counter) != null) {
				if (!"".equals(upList.get(counter))) {
					if (!(downList.size() > counter && downList.get(counter) != null) ||
							"".equals(downList.get(counter))) {
						formulaStr += "<afrc>" + upList.get(counter) + "/" + "</afrc>";
					}
				}
			}
			if (downList.size() > counter && downList.get(counter) != null) {
				if (!"".equals(downList.get(counter))) {
					if (!(upList.size() > counter && upList.get(counter) != null) ||
							"".equals(upList.get(counter))) {
						formulaStr += "<afrc>" + "/" + downList.get(counter) + "</afrc>";
					}
				}
			}
			if (upList.size() > counter && upList.get(counter) != null) {
				if (downList.size() > counter && downList.get(counter) != null) {
					if (!"".equals(upList.get(counter)) && !"".equals(downList.get(counter))) {
						formulaStr += "<afrc>" + upList.get(counter) + "/" + downList.get(counter) + "</afrc>";
					}
				}
			}

			// A negative proper result with no whole part shows its sign in front. Example: up
			// "-1", down "2" gives "-<afrc>1/2</afrc>".
			if("".equals(resultArr[0]) && (resultArr[1].startsWith("-") || resultArr[2].startsWith("-"))){
				formulaStr = "-<afrc>"+resultArr[1].replace("-","")+"/"+
						resultArr[2].replace("-","")+"</afrc>";
			}
			isCalculated = false;
		}
	}

	/**
	 * Does nothing when the expression ends in an operator. Otherwise it appends the result to
	 * resultStr, fills resultArr and shows the decimal value.
	 */
	private void equal(){
		if(isOperator){
			return;
		}
		// A single number is added to 0, so it is shown and kept as the result. A whole number
		// typed alone has no numerator or denominator entry yet, so both are padded as formulate()
		// pads them.
		if(opList.isEmpty() && !leftList.isEmpty()){
			opList.add(plus.getText().toString());
			if(upList.isEmpty()){
				upList.add("");
			}
			if(downList.isEmpty()){
				downList.add("");
			}
		}

		// A denominator entry that is the string "0" stops evaluation with a message before any
		// list is changed.
		for(int i=0; i<downList.size(); i++){
			if("0".equals(downList.get(i))){
				decimalResult.setText("0 cannot be denominator");
				return;
			}
		}

		// First pass: each multiplication or division folds operand i + 1 into operand i and
		// removes operator i. The lists shrink during the loop, so i steps back to read the
		// operator that moved into place i.
		for(int i=0; i<opList.size(); i++){

			Map<String, String> parts = new HashMap<>();

			// Once one operator remains, either from the start or after folding, that operation
			// gives the final result and the method returns.
			if(opList.size()==1) {
				double res = calculate(0, parts);

				resultArr[0] = parts.get("left");
				resultArr[1] = parts.get("up");
				resultArr[2] = parts.get("down");

				// Example: 1/2 + 1/3 gives left "", up "5", down "6", so "=<afrc>5/6</afrc>" is
				// appended. All parts empty appends "=0".
				resultStr = resultStr+"=" + parts.get("left");
				if("".equals(parts.get("up"))&&
						"".equals(parts.get("left"))&&
						"".equals(parts.get("down")) ){
					resultStr +="0";
				}
				if(!"".equals(parts.get("up")) && !"".equals(parts.get("down"))){
					if("".equals(parts.get("left")) &&
							(parts.get("up").startsWith("-") || parts.get("down").startsWith("-"))) {
						resultStr += "-<afrc>" + parts.get("up").replace("-","") + "/" +
								parts.get("down").replace("-","") + "</afrc>";
					}
					else{
						resultStr += "<afrc>" + parts.get("up") + "/" + parts.get("down") + "</afrc>";
					}
				}
				decimalResult.setText(""+res); return;
			}
			else {
				// Example: 1 + 2 × 3 skips "+" at i = 0, folds 2 × 3 into 6 at i = 1 leaving
				// opList [+], and the loop ends. The while loop below then computes 1 + 6 = 7.
				if (opList.get(i).equals(div.getText().toString()) || opList.get(i).equals(mul.getText().toString())) {
					calculate(i, parts);
					leftList.set(i, parts.get("left"));
					upList.set(i, parts.get("up"));
					downList.set(i, parts.get("down"));
					leftList.remove(i + 1);
					upList.remove(i + 1);
					downList.remove(i + 1);
					opList.remove(i);
					i--;
				}
			}
		}
		// The second pass applies the remaining + and − strictly left to right, always folding
		// operands 0 and 1.
		while(opList.size()>0){
			Map<String, String> parts = new HashMap<>();
			if(opList.size()==1){
				double res = calculate(0, parts);


				resultArr[0] = parts.get("left");
				resultArr[1] = parts.get("up");
				resultArr[2] = parts.get("down");

				resultStr = resultStr+"="+parts.get("left");
				if("".equals(parts.get("up"))&&
						"".equals(parts.get("left"))&&
						"".equals(parts.get("down")) ){
					resultStr +="0";
				}
				if(!"".equals(parts.get("up")) && !"".equals(parts.get("down"))){
					if("".equals(parts.get("left")) &&
							(parts.get("up").startsWith("-") || parts.get("down").startsWith("-"))) {
						resultStr += "-<afrc>" + parts.get("up").replace("-","") + "/" +
								parts.get("down").replace("-","") + "</afrc>";
					}
					else{
						resultStr += "<afrc>" + parts.get("up") + "/" + parts.get("down") + "</afrc>";
					}
				}
				decimalResult.setText(""+res); return;
			}
			else{
				calculate(0, parts);
				leftList.set(0,  parts.get("left"));
				upList.set(0, parts.get("up"));
				downList.set(0, parts.get("down"));
				leftList.remove(1);
				upList.remove(1);
				downList.remove(1);
				opList.remove(0);
			}
		}
	}
	/**
	 * Combines operands position and position + 1 with opList.get(position). It fills parts with
	 * the result split into "left", "up" and "down" and returns its decimal value. Any exception,
	 * including an operator that matches no branch (rF stays null), is caught and returns 0.0 with
	 * parts unfilled.
	 */
	public double calculate(int position, Map<String, String> parts){
		try {

		int left1 =  Util.parseToIntWithZero(leftList.get(position));
		int up1 =  Util.parseToIntWithZero(upList.get(position));
		int down1 =  Util.parseToIntWithZero(downList.get(position));

		// An operand that was never typed gets "" entries, so position + 1 can be read in all
		// three lists.
		if(leftList.size()<= position+1){
			leftList.add("");
		}
		if(upList.size()<=position+1){
			upList.add("");
		}
		if(downList.size()<=position+1){
			downList.add("");
		}
		int left2 =  Util.parseToIntWithZero(leftList.get(position+1));
		int up2 =  Util.parseToIntWithZero(upList.get(position+1));
		int down2 =  Util.parseToIntWithZero(downList.get(position+1));

		// A numerator with no denominator, e.g. "3/", or a divisor of 0 divides by zero and is
		// reported as infinity, which an operand of infinity passes on.
		if((down1==0 && up1!=0) || (down2==0 && up2!=0) ||
				(opList.get(position).equals(div.getText().toString()) && left2==0 && up2==0) ||
				"∞".equals(leftList.get(position)) || "∞".equals(leftList.get(position+1))){
			parts.put("left","∞");
			parts.put("up","");
			parts.put("down","");
			return Double.POSITIVE_INFINITY;
		}

		Fraction frac1 = new Fraction();
		Fraction frac2 = new Fraction();
		// Mixed numbers become improper fractions: 2 and 1/3 gives (2·3 + 1)/3 = 7/3, and -2 and
		// 1/3 gives (-6 − 1)/3 = -7/3. A whole number w becomes w/1.
		if(up1==0 && down1==0){
			frac1.setTo(left1, 1);
		}
		else{
			if(left1>=0) {
				frac1.setTo(left1 * down1 + up1, down1);
			}
			else{
				frac1.setTo(left1 * down1 - up1, down1);
			}
		}
		if(up2==0 && down2==0){
			frac2.setTo(left2, 1);
		}
		else{
			if(left2>=0) {
				frac2.setTo(left2 * down2 + up2, down2);
			}
			else{
				frac2.setTo(left2 * down2 - up2, down2);
			}
		}

		Fraction rF = null;
		String op = opList.get(position);

		// Addition is matched by the literal "+"; the other operators are matched by their button
		// labels.
		if(op.equals("+")){
			rF =  frac1.add(frac2);
		}
		if(op.equals(min.getText().toString())){
			rF = frac1.subtract(frac2);
		}
		if(op.equals(mul.getText().toString())){
			rF = frac1.multiply(frac2);
		}
		if(op.equals(div.getText().toString())){
			rF = frac1.divide(frac2);
		}

		if(rF!=null) {
			// Integer division truncates toward zero. Example: -7/3 gives whole "-2" and remainder
			// -1, shown as numerator "1" and denominator "3". A negative numerator is unsigned
			// only when the whole part starts with "-".
			String left = Util.zeroToEmpty(String.valueOf(rF.getNumerator() / rF.getDenominator()));
			String up =  "";
			String down =  "";
			if ((rF.getNumerator() % rF.getDenominator() != 0)) {
				up = String.valueOf(rF.getNumerator() % rF.getDenominator());
				down = String.valueOf(rF.getDenominator());
			}

			// The sign is carried by the whole part only
			if (left.startsWith("-")) {
				up = up.replace("-", "");
				down = down.replace("-", "");
			}
			parts.put("left",left);
			parts.put("up",up);
			parts.put("down",down);
		}

			return rF.convertToNum();
		}
	    catch(Exception e){
			e.printStackTrace();
		}
		return 0.0d;
	}


	/**
	 * Applies the OpenType alternative-fractions feature ("afrc") to the spanned text. It is set
	 * for measuring and for drawing, so the measured width matches what is drawn.
	 */
	private static class FractionSpan extends MetricAffectingSpan {

		private static final String FONT_FEATURE_SETTINGS = "afrc";

		@Override public void updateMeasureState(TextPaint p) {
			p.setFontFeatureSettings(FONT_FEATURE_SETTINGS);
		}

		@Override public void updateDrawState(TextPaint tp) {
			tp.setFontFeatureSettings(FONT_FEATURE_SETTINGS);
		}
	}

	/**
	 * Html.fromHtml calls this for tags it does not handle itself, and only afrc is acted on.
	 */
	private static class FractionTagHandler implements Html.TagHandler {

		@Override public void handleTag(boolean opening,
										String tag,
										Editable output,
										XMLReader xmlReader) {
			if (!"afrc".equalsIgnoreCase(tag)) {
				// We only handle our fake <afrc> tags.
				return;
			}

			// The opening tag leaves a zero-width mark at the current end. The closing tag
			// replaces that mark with a span over the text added in between.
			int len = output.length();
			if (opening) {
				// Mark the place where we are starting the section of fractions
				output.setSpan(new FractionSpan(), len, len, Spanned.SPAN_MARK_MARK);
			} else {
				Object obj = getLast(output, FractionSpan.class);
				int where = output.getSpanStart(obj);

				// Remove the starting mark
				output.removeSpan(obj);

				// An empty <afrc></afrc> pair adds no span.
				if (where != len) {
					// Attach the Fraction span
					output.setSpan(new FractionSpan(), where, len,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		/**
		 * Returns the most recent mark-flagged span of the given kind by scanning from the end, or
		 * null when there is none.
		 */
		private Object getLast(Editable text, Class kind) {
			Object[] objs = text.getSpans(0, text.length(), kind);
			if (objs.length == 0) return null;
			for (int i = objs.length - 1; i >= 0; --i) {
				if (text.getSpanFlags(objs[i]) == Spanned.SPAN_MARK_MARK) return objs[i];
			}

			return null;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar up arrow behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
