/*
 * Converts a number typed into the top field from one unit to another within a chosen category and
 * shows the result in the bottom field. Three spinners drive the flow. Picking a category swaps
 * the unit adapters of the from and to spinners, and any text edit or unit change calls DisplayTo.
 * DisplayTo parses the input and takes two factors from the category's table, then scales by their
 * ratio, except for temperature, which uses offset formulas. After each conversion the three
 * spinner positions are saved to shared preferences, and onCreate restores them on the next
 * launch.
 */
package com.renrania.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the views and the per-category unit names and factors; selectunit, selectfrom and selectto
 * carry the current choice from the spinner listeners into DisplayTo.
 */
public class UnitConversion extends AppCompatActivity {
	Spinner spsel, spfrom, spto;

	EditText evfrom, evto;

	// unit categories
	String[] selitems = { "Angle", "Area", "Energy", "Length", "Power",
			"Pressure", "Temperature", "Time", "Velocity", "Volume",
			"Weight/Mass" };

	// From-To values
	String[][] fromtoitems = {
			// angle
			{ "Degree", "Gradian", "Radian" },

			// area
			{ "Acres", "Hectares", "Square centimeter", "Square feet",
					"Square inch", "Square kilometer", "Square meters",
					"Square mile", "Square millimeter", "Square Yard" },

			// energy
			{ "British Thermal Unit", "Calorie", "Electron-Volts",
					"Foot-Pound", "Joule", "Kilocalorie", "Kilojoule" },

			// length
			{ "Angstrom", "Centimeters", "Chain", "Fathom", "Feet", "Hand",
					"Inch", "Kilometers", "Link", "Meter", "Microns", "Mile",
					"Millimeters", "Nanometer", "Nautical Miles", "PICA",
					"Rods", "Span", "Yard", },

			// power
			{ "BTU/minute", "Foot-Pound/minute", "Horsepower", "Kilowatt",
					"Watt", },

			// pressure
			{ "Atmosphere", "Bar", "Kilo Pascal", "Millimeter of mercury",
					"Pascal", "Pound per square inch (PSI)", },

			// temperature
			{ "Degrees Celsius", "Degrees Fahrenheit", "Kelvin", },

			// time
			{ "Day", "Hour", "Microsecond", "Millisecond", "Minute", "Second",
					"Week" },

			// velocity
			{ "Centimeter per second", "Feet per second", "Kilometer per hour",
					"Knots", "Mach(at std, atm)", "Meter per second",
					"Miles per hour" },

			// volume
			{ "Cubic centimeter", "Cubic feet", "Cubic inch", "Cubic meter",
					"Cubic yard", "Fluid ounce(UK)", "Fluid ounce(US)",
					"Gallon(UK)", "Gallon(US)", "Liter", "Pint(UK)", "Pint(US)",
					"Quart(UK)", "Quart(US)" },

			// weight/mass
			{ "Carat", "Centigram", "Decigram", "Dekagram", "Gram", "Hectogram",
					"Kilogram", "Long ton", "Milligram", "Ounce", "Pound",
					"Short ton", "Stone", "Tonne" } };

	// Angle values
	double[] dbAngle = { 1, 1.111111111111111, 0.0174532925199433 };

	// Area values
	double[] dbArea = { 1, 0.40468564224, 40468564.224, 43560, 6272640,
			0.0040468564224, 4046.8564224, 0.00156250, 4046856422.4, 4840 };

	// Energy values
	double[] dbEnergy = { 1, 251.995796312219400000, 6.585142025517001E21,
			778.1693709678746814, 1055.056, 0.2519957963122194, 1.055056 };

	// Length values
	double[] dbLength = { 1, 0.00000001, 4.970969537898672e-12,
			5.468066491688539e-11, 3.280839895013123e-10,
			9.84251968503937e-10, 3.937007874015748e-09,
			1e-13, 4.970969537898672e-10, 0.0000000001, 0.0001,
			6.21371192237334e-14, 0.0000001, 0.1,
			5.399568034557235e-14, 2.371063015836614e-08,
			1.988387815159469e-11, 4.374453193350831e-10,
			1.093613298337708e-10 };

	// Power values
	double[] dbPower = { 1, 778.169370678747, 0.0235808900293295,
			0.01758426666666667, 17.58426666666667, };

