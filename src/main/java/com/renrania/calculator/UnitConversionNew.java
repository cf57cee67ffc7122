/*
 * Runs a unit converter screen: the user picks a category, a source unit and a target unit from
 * three spinners and types a number, and the screen shows the converted value plus a list of that
 * number in every other unit of the category. Each category has a label array and a matching
 * factor array whose entries are aligned by index, and three static indices (category, from, to)
 * select the entries. Every text edit or spinner change calls DisplayTo, which parses the input,
 * asks calcGroup to rebuild the result list, and then writes the single from-to result.
 * Temperature uses fixed formulas instead of factors.
 */
package com.renrania.calculator;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitConversionNew extends AppCompatActivity {
    /**
     * evfrom holds the number typed by the user; evto only displays the result that DisplayTo
     * computes for the chosen from-to pair.
     */
    EditText evfrom, evto;
    Spinner spsel;
    Spinner spfrom;
    Spinner spto;
    /**
     * The position of each name is the category index used by both switch statements, by
     * fromtoitems and by the factor arrays, and selectType passes a list position straight into
     * spsel as this index, so the order here must not change on its own.
     */
    String[] selitems = {"Angle", "Area", "Energy", "Length", "Power", "Pressure", "Temperature", "Time", "Velocity", "Volume", "Weight/Mass", "Cooking", "Digital Storage"};

    /**
     * These indices are static, so every instance of the activity shares them and they keep their
     * values after an instance is gone; selectfrom and selectto must always be valid indices into
     * the arrays of category selectunit.
     */
    static int selectunit, selectfrom, selectto;

    /**
     * Holds the unit positions applied the first time a category is selected (from the first unit
     * to the second); the category listener resets both to 0 afterwards, so later category changes
     * start with both spinners on the first unit.
     */
    int spfromInt = 0, sptoInt = 1;

    /**
     * Each row lists the unit labels of one category in the same order as that category's factor
     * array, so a spinner position is also the index into the factor array; row lengths differ,
     * from 3 for angle and temperature up to 18 for length.
     */
    String[][] fromtoitems = {{"deg - Degree", "gon - Gradian", "rad - Radian"},
            {"ac - Acre", "ha - Hectares", "cm² - Square centimeter", "ft² - Square feet",
                    "in² - Square inch", "km² - Square kilometer", "m² - Square meter", "mi² - Square mile",
                    "mm² - Square millimeter", "yd² - Square Yard"},
            {"btu - British Thermal Unit", "cal - Calorie", "ev - Electron-Volts", "ft⋅lbf - Foot-Pound",
                    "J - Joule", "kcal - Kilocalorie", "kJ - Kilojoule"},
            {"cm - Centimeter", "Chain", "Fathom", "ft - Feet", "Hand", "in - Inch", "km - Kilometer", "Link",
                    "m - Meter", "μm\u2002- Micrometer", "mi = Mile", "mm - Millimeter", "nm - Nanometer",
                    "nmi - Nautical Miles",
                    "PICA", "Rod", "Span", "yd - Yard"},
            {"btu/min - BTU/minute", "btu/hr - BTU/hour", "ft ·lbf/min - Foot-Pound/minute", "hp -Horsepower", "kW - Kilowatt", "W - Watt"},
            {"atm - Atmosphere",
                    "bar - Bar",
                    "kPa - Kilo Pascal",
                    "inHg - Inch of mercury",
                    "mmHg - Millimeter of mercury",
                    "Pa - Pascal",
                    "psi - Pound per square inch",
                    "inH₂O - Inch of water column",
                    "mmH₂O - Millimeter of water column"},
            {"℃ - Celsius", "℉ - Fahrenheit", "K - Kelvin"},
            {"d -Day", "h - Hour", "μs - Microsecond", "ms - Millisecond", "m - Minute", "s - Second", "wk - Week"},
            {"cm/s - Centimeter per second", "ft/s - Feet per second", "km/hr - Kilometer per hour", "kn - Knots", "Ma - Mach(at std, atm)", "m/s - Meter per second", "mi/h - Miles per hour"},
            {"cm³ - Cubic centimeter",
                    "ft³ - Cubic feet",
                    "in³ - Cubic inch",
                    "m³ - Cubic meter",
                    "yd³ - Cubic yard",
                    "uk fl oz - Fluid ounce(UK)",
                    "us fl oz - Fluid ounce(US)",
                    "uk gal - Gallon(UK)",
                    "us gal - Gallon(US)",
                    "l - Liter",
                    "uk pt - Pint(UK)",
                    "us pt - Pint(US)",
                    "uk qt - Quart(UK)",
                    "us qt - Quart(US)",
                    "us cup - US Cup",
                    "tbsp - US Tablespoon",
                    "tsp - US Teaspoon"},
            {"ct - Carat", "cg - Centigram", "dg - Decigram", "dag - Dekagram", "g - Gram", "hg - Hectogram",
                    "kg - Kilogram", "Long ton", "mg - Milligram", "oz - Ounce", "ib - Pound", "Short ton", "st - Stone", "t - Tonne"},
            {"cup (US)", "cup (UK)", "fl oz - Fluid ounce (US)", "gal - gallon (US)",
                    "g (flour) - Gram in flour", "pt - Pint (US)", "qt - Quart (US)",
                    "tbsp - Tablespoon", "tsp - Teaspoon"},
            {"GB - Gigabyte", "bit - Bit", "B - Byte", "kB - Kilobyte", "MB - Megabyte", "TB - Terabyte", "EB - Exabyte"}
    };

    /**
     * Each entry is the amount of that unit equal to one of the category's first unit, and a
     * conversion computes value * db[to] / db[from]; for example 90 deg to rad gives 90 *
     * 0.0174532925199433 / 1 = 1.5708, and 100 gon to deg gives 100 * 1 / 1.1111 = 90.
     */
    double[] dbAngle = {1, 1.111111111111111, 0.0174532925199433};
    double[] dbArea = {1, 0.40468564224, 40468564.224, 43560, 6272640, 0.0040468564224, 4046.8564224, 0.0015625, 4046856422.4, 4840};
    double[] dbEnergy = {1, 251.9957963122194, 6.585142025517001E21, 778.1693709678747, 1055.056, 0.2519957963122194, 1.055056};
    /**
     * Eighteen entries, one per length label; converting 5 km (index 6, 0.00001) to m (index 8,
     * 0.01) gives 5 * 0.01 / 0.00001 = 5000.
     */
    double[] dbLength = {1, 0.000497097, 0.005468066, 0.032808399, 0.098425197, 0.393700787, 0.00001, 0.049709695, 0.01,
            10000, 0.00000621371, 10, 10000000, 0.00000539957, 2.371063016, 0.001988388,
            0.043744532, 0.010936133};
    double[] dbPower = {1, 60, 778.169370678747, 0.0235808900293295, 0.01758426666666667, 17.58426666666667};
    double[] dbPressure = {1, 1.01325, 101.325, 29.9213, 760.1275318829707, 101325, 14.69594940039221, 406.78250460035, 10332.275547715};
    /**
     * DisplayTo reads these entries into db_from and db_to, but for temperature both DisplayTo and
     * calcGroup compute results with formulas, so the values here do not affect the output.
     */
    double[] dbTemperature = {1, 33.8, 274.15};
    /**
     * The long literal is widened to double; converting 2 days to hours gives 2 * 24 / 1 = 48.
     */
    double[] dbTime = {1, 24, 86400000000L, 86400000, 1440, 86400, 0.1428571428571429};
    double[] dbVelocity = {1, 0.0328083989501312, 0.036, 0.019438444924406, 0.00002938641460175678, 0.01, 0.022369362920544};
    double[] dbVolume = {
            1,
            0.00003531466672148859,
            0.06102374409473230,
            0.000001,
            0.000001307950619314392,
            0.03519507972785400,
            0.03381402270184300,
            0.0002199692482990878,
            0.0002641720523581484,
            0.001,
            0.00175975398639270,
            0.00211337641886520,
            0.00087987699319635100,
            0.00105668820943260,
            0.0042267548,
            0.0676280773,
            0.2028842318};

    double[] dbWeight = {1, 20, 2, 0.02, 0.2, 0.002, 0.0002, 0.0000001968413055222121, 200, 0.0070547923899161, 0.00044092452436975520,
            0.0000002204622621848776, 0.00003149460888355394, 0.0000002};
    /**
     * Same convention with the US cup as the base; 2 cups (US) to tablespoons is 2 * 16 / 1 = 32.
     */
    double[] dbCooking = {1, 0.833057, 8, 0.0625, 141.952942, 0.5, 0.25, 16, 48};
    /**
     * Gigabyte is the base, so 2 GB to MB (index 4, factor 1000) gives 2 * 1000 / 1 = 2000.
     */
    double[] dbDigitalStorage = {1, 8000000000d, 1000000000, 1000000, 1000, 0.001, 0.000000001};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Util.setTheme(this,true);

        setContentView(R.layout.unit_conversion_new);

        // The title comes from the launching intent; selectType later replaces it when the user
        // picks another category.
        String title = getIntent().getStringExtra("title");
        setTitle(title);

        // The up arrow shown here arrives in onOptionsItemSelected as android.R.id.home, which
        // goes back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        evfrom = findViewById(R.id.Editfrom);
        evto = findViewById(R.id.Editto);

        // One adapter for the category spinner plus one per category below; each category adapter
        // is built once and then shared by both the from and the to spinner.
        adsel = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, selitems);

        adfrom_0_angle =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[0]);

        adfrom_1_area =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[1]);

        adfrom_2_energy =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[2]);

        adfrom_3_length =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[3]);

        adfrom_4_power =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[4]);

        adfrom_5_pressure =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[5]);

        adfrom_6_temperature =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[6]);

        adfrom_7_time =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[7]);

        adfrom_8_velocity =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[8]);

        adfrom_9_volume =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[9]);

        adfrom_10_weight =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[10]);

        adfrom_11_cooking =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[11]);

        adfrom_12_digital_storage =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, fromtoitems[12]);


        spsel = findViewById(R.id.spinner);
        spfrom = findViewById(R.id.spinnerfrom);
        spto = findViewById(R.id.spinnerto);

        // Sets the layout of the opened drop-down rows, separate from the closed spinner layout
        // given in the constructors.
        adsel.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_0_angle.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_1_area.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_2_energy.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_3_length.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_4_power.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_5_pressure.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_6_temperature.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_7_time.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_8_velocity.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_9_volume.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_10_weight.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_11_cooking.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        adfrom_12_digital_storage.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        spsel.setAdapter(adsel);
        // Both unit spinners start on the angle adapter; the category listener swaps in the right
        // adapter once spsel reports its selection.
        spfrom.setAdapter(adfrom_0_angle);
        spto.setAdapter(adfrom_0_angle);

        // The starting category comes from the intent extra "position", defaulting to angle (0);
        // the value must lie within the 13 entries of selitems.
        spsel.setSelection(getIntent().getIntExtra("position", 0));

        evfrom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Switches the keyboard to numbers with a decimal point and a minus sign once the
                // field is tapped.
                evfrom.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

            }
        });

        evfrom.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs a full conversion after every edit, so the result and the list follow the
                // text as it is typed.
                DisplayTo();

            }
        });

        evfrom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key also converts; returning false keeps the key's default handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DisplayTo();
                }
                return false;
            }
        });

        spsel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowid) {

                // Hides the soft keyboard opened for the input field whenever a category is
                // chosen; both unit spinners do the same.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(evfrom.getWindowToken(), 0);

                selectunit = position;

                // Resets the unit indices before swapping adapters because categories have
                // different numbers of units; an old index such as 17 from length would overrun
                // the three-entry angle array if DisplayTo ran before the unit spinners report
                // their new positions.
                selectfrom = 0;
                selectto = 0;

                // Each case puts the same adapter into both unit spinners, so from and to always
                // list the units of the chosen category.
                switch (selectunit) {
                    case 0:
                        spfrom.setAdapter(adfrom_0_angle);
                        spto.setAdapter(adfrom_0_angle);
                        break;
                    case 1:
                        spfrom.setAdapter(adfrom_1_area);
                        spto.setAdapter(adfrom_1_area);
                        break;
                    case 2:
                        spfrom.setAdapter(adfrom_2_energy);
                        spto.setAdapter(adfrom_2_energy);
                        break;
                    case 3:
                        spfrom.setAdapter(adfrom_3_length);
                        spto.setAdapter(adfrom_3_length);
                        break;
                    case 4:
                        spfrom.setAdapter(adfrom_4_power);
                        spto.setAdapter(adfrom_4_power);
                        break;
                    case 5:
                        spfrom.setAdapter(adfrom_5_pressure);
                        spto.setAdapter(adfrom_5_pressure);
                        break;
                    case 6:
                        spfrom.setAdapter(adfrom_6_temperature);
                        spto.setAdapter(adfrom_6_temperature);
                        break;
                    case 7:
                        spfrom.setAdapter(adfrom_7_time);
                        spto.setAdapter(adfrom_7_time);
                        break;
                    case 8:
                        spfrom.setAdapter(adfrom_8_velocity);
                        spto.setAdapter(adfrom_8_velocity);
                        break;
                    case 9:
                        spfrom.setAdapter(adfrom_9_volume);
                        spto.setAdapter(adfrom_9_volume);
                        break;
                    case 10:
                        spfrom.setAdapter(adfrom_10_weight);
                        spto.setAdapter(adfrom_10_weight);
                        break;
                    case 11:
                        spfrom.setAdapter(adfrom_11_cooking);
                        spto.setAdapter(adfrom_11_cooking);
                        break;
                    case 12:
                        spfrom.setAdapter(adfrom_12_digital_storage);
                        spto.setAdapter(adfrom_12_digital_storage);
                        break;
                }


                // On the first category selection this applies the initial pair (first to second
                // unit); the reset below makes every later category change select the first unit
                // in both spinners.
                spfrom.setSelection(spfromInt);
                spto.setSelection(sptoInt);
                spfromInt = 0;
                sptoInt = 0;


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spfrom.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowid) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(evfrom.getWindowToken(), 0);

                // Stores the source unit index, which selects the factor in DisplayTo and the
                // skipped row in calcGroup, then converts again.
                selectfrom = position;
                DisplayTo();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spto.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowid) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(evfrom.getWindowToken(), 0);

                // Stores the target unit index and converts again; only the evto value depends on
                // it, since the list holds every unit except the source.
                selectto = position;
                DisplayTo();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Setting the text already fires the watcher, which calls DisplayTo; the explicit call
        // that follows repeats the same conversion with value 1.
        evfrom.setText("1");
        DisplayTo();
    }

    /**
     * Converts the input to the chosen target unit and fills evto, after having calcGroup rebuild
     * the list of all other units. calcGroup must be called before value is overwritten, because
     * it needs the unconverted input. For temperature the pair is matched against six formulas;
     * for example 100 °C to °F gives 100 * 9 / 5 + 32 = 212, and 273.15 K to °F gives 273.15 * 9 /
     * 5 - 459.67 = 32. A temperature pair whose from and to are the same matches no formula and
     * leaves the value unchanged.
     */
    void DisplayTo() {




        String strvalue = evfrom.getText().toString();
        double value = 0.0d;

        // Empty text, a lone minus sign and a lone decimal point are partial entries; they skip
        // parsing and count as 0.
        if (!(strvalue.equalsIgnoreCase("") || strvalue.equals("-")
                || strvalue.equals("."))) {
            try {
                value = Double.parseDouble(strvalue);
            } catch (Exception err) {
                value = 0;
            }
        }


        // Defaults of 1 are replaced by every case, since selectunit is one of the 13 indices
        // covered by the switch.
        double db_from = 1;
        double db_to = 1;

        switch (selectunit) {
            case 0:
                db_from = dbAngle[selectfrom];
                db_to = dbAngle[selectto];
                // Each case passes the unconverted input and the category's labels to calcGroup,
                // which builds the result list for every unit except the source.
                calcGroup(dbAngle, value, fromtoitems[selectunit]);
                break;
            case 1:
                db_from = dbArea[selectfrom];
                db_to = dbArea[selectto];
                calcGroup(dbArea, value, fromtoitems[selectunit]);
                break;
            case 2:
                db_from = dbEnergy[selectfrom];
                db_to = dbEnergy[selectto];
                calcGroup(dbEnergy, value, fromtoitems[selectunit]);
                break;
            case 3:
                db_from = dbLength[selectfrom];
                db_to = dbLength[selectto];
                calcGroup(dbLength, value, fromtoitems[selectunit]);
                break;
            case 4:
                db_from = dbPower[selectfrom];
                db_to = dbPower[selectto];
                calcGroup(dbPower, value, fromtoitems[selectunit]);
                break;
            case 5:
                db_from = dbPressure[selectfrom];
                db_to = dbPressure[selectto];
                calcGroup(dbPressure, value, fromtoitems[selectunit]);
                break;
            case 6:
                db_from = dbTemperature[selectfrom];
                db_to = dbTemperature[selectto];
                calcGroup(dbTemperature, value, fromtoitems[selectunit]);
                break;
            case 7:
                db_from = dbTime[selectfrom];
                db_to = dbTime[selectto];
                calcGroup(dbTime, value, fromtoitems[selectunit]);
                break;
            case 8:
                db_from = dbVelocity[selectfrom];
                db_to = dbVelocity[selectto];
                calcGroup(dbVelocity, value, fromtoitems[selectunit]);
                break;
            case 9:
                db_from = dbVolume[selectfrom];
                db_to = dbVolume[selectto];
                calcGroup(dbVolume, value, fromtoitems[selectunit]);
                break;
            case 10:
                db_from = dbWeight[selectfrom];
                db_to = dbWeight[selectto];
                calcGroup(dbWeight, value, fromtoitems[selectunit]);
                break;
            case 11:
                db_from = dbCooking[selectfrom];
                db_to = dbCooking[selectto];
                calcGroup(dbCooking, value, fromtoitems[selectunit]);
                break;
            case 12:
                db_from = dbDigitalStorage[selectfrom];
                db_to = dbDigitalStorage[selectto];
                calcGroup(dbDigitalStorage, value, fromtoitems[selectunit]);
                break;
        }

        // temperature is not a linear scale, so it is converted by formula
        if (selectunit == 6) {
            //Fahrenheit to Celsius = (°F − 32) × 5/9
            //Celsius to Fahrenheit = (°C × 9/5) + 32
            //Fahrenheit to Kelvin = K = (°F − 32) × 5/9 + 273.15
            //Kelvin to Fahrenheit = F = (K − 273.15) × 9/5 + 32

            if (selectfrom == 0 && selectto == 1)
                value = (value * 9 / 5) + 32;
            else if (selectfrom == 0 && selectto == 2)
                value = value + 273.15;
            else if (selectfrom == 1 && selectto == 0)
                value = (value - 32) * 5 / 9;
            else if (selectfrom == 1 && selectto == 2)
                value = (value + 459.67) * 5 / 9;
            else if (selectfrom == 2 && selectto == 0)
                value = value - 273.15;
            else if (selectfrom == 2 && selectto == 1)
                value = (value * 9 / 5) - 459.67;

        } else {
            // Linear categories scale through the base unit: for area, 2 ac (factor 1) to m²
            // (factor 4046.8564224) gives 2 * 4046.8564224 / 1 = 8093.7128448.
            value = value * db_to / db_from;
        }


        try {
            if (!(strvalue.equalsIgnoreCase(""))) {
                // Whole results are printed without decimals (212 shows as "212"), other results
                // with 15 decimals, so 0.5 shows as 0.500000000000000.
                if (value % 1 == 0) {
                    evto.setText(String.format("%.0f", value));
                } else {
                    evto.setText(String.format("%.15f", value));
                }
            } else {
                // Empty input clears the result, while a lone "-" or "." still prints the
                // converted value of 0.
                evto.setText("");
            }

        } catch (Throwable e) {
            evto.setText("");

            e.printStackTrace();
        }


    }

    /**
     * Builds one list row for each unit of the category except the source unit, so a category of n
     * units gives n - 1 rows, and installs a new adapter on the result list on every call. Each
     * row maps "value" to text1 and "unit" to text2 of the unit_row layout. Because the source row
     * is skipped, a list position does not equal the unit index; the click handler therefore reads
     * the value from the row view.
     */
    private void calcGroup(double[] db, double value, String[] unit) {

        List<Map<String, String>> data =
                new ArrayList<Map<String, String>>();

        for (int i = 0; i < db.length; i++) {

            // The source unit is skipped because its value is the input itself.
            if (i != selectfrom) {

                Map<String, String> m;

                m = new HashMap<String, String>();

                double outvalue = 0;
                // Temperature rows use the same formulas as DisplayTo with i as the target; for
                // example 0 °C gives 32 for °F (0 * 9 / 5 + 32) and 273.15 for K (0 + 273.15).
                if (selectunit == 6) {
                    //Fahrenheit to Celsius = (°F − 32) × 5/9
                    //Celsius to Fahrenheit = (°C × 9/5) + 32
                    //Fahrenheit to Kelvin = K = (°F − 32) × 5/9 + 273.15
                    //Kelvin to Fahrenheit = F = (K − 273.15) × 9/5 + 32

                    if (selectfrom == 0 && i == 1)
                        outvalue = (value * 9 / 5) + 32;
                    else if (selectfrom == 0 && i == 2)
                        outvalue = value + 273.15;
                    else if (selectfrom == 1 && i == 0)
                        outvalue = (value - 32) * 5 / 9;
                    else if (selectfrom == 1 && i == 2)
                        outvalue = (value + 459.67) * 5 / 9;
                    else if (selectfrom == 2 && i == 0)
                        outvalue = value - 273.15;
                    else if (selectfrom == 2 && i == 1)
                        outvalue = (value * 9 / 5) - 459.67;

                    else{
                        outvalue = value;
                    }
                } else {
                    // Same scaling as DisplayTo with each unit in turn as the target; 1 kg (index
                    // 6, 0.0002) to g (index 4, 0.2) gives 1 * 0.2 / 0.0002 = 1000.
                    outvalue = value * db[i] / db[selectfrom];
                }
                // The value is stored as text after going through Util.roundDecimal with 8, while
                // evto is formatted with 15 decimals, so the two displays can show different
                // digits for the same unit.
                m.put("value", "" + Util.roundDecimal(outvalue, 8));


                m.put("unit", unit[i]);
                data.add(m);
            }

        }

        // The list is looked up and given a fresh adapter on every call, so older rows are always
        // replaced, never appended to.
        ListView resultList = findViewById(R.id.resultList);
        resultList.setAdapter(new ColorSimpleAdapter(this,
                data,
                R.layout.unit_row,
                new String[]{"value", "unit"},
                new int[]{R.id.text1, R.id.text2}));

        // The list is hidden when the input is 0, except for temperature, where 0 still
        // converts to nonzero values in other units.
        if (value == 0 && selectunit != 6)
            resultList.setVisibility(View.INVISIBLE);
        else resultList.setVisibility(View.VISIBLE);

        // A new click listener replaces the previous one each time the list is rebuilt; it copies
        // the text shown in the tapped row, so the copied value matches the displayed one.
        resultList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                TextView textView = view.findViewById(R.id.text1);

                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);


                // The activity title serves as the clip label, and the row's value text is the
                // clip content.
                ClipData clip = ClipData.newPlainText(UnitConversionNew.this.getTitle(), textView.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(view.getContext(), textView.getText().toString() + " added to clip board", Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu with the search and help entries handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.unit_converter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search opens the category picker dialog, help shows a short usage note, and home goes
        // back; other items fall through to the superclass.
        if (id == R.id.action_search) {

            selectType();

            return true;
        } else if (id == R.id.action_help) {
            new AlertDialog.Builder(UnitConversionNew.this)
                    .setTitle("Info")
                    .setMessage("Tap on the row to copy the conversion result to clipboard.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog listing the categories of UnitConverterList.arr and, on a tap, sets the title
     * and selects that category in spsel, which in turn resets the unit spinners and converts
     * again.
     */
    private void selectType() {

        final Dialog dialog = new Dialog(UnitConversionNew.this);


        List<Map<String, String>> data = new ArrayList<>();

        for (int i = 0; i < UnitConverterList.arr.length; i++) {

            // Each entry is split on ":" into a display text and an icon name; every entry must
            // contain a colon, otherwise index 1 below is out of range and the loop throws.
            String[] text_icon = Util.trimToEmpty(UnitConverterList.arr[i]).split(":");

            Map<String, String> m;

            m = new HashMap<>();
            // The text is bound to text1 in the row layout; the icon value is stored in the row
            // map for the adapter to use.
            m.put("text", text_icon[0]);
            m.put("icon", text_icon[1]);

            data.add(m);
        }

        ListView list = new ListView(UnitConversionNew.this);
        ColorCategoryIconSimpleAdapter adapter =
                new ColorCategoryIconSimpleAdapter(this,
                        data,
                        R.layout.homepage_row,
                        new String[]{"text"},
                        new int[]{R.id.text1});


        list.setAdapter(adapter);



        // The list is the whole content of the dialog, so it needs no layout file.
        dialog.setContentView(list);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                TextView textView = v.findViewById(R.id.text1);

                String text = textView.getText().toString();

                setTitle(text);

                // The tapped position is used directly as the category index, so
                // UnitConverterList.arr must list the categories in the same order as selitems;
                // selecting it runs the category listener, which swaps the unit adapters.
                spsel.setSelection(position);

                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Adapters are created in onCreate, and the category listener picks one per selection; the
     * numbers in the names match the category indices.
     */
    ArrayAdapter<String> adsel;
    ArrayAdapter<String> adfrom_0_angle;
    ArrayAdapter<String> adfrom_1_area;
    ArrayAdapter<String> adfrom_2_energy;
    ArrayAdapter<String> adfrom_3_length;
    ArrayAdapter<String> adfrom_4_power;
    ArrayAdapter<String> adfrom_5_pressure;
    ArrayAdapter<String> adfrom_6_temperature;
    ArrayAdapter<String> adfrom_7_time;
    ArrayAdapter<String> adfrom_8_velocity;
    ArrayAdapter<String> adfrom_9_volume;
    ArrayAdapter<String> adfrom_10_weight;
    ArrayAdapter<String> adfrom_11_cooking;
    ArrayAdapter<String> adfrom_12_digital_storage;


}
