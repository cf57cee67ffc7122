/*
 * Static helpers shared by the calculator screens: parsing numbers, formatting them against the
 * app-wide Calculator.currencyFormat pattern, adding thousands separators while the user types,
 * sharing results through a send chooser, applying a stored theme, and solving for a periodic
 * rate. fillInputs walks the content view through findAllInputs to save or restore every EditText,
 * RadioButton, CheckBox and Spinner under keys "<local class name>_<view id name>" in the
 * "scentific_calculator" preferences. reset deletes the keys with that prefix and restarts the
 * activity. calcNR finds a rate by repeatedly evaluating calcPV.
 */
package com.renrania.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Util {

	public static String trimToEmpty(String input){
		if(input == null){
			return "";
		}
		return input.trim();
	}
	
	/**
	 * Only the exact string "0" maps to "", because the check runs before trimming: "0" gives "",
	 * but " 0 " gives "0".
	 */
	public static String zeroToEmpty(String input){
		if(input == null){
			return "";
		}
		if("0".equals(input)){
			return "";
		}
		return input.trim();
	}
	
	/**
	 * Commas are stripped as thousands separators, so "1,234.5" parses as 1234.5; malformed text
	 * is logged and yields 0.
	 */
	public static double convertStrToDouble(String input){
		if(input==null || "".equals(input)){
			return 0;
		}
		input = input.replaceAll(",","");
		double result = 0;
		try{
			result = Double.valueOf(input);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Scales by 100, rounds to an int and scales back, e.g. 1.234f -> 123.4 -> 123 -> 1.23.
	 */
	public static float Round(float input){
		 return (float)Math.round(input * 100)/100;
	}
	
	/**
	 * Same as the float version but through a long, e.g. 1.006 -> 100.6 -> 101 -> 1.01.
	 */
	public static double Round(double input){
	    return Math.round(input * 100)/(double)100;
	}
	
	/**
	 * Any exception while building or applying the formatter returns "0.00" whatever separators
	 * were chosen.
	 */
	public static String toCurrency(double input){
		try{
			DecimalFormat formatter = new DecimalFormat();
			DecimalFormatSymbols symbol = new DecimalFormatSymbols(Locale.US);
			// Only this exact pattern switches to a comma decimal and dot grouping; every other
			// pattern uses US separators.
			if("###.###.##0,00".equals(Calculator.currencyFormat)){
				symbol.setDecimalSeparator(',');
				symbol.setGroupingSeparator('.');
			}else{
				symbol.setDecimalSeparator('.');
				symbol.setGroupingSeparator(',');
			}
			
		    formatter.setDecimalFormatSymbols(symbol);
		    // The pattern is read with the separators just chosen, so "###.###.##0,00" groups with dots.
		    formatter.applyLocalizedPattern(Calculator.currencyFormat);
		    // A negative value shows a plain minus ahead of the pattern's positive prefix rather
		    // than any negative subpattern.
		    formatter.setNegativePrefix("-"+formatter.getPositivePrefix());
		    return formatter.format(input);
		}catch(Exception e){
			return "0.00";
		}
	}
	
	/**
	 * Regroups the integer part of an EditText with US comma grouping as the user types; being
	 * static, one instance and its flag are shared by every field it is attached to.
	 */
	public static TextWatcher tw = new TextWatcher() { 
	    // Guards re-entry: s.replace below fires afterTextChanged again, and the nested call does
	    // nothing while this is true.
	    boolean mEditing; 
	 
		public void afterTextChanged(Editable s) { 
			if (!mEditing) { 
				mEditing = true; 
				 
				try { 
					String input = s.toString().replaceAll(",","");
					// Leaves text untouched when there is nothing to group: a leading dot, a bare
					// minus, "-." or a magnitude below 1; empty text fails parseDouble and lands
					// in the catch.
					if(input.startsWith(".") || input.equals("-") || input.equals("-.") || Math.abs(Double.parseDouble(input)) <1){
						mEditing = false; 
						return;			
					}
					String currencyFormat = Calculator.currencyFormat;
					// Drops the fraction part of the pattern so only integer grouping is applied,
					// e.g. "###,###,##0.00" becomes "###,###,##0".
					if(currencyFormat.indexOf(".") != -1){
						currencyFormat = currencyFormat.substring(0,currencyFormat.indexOf("."));
					}
					
					DecimalFormat formatter = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
				    formatter.applyPattern(currencyFormat);
					
					String result = "";
					// The integer part is formatted alone and the fraction re-appended as typed,
					// so "1234.50" becomes "1,234.50" and a trailing dot survives; formatting the
					// whole value would drop them.
					if(input.indexOf(".") != -1){
						if(input.endsWith(".")){
							result = formatter.format(Double.parseDouble(input)) + ".";
						}else{
							String subString1 = input.substring(0,input.indexOf("."));
							String subString2 = input.substring(input.indexOf(".")+1);
							result = formatter.format(Double.parseDouble(subString1)) +"." +subString2;
						}
					}else{
						result = (formatter.format(Double.parseDouble(input))); 						
					}

					s.replace(0, s.length(), result); 
				}catch (NumberFormatException nfe) { 
					nfe.printStackTrace();
					s.clear(); 
				} 
				 
				mEditing = false; 
			} 
		} 
 
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		} 
 
		public void onTextChanged(CharSequence s, int start, int before, int count) { 
		} }; 
 		
	/**
	 * Fixed decimals with at least one integer digit for no 0 to 5; any other value, including 2,
	 * keeps "#0.00". DecimalFormat rounds half-even, so digitRound(0.125, 2) gives "0.12" and
	 * digitRound(3.14159, 3) gives "3.142".
	 */
	public static String digitRound(double amount, int no){
		DecimalFormat formatter = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
	    formatter.applyPattern("#0.00");
	    
	    if (no == 0){
	    	formatter.applyPattern("#0");
	    }
	    if (no == 1){
	    	formatter.applyPattern("#0.0");
	    }	    
	    if (no == 3){
	    	formatter.applyPattern("#0.000");
	    }
	    if (no == 4){
	    	formatter.applyPattern("#0.0000");
	    }
	    if (no == 5){
	    	formatter.applyPattern("#0.00000");
	    }
	    
	    return formatter.format(amount);
	}
	
	/**
	 * Trims before parsing; null, a decimal like "1.5" or a value outside int range all give 0.
	 */
	public static int parseToIntWithZero(String text){
		int result = 0;
		try{
			result = Integer.parseInt(text.trim());
		}catch(Exception e){
			result = 0;
		}
		return result;
	}

	/**
	 * Commas are not removed here, so "1,000" gives 0, unlike convertStrToDouble.
	 */
	public static double parseToDoubleWithZero(String text){
		double result = 0;
		try{
			result = Double.parseDouble(text);
		}catch(Exception e){
			result = 0;
		}
		return result;
	}
	
	
	/**
	 * Appends attribution text to the message and opens a chooser for a plain-text ACTION_SEND;
	 * failures such as having no handler are logged and ignored.
	 */
	public static void sendEmail(Context context, String title, String resultmessage){
		try {
			
			resultmessage += "\n\nCalculation provided by EZ Calculators\n" +
				     "https://play.google.com/store/apps/details?id=com.renrania.calculator";
			resultmessage += "\nhttps://itunes.apple.com/us/app/ez-financial-calculators/id494170744?ls=1&mt=8";
			resultmessage += "\nhttps://www.sample-apps.example";
			
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, resultmessage);	
			context.startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Writes filecontent first and attaches it as EXTRA_STREAM only when saveToFile reports
	 * success; exceptions from startActivity are not caught in this overload.
	 */
	public static void sendEmail(Context context, String title, String resultmessage,String filecontent,String filename){
		boolean isSaved = false;
		if(filecontent!=null && filename!=null){
			isSaved = saveToFile(Constants.SDCARD_EM,filename,filecontent);
		}
		
		resultmessage += "\n\nCalculation provided by Financial Calculators\n" +
		     "https://play.google.com/store/apps/details?id=com.financial.calculator";
		resultmessage += "\nhttps://itunes.apple.com/us/app/ez-financial-calculators/id494170744?ls=1&mt=8";
		resultmessage += "\nhttps://www.sample-apps.example";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, resultmessage);	
		if(isSaved){
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Constants.SDCARD_EM+"/"+filename)));	
		}
		context.startActivity(Intent.createChooser(intent, "Send mail..."));
	}    
    /**
     * Returns true only after contents were written; any IOException is logged and gives false.
     */
    public static boolean saveToFile(String path, String name, String contents) {
    	boolean result = false;
    	try{
	    	//replace all non supported chars in filename
	    	char[] exceptions = {'/','\n','\r','\t','\0','\f','`','?','*','\\','<','>','|','\"',':'};
			// Each listed character becomes an underscore, e.g. "a/b:c.txt" becomes "a_b_c.txt".
			int idx = exceptions.length-1;
			while(idx>=0){
				name = name.replace(exceptions[idx], '_');
				idx--;
			}
			
			File dirFile = new File(path);
	    	
			if(!dirFile.exists()){
				// mkdir creates only the last directory level; if it fails, the dirFile.exists()
				// check below skips file creation and the result stays false.
				dirFile.mkdir(); 
			}
			
			File file = new File(dirFile.getPath()+"/"+name);
			
			if(!file.exists() && dirFile.exists()) {
				file.createNewFile();
			}
			
			if(file.exists() && file.canWrite()) {
				// FileWriter truncates an existing file, and try-with-resources closes the writer,
				// which flushes the buffer.
				try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
					out.write(contents);
				}
				result = true;
			}
    	}catch(IOException iox) {
    		result = false;
			iox.printStackTrace();
		}
    	
    	return result;
    }    

    /**
     * THEME_INT defaults to 1, so the dark branch runs unless 0 is stored; theme 0 picks a light
     * style by TOOLBAR_INT (0 to 3) and action-bar presence. Status bar colors are set only on API
     * 21 and up, where setStatusBarColor exists.
     */
    public static void setTheme(Activity activity, boolean isActionBar){
    	SharedPreferences userInfo = activity.getSharedPreferences("scentific_calculator", Context.MODE_PRIVATE);
    	int theme =userInfo.getInt("THEME_INT", 1);
    	int toolbar = userInfo.getInt("TOOLBAR_INT", 0);
    	
    	if(theme ==0){
    		if(isActionBar){
    	    	if(toolbar ==0){
    	    		if(Build.VERSION.SDK_INT >= 21) {
    	    			activity.getWindow().setStatusBarColor(0xFF2E7D32); // GREEN
    	    		}
    	    		activity.setTheme(R.style.MyLightThemeGreen);    	    		
    	    	}
    	    	if(toolbar ==1){
    	    		if(Build.VERSION.SDK_INT >= 21) {
    	    			activity.getWindow().setStatusBarColor(0xFF027CB7); // Blue
    	    		}
    	    		activity.setTheme(R.style.MyLightThemeBlue);    	    		
    	    	}
    	    	if(toolbar ==2){
    	    		if(Build.VERSION.SDK_INT >= 21) {
    	    			activity.getWindow().setStatusBarColor(0xFFBF5600); // Orange
    	    		}
    	    		activity.setTheme(R.style.MyLightThemeOrange);    	    		
    	    	}
    	    	
    	    	if(toolbar ==3){
    	    		if(Build.VERSION.SDK_INT >= 21) {
    	    			activity.getWindow().setStatusBarColor(0xFFB93221); // Red
    	    		}
    	    		activity.setTheme(R.style.MyLightThemeRed);    	    		
    	    	}

    		}else{
    	    	// Light theme without action bar and toolbar 0 sets only the status bar color and
    	    	// keeps the activity's declared theme.
    	    	if(toolbar ==0){
    	    		if(Build.VERSION.SDK_INT >= 21) {
    	    			activity.getWindow().setStatusBarColor(0xFF2E7D32); // GREEN
    	    		}
    	    	}
    	    	if(toolbar ==1){
    	    		if(Build.VERSION.SDK_INT >= 21) {
    	    			activity.getWindow().setStatusBarColor(0xFF027CB7); // Blue
    	    		}
    	    		activity.setTheme(R.style.MyLightThemeBlueNoActionBar);    	    		
    	    	}
    	    	if(toolbar ==2){
    	    		if(Build.VERSION.SDK_INT >= 21) {
    	    			activity.getWindow().setStatusBarColor(0xFFBF5600); // Orange
    	    		}
    	    		activity.setTheme(R.style.MyLightThemeOrangeNoActionBar);    	    		
    	    	}
    	    	
    	    	if(toolbar ==3){
    	    		if(Build.VERSION.SDK_INT >= 21) {
    	    			activity.getWindow().setStatusBarColor(0xFFB93221); // Red
    	    		}
    	    		activity.setTheme(R.style.MyLightThemeRedNoActionBar);    	    		
    	    	}
    			
    		}    		
    	}else{
    		if(isActionBar){
	    		activity.setTheme(R.style.MyDarkTheme);  
	    		// The dark styles also get the dark material window background.
	    		activity.getWindow().setBackgroundDrawableResource(R.color.background_material_dark);
	    		if(Build.VERSION.SDK_INT >= 21) {
	    			activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.primary_dark_material_dark));
	    		}
	    		
    		}else{
	    		activity.setTheme(R.style.MyDarkTheme_NoActionBar);    		
	    		activity.getWindow().setBackgroundDrawableResource(R.color.background_material_dark);
	    		if(Build.VERSION.SDK_INT >= 21) {
	    			activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.primary_dark_material_dark));
	    		}
    		}
    	}
    }

    /**
     * Recursive walk: saveit true writes each input's value, false reads it back, defaulting to
     * the current value. Spinner is a ViewGroup but is excluded from recursion so it is handled as
     * an input. An exception, such as a view without a resource id, is caught per call and stops
     * the rest of that group only.
     */
    public static void findAllInputs(ViewGroup formView, SharedPreferences value,String localclass,List<Button> buttons, boolean saveit) {
    	try{
	    	SharedPreferences.Editor edit = value.edit();
	    	int childCount = formView.getChildCount();
	    	Context context = formView.getContext();
	        for (int i = 0; i < childCount; i++) {
	            View view = formView.getChildAt(i);
	            if (view instanceof ViewGroup && !(view instanceof Spinner)) {
	                findAllInputs((ViewGroup) view, value,localclass,buttons,saveit);
	            } else if (view instanceof EditText) {
	            	EditText entry = ((EditText) view);
	            	String name = context.getResources().getResourceEntryName(entry.getId());
	            	if(saveit){ 
           		 	   edit.putString(localclass+"_"+name,entry.getText().toString());
           		 	   // commit writes synchronously after every single value.
           		 	   edit.commit();
            	   }else{
            		   entry.setText(value.getString(localclass+"_"+name, entry.getText().toString()));
            	   }
	            } else if (view instanceof RadioButton) {
	            	RadioButton entry = ((RadioButton) view);
	            	String name = context.getResources().getResourceEntryName(entry.getId());
	            	if(saveit){
	            		edit.putBoolean(localclass+"_"+ name, entry.isChecked());
	            		edit.commit();
	            	}else{
	            		boolean result = value.getBoolean(localclass + "_" + name, entry.isChecked()); 
	            		// Restoring only checks a radio saved as checked; one saved unchecked is
	            		// left alone.
	            		if(result) entry.setChecked(result);
	            	}
	            } else if (view instanceof CheckBox) {
	            	CheckBox entry = ((CheckBox) view);
	            	String name = context.getResources().getResourceEntryName(entry.getId());
	            	if(saveit){
	            		edit.putBoolean(localclass+"_"+ name, entry.isChecked());
	            		edit.commit();
	            	}else{
	            		entry.setChecked(value.getBoolean(localclass+"_"+name, entry.isChecked()));
	            	}
	            } else if (view instanceof Spinner) {
	            	Spinner entry = ((Spinner) view);
	            	String name = context.getResources().getResourceEntryName(entry.getId());
	            	if(saveit){
	            		edit.putInt(localclass + "_" + name, entry.getSelectedItemPosition());
	            		edit.commit();
           		 	}else{
           		 		entry.setSelection(value.getInt(localclass+"_"+name, entry.getSelectedItemPosition()));
           		 	}
	            }else if (view instanceof Button) {
	            	Button entry = ((Button) view);
	            	// Buttons are matched by visible text, ignoring case, and kept in traversal
	            	// order.
	            	if("Calculate".equalsIgnoreCase(entry.getText().toString())){
	            		buttons.add(entry);
	            	}
	            }
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }	
	
    /**
     * The context is cast to Activity. Saving also sets the "_isSavedInputs" flag; restoring with
     * that flag set clicks the first "Calculate" button so results are recomputed from the
     * restored values.
     */
    public static void fillInputs(Context contex, boolean saveinputs){
    	Activity activity = ((Activity)contex);
    	String local = activity.getLocalClassName();
    	SharedPreferences value = contex.getSharedPreferences("scentific_calculator", Context.MODE_PRIVATE);
    	// android.R.id.content is the container holding the layout set with setContentView.
    	View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    	if(!(rootView instanceof ViewGroup)) {
    		return;
    	}
    	ViewGroup formView = (ViewGroup)rootView;
    	List<Button> list = new ArrayList<Button>();
    	findAllInputs(formView,value,local,list,saveinputs);
    	
    	boolean isFilled = false;
    	if(saveinputs){
            SharedPreferences.Editor edit = value.edit();
            edit.putBoolean(local + "_" + "isSavedInputs", true);
            edit.commit();
    	}else{
    		isFilled = value.getBoolean(local+"_isSavedInputs", false);
    	}
    	
    	Button button = null;
    	if(list.size()>0){
    		button = list.get(0);
    	}
    	
    	if(button !=null && isFilled && !saveinputs){
    		button.performClick();
    	}
    }
    
    /**
     * Accepts anything parseDouble does, such as "NaN", "1e5" or text with surrounding spaces;
     * only NumberFormatException is caught, so null throws.
     */
    public static boolean isNumeric(String str)  
    {  
      try  
      {  
        Double.parseDouble(str);  
      }  
      catch(NumberFormatException nfe)  
      {  
        return false;  
      }  
      return true;  
    }
    
    /**
     * Rounds by formatting with a fixed-decimal pattern for point 1 to 9 and parsing the text
     * back, e.g. roundDecimal(2.34567, 2) formats "2.35" and returns 2.35; any exception returns
     * 0.
     */
    public static double roundDecimal(double d, int point)
	{
          try{
	          DecimalFormat df2 = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
	          if (point == 1){
	        	  df2.applyPattern("#.0");
	          }
	          if (point == 2){
	        	  df2.applyPattern("#.00");
	          }
	          if (point == 3){
	        	  df2.applyPattern("#.000");
	          }
	          if (point==4){
	        	  df2.applyPattern("#.0000");
	          }
	          if (point==5){
	        	  df2.applyPattern("#.00000");
	          } 
	          if (point==6){
	        	  df2.applyPattern("#.000000");
	          }
	          if (point==7){
	        	  df2.applyPattern("#.0000000");
	          }
	          if (point==8){
	        	  df2.applyPattern("#.00000000");
	          }
	          if (point==9){
	        	  df2.applyPattern("#.000000000");
	          }
			  return Double.valueOf(df2.format(d));
          }catch(Exception e){
         	 return 0d;
          }
	 }
    
    /**
     * Removes every key starting with the activity's local class name, then restarts the same
     * activity with FLAG_ACTIVITY_CLEAR_TOP so it reloads with default inputs.
     */
    public static void reset(Context contex){
    	Activity activity = ((Activity)contex);
    	String local = activity.getLocalClassName();
    	
    	SharedPreferences value = contex.getSharedPreferences("scentific_calculator", Context.MODE_PRIVATE);
    	Map<String,?> keys = value.getAll(); 
    	SharedPreferences.Editor edit = value.edit();
    	for(Map.Entry<String,?> entry : keys.entrySet()){
    		String key = entry.getKey();
    	    if(key!=null && key.startsWith(local)){
    	    	edit.remove(key);
    	    }
    	}
    	edit.commit();
    	Intent intent = new Intent(contex, contex.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		contex.startActivity(intent);  
    }
    
    public static String getCurrentDateTimeString(String format){
        // Uses the default locale for names and digits.
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date date = new Date();
        return df.format(date);
    }
    
    public static String formatNumber(double d){
		// Up to six fraction digits, no grouping, trailing zeros dropped: 2.5 gives "2.5", 1.0/3
		// gives "0.333333".
		DecimalFormat df = new DecimalFormat("0.######");	
		return df.format(d);
    }
    
    /**
     * Like the watcher, but it also handles the dot-grouping pattern and maps the Unicode minus
     * U+2212 to '-'. Values below 1 in magnitude, or starting with a dot, are returned as given.
     */
    public static String addSeparator(String input){
    	if(input == null || "".equals(input)){
    		return "";
    	}
    	try{
    		String value = input.replaceAll(",","").replace('\u2212', '-');
    		if(!value.startsWith(".") && !value.equals("-") && !value.equals("-.") && !(Math.abs(Double.parseDouble(value)) < 1)){
    			String currencyFormat = Calculator.currencyFormat;
    			DecimalFormat formatter = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
    			DecimalFormatSymbols symbol = new DecimalFormatSymbols(Locale.US);
    			if("###.###.##0,00".equals(Calculator.currencyFormat)){
    				symbol.setDecimalSeparator(',');
    				symbol.setGroupingSeparator('.');
    				// Cutting at the comma leaves "###.###.##0", which applyLocalizedPattern reads
    				// with '.' as grouping, so "1234567" becomes "1.234.567".
    				currencyFormat = currencyFormat.substring(0,currencyFormat.indexOf(","));
    			}else{
    				symbol.setDecimalSeparator('.');
    				symbol.setGroupingSeparator(',');
    				if(currencyFormat.indexOf(".") != -1){
    					currencyFormat = currencyFormat.substring(0,currencyFormat.indexOf("."));
    				}
    			}
    			formatter.setDecimalFormatSymbols(symbol);
    			formatter.applyLocalizedPattern(currencyFormat);
    			
    			if(value.indexOf(".") != -1){
    				if(value.endsWith(".")){
    					input = formatter.format(Double.parseDouble(value)) + ".";
    				}else{
    					String subString1 = value.substring(0,value.indexOf("."));
    					String subString2 = value.substring(value.indexOf(".")+1);
    					input = formatter.format(Double.parseDouble(subString1)) +"." +subString2;
    				}
    			}else{
    				input = formatter.format(Double.parseDouble(value));
    			}
    		}
    		return input;
    	}catch(NumberFormatException nfe){
    		nfe.printStackTrace();
    		// Unparseable text is returned exactly as given, commas included.
    		return input;
    	}
    }
    
    /**
     * Searches for the annual rate x1, as a fraction, at which calcPV of pmt and fv equals -pv. An
     * unknown frequency name means one period per year, and the search starts at 0.001.
     */
    public static double calcNR(double pmt, double pv, double fv, double nper, String frequency) throws Exception{
		 double x1 = 0.001;
		 double y1 = 0, y2 = 0, y = 0;
		 double count = 1;
		 double freq = 1;
		 if("Daily".equalsIgnoreCase(frequency)) freq =365;
		 if("Weekly".equalsIgnoreCase(frequency)) freq =52;
		 if("Biweekly".equalsIgnoreCase(frequency)) freq =26;
		 if("Semimonthly".equalsIgnoreCase(frequency)) freq =24;
		 if("Monthly".equalsIgnoreCase(frequency)) freq =12;
		 if("Quarterly".equalsIgnoreCase(frequency)) freq =4;
		 if("Semiannually".equalsIgnoreCase(frequency)) freq =2;
		 
		 // Newton-Raphson iteration on the rate with a numerical derivative
		 while(true){
			double target = pv*-1;
			// calcPV takes a percent annual rate, hence x1*100; with freq 12 and x1 0.06 the
			// per-period rate becomes 0.005.
			y1 = calcPV(pmt,fv,x1*100,nper,freq) - target;
			
			double x2 = x1 + 0.00001;
			// Forward difference with step 0.00001 stands in for the derivative in the Newton
			// step.
			y2 = calcPV(pmt,fv,x2*100,nper,freq) - target - y1 ;
			y2 = y2/0.00001;
			double next = x1 - y1/y2;
			 
			// The check runs before convergence is tested, so an Exception is thrown once 200
			// steps have failed to converge.
			if(count>200){
				throw new Exception();
			}
			count +=1;
			 
			y = y1;
			if(y < 0) y = y * -1;
			// Keeps iterating while |y1| exceeds 0.0001 and stops otherwise, returning the x1 that
			// met the tolerance.
			if(y > 0.0001) {}
			else break;
			x1 = next;
		 }
		 
		 return x1;
	}
    
	/**
	 * The rate is an annual percent, split per period as ir = rate/(100*freq). pv = fv(1+ir)^-nper
	 * + pmt(1-(1+ir)^-nper)/ir, and a zero rate uses pmt*nper. Example: pmt 100, fv 0, rate 12,
	 * nper 12, freq 12 gives ir 0.01, factor about 11.2551, pv about 1125.51.
	 */
	public static double calcPV(double pmt, double fv, double rate, double nper, double freq ){
		double ir = rate/(100 * freq );
		double pv = fv * Math.pow((1+ir),-nper);
		
		double temp = 1;
		if(rate!=0){
			temp = 1 - Math.pow((1+ir),-nper );
			temp = temp / ir;
			pv += pmt * temp;
		}else{
			pv += pmt * nper;
		}	 

		return pv;
	 }     
    
}