	// Pressure values
	double[] dbPressure = { 1, 1.01325, 101.325, 760.1275318829707, 101325,
			14.69594940039221, };

	// Temperature values
	double[] dbTemperature = { 1, 33.8, 274.15 };

	// Time values
	double[] dbTime = { 1, 24, 86400000000l, 86400000, 1440, 86400,
			0.1428571428571429 };

	// Velocity values
	double[] dbVelocity = { 1, 0.0328083989501312, 36 / 1000.0,
			0.019438444924406, 0.0000293864146017567758,
			0.01, 0.0223693629205440 };

	// Volume values
	double[] dbVolume = { 1, 0.0000353146667214885901,
			0.0610237440947323, 0.0000010000000000000000,
			0.0000013079506193143922, 0.0351950797278540000,
			0.0338140227018430000, 0.0002199692482990878000,
			0.0002641720523581484000, 0.0010000000000000000,
			0.0017597539863927000, 0.0021133764188652000,
			0.0008798769931963511, 0.0010566882094326 };

	// Weight/Mass values
	double[] dbWeight = { 1, 20, 2, 0.02, 0.2, 0.002, 0.0002,
			0.0000001968413055222121, 200, 0.0070547923899161730,
			0.0004409245243697552, 0.00000022046226218487758,
			3.149460888355394e-05, 0.0000002 };

	/**
	 * Static, so the last chosen category outlives this activity instance; the category listener
	 * compares against it to decide whether to clear both fields. selectfrom and selectto are
	 * spinner positions used directly as indexes into the factor arrays.
	 */
	static int selectunit, selectfrom, selectto;
	/**
	 * One adapter per category, in the same order as selitems and fromtoitems; the from and to
	 * spinners are given the same adapter, so both list the same units.
	 */
	ArrayAdapter<String> adsel, adfrom_0_angle, adfrom_1_area,
			adfrom_2_energy, adfrom_3_length, adfrom_4_power,
			adfrom_5_pressure, adfrom_6_temperature, adfrom_7_time,
			adfrom_8_velocity, adfrom_9_volume, adfrom_10_weight;

	/**
	 * Saved unit positions waiting to be applied; the category listener uses them once and then
	 * zeroes them, so only the first category selection after onCreate restores saved units.
	 */
	int spfromInt = 0, sptoInt = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setTheme(this, true);
		setContentView(R.layout.unit_conversion);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		evfrom = (EditText) findViewById(R.id.Editfrom);
		evto = (EditText) findViewById(R.id.Editto);

		// Positions in this adapter are the category numbers 0 to 10 used by both switch
		// statements.
		adsel = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item,
				selitems);
		adfrom_0_angle = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[0]);
		adfrom_1_area = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[1]);
		adfrom_2_energy = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[2]);
		adfrom_3_length = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[3]);
		adfrom_4_power = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[4]);
		adfrom_5_pressure = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[5]);
		adfrom_6_temperature = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[6]);
		adfrom_7_time = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[7]);
		adfrom_8_velocity = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[8]);
		adfrom_9_volume = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[9]);
		adfrom_10_weight = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, fromtoitems[10]);

		spsel = (Spinner) findViewById(R.id.spinner);
		spfrom = (Spinner) findViewById(R.id.spinnerfrom);
		spto = (Spinner) findViewById(R.id.spinnerto);

		adsel
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_0_angle
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_1_area
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_2_energy
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_3_length
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_4_power
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_5_pressure
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_6_temperature
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_7_time
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_8_velocity
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_9_volume
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adfrom_10_weight
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spsel.setAdapter(adsel);
		// Angle units are only a starting point until the category listener installs the adapters
		// of the restored category.
		spfrom.setAdapter(adfrom_0_angle);
		spto.setAdapter(adfrom_0_angle);

		// Same preference file and keys that setDefaultSelection writes; the defaults are category
		// 6 (Temperature) converting unit 0 to unit 1, Degrees Celsius to Degrees Fahrenheit.
		SharedPreferences sp = getSharedPreferences("scentific_calculator",
				MODE_PRIVATE);
		int spselInt = sp.getInt("spsel", 6);
		spfromInt = sp.getInt("spfrom", 0);
		sptoInt = sp.getInt("spto", 1);

		// A Spinner reports its selection during layout, after the listener below is attached, so
		// this position reaches that listener, which installs the unit adapters and applies
		// spfromInt and sptoInt.
		spsel.setSelection(spselInt);

		// on click on editfrom
		evfrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the field to a signed decimal number keyboard when it is tapped.
				evfrom.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_NUMBER_FLAG_SIGNED);
			}
		});
		// on change text editfrom
		evfrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// Recomputes after every edit, so the result follows the input as it is typed.
				DisplayTo();
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// if done click by user on soft keyboard
		evfrom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning false leaves the action unconsumed, so the system's default handling
				// for Done still runs after the conversion.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					DisplayTo();
				}
				return false;
			}
		});

		spsel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Texts are cleared only on a real category change; since selectunit is static and
				// starts at 0 in a new process, restoring category 6 on first launch also clears
				// the still-empty fields.
				if (selectunit != position) {
					// clear texts when the unit type changes
					evfrom.setText("");
					evto.setText("");
				}

				// Hides the soft keyboard so it does not stay open over the spinners.
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(evfrom.getWindowToken(), 0);

				selectunit = position;
				// Both unit positions start at 0 for the new category until the from and to
				// spinners report their own selections.
				selectfrom = selectto = 0;
				// adapter spinner for from values
				switch (selectunit) {
				case 0:
					// for angle spinner
					spfrom.setAdapter(adfrom_0_angle);
					spto.setAdapter(adfrom_0_angle);
					break;
				case 1:
					// for Area spinner
					spfrom.setAdapter(adfrom_1_area);
					spto.setAdapter(adfrom_1_area);
					break;
				case 2:
					// for Energy spinner
					spfrom.setAdapter(adfrom_2_energy);
					spto.setAdapter(adfrom_2_energy);
					break;
				case 3:
					// for Length spinner
					spfrom.setAdapter(adfrom_3_length);
					spto.setAdapter(adfrom_3_length);
					break;
				case 4:
					// for Power spinner
					spfrom.setAdapter(adfrom_4_power);
					spto.setAdapter(adfrom_4_power);
					break;
				case 5:
					// for Pressure spinner
					spfrom.setAdapter(adfrom_5_pressure);
					spto.setAdapter(adfrom_5_pressure);
					break;
				case 6:
					// for Temperature spinner
					spfrom.setAdapter(adfrom_6_temperature);
					spto.setAdapter(adfrom_6_temperature);
					break;
				case 7:
					// for Time spinner
					spfrom.setAdapter(adfrom_7_time);
					spto.setAdapter(adfrom_7_time);
					break;
				case 8:
					// for Velocity spinner
					spfrom.setAdapter(adfrom_8_velocity);
					spto.setAdapter(adfrom_8_velocity);
					break;
				case 9:
					// for Volume spinner
					spfrom.setAdapter(adfrom_9_volume);
					spto.setAdapter(adfrom_9_volume);
					break;
				case 10:
					// for Weight/Mass spinner
					spfrom.setAdapter(adfrom_10_weight);
					spto.setAdapter(adfrom_10_weight);
					break;
				}
				// Applies the positions restored in onCreate on the first pass; for example, saved
				// spfrom 1 and spto 2 in category 6 select Degrees Fahrenheit to Kelvin.
				spfrom.setSelection(spfromInt);
				spto.setSelection(sptoInt);
				// Zeroing here means every later category change opens with the first unit in both
				// spinners; switching to Length shows Angstrom to Angstrom.
				spfromInt = sptoInt = 0;
			}

			public void onNothingSelected(AdapterView<?> parent) {
				return;
			}
		});

		spfrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(evfrom.getWindowToken(), 0);
				// Stores the unit position and converts right away, so changing units updates the
				// result without retyping.
				selectfrom = position;
				DisplayTo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(evfrom.getWindowToken(), 0);
				// Same as the from spinner: store the position, then convert.
				selectto = position;
				DisplayTo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Reads the input and converts it using the current category and unit positions, writes the
	 * result to the to field, then saves the spinner positions. It is called from the text
	 * watcher, the Done action and both unit spinners.
	 */
	void DisplayTo() {
		double d, from, to;

		String sfrom = evfrom.getText().toString();
		// A lone sign or point, such as partial input, counts as 0 instead of failing to parse;
		// any other unparsable text also becomes 0 through the catch.
		if (sfrom.equalsIgnoreCase("") || sfrom.equals("-") || sfrom.equals(".")) {
			d = 0.0d;
		} else {
			try {
				d = Double.parseDouble(sfrom);
			} catch (Exception e) {
				d = 0.0d;
			}
		}

		// Each factor array follows the order of its fromtoitems row and gives how many of each
		// unit equal one of the first unit, whose factor is 1, so the arrays must match their rows
		// in length. A value moves between units by multiplying by to/from; for example, 2 Degree
		// to Radian gives 2 * 0.0174532925199433 / 1 = 0.0349065850398866.
		switch (selectunit) {
		case 0:
			from = dbAngle[selectfrom];
			to = dbAngle[selectto];
			break;
		case 1:
			from = dbArea[selectfrom];
			to = dbArea[selectto];
			break;
		case 2:
			from = dbEnergy[selectfrom];
			to = dbEnergy[selectto];
			break;
		case 3:
			from = dbLength[selectfrom];
			to = dbLength[selectto];
			break;
		case 4:
			from = dbPower[selectfrom];
			to = dbPower[selectto];
			break;
		case 5:
			from = dbPressure[selectfrom];
			to = dbPressure[selectto];
			break;
		case 6:
			from = dbTemperature[selectfrom];
			to = dbTemperature[selectto];
			break;
		case 7:
			from = dbTime[selectfrom];
			to = dbTime[selectto];
			break;
		case 8:
			from = dbVelocity[selectfrom];
			to = dbVelocity[selectto];
			break;
		case 9:
			from = dbVolume[selectfrom];
			to = dbVolume[selectto];
			break;
		case 10:
			from = dbWeight[selectfrom];
			to = dbWeight[selectto];
			break;
		default:
			// Reached only for a category outside 0 to 10; a ratio of 1 leaves the value
			// unchanged.
			from = 1.000;
			to = 1.000;
			break;
		}
		// Temperature scales have different zero points, so the pair of positions picks a formula
		// instead of a ratio, and equal positions leave the value as entered. Example: 100 Degrees
		// Celsius to Degrees Fahrenheit gives 100 * 9 / 5 + 32 = 212.
		if (selectunit == 6) {
			if (selectfrom == 0 && selectto == 1) {
				// C to F
				d = d * 9.0d / 5.0d + 32;
			} else if (selectfrom == 0 && selectto == 2) {
				// C to K
				d = d + 273.15;
			} else if (selectfrom == 1 && selectto == 0) {
				// F to C
				d = (d - 32) * 5.0d / 9.0d;
			} else if (selectfrom == 1 && selectto == 2) {
				// F to K
				d = (d + 459.67) * 5.0d / 9.0d;
			} else if (selectfrom == 2 && selectto == 0) {
				// K to C
				d = d - 273.15;
			} else if (selectfrom == 2 && selectto == 1) {
				// K to F
				d = d * 9.0d / 5.0d - 459.67;
			}
		} else {
			// Example for Time: 3 Hour to Minute gives 3 * 1440 / 24 = 180.
			d = d * to / from;
		}

		try {
			if (!sfrom.equalsIgnoreCase("")) {
				// Whole results print without decimals, so 180 shows as "180"; others print with
				// 15 digits after the decimal point. An input of just "-" still shows "0", because
				// only an empty field blanks the result.
				if ((d % 1.0) == 0) {
					evto.setText(String.format("%.0f", d));
				} else {
					evto.setText(String.format("%.15f", d));
				}
			} else {
				evto.setText("");
			}
		} catch (Throwable e) {
			// A formatting failure leaves the result blank instead of ending the activity.
			evto.setText("");
			e.printStackTrace();
		}

		// Saves the positions after every conversion so the next launch reopens the same category
		// and units.
		setDefaultSelection();
	}

	private void setDefaultSelection() {
		SharedPreferences sp = getSharedPreferences("scentific_calculator",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("spsel", spsel.getSelectedItemPosition());
		editor.putInt("spfrom", spfrom.getSelectedItemPosition());
		editor.putInt("spto", spto.getSelectedItemPosition());
		// commit writes to storage before returning, on the calling thread.
		editor.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The action bar up arrow enabled in onCreate acts as Back.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
}
