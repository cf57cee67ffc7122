/*
 * Holds the shared preferences name, an external storage folder path built from it, and the avatar
 * palette.
 */
package com.renrania.calculator;

import android.os.Environment;

public class Constants {

	public static final String SCIENTIFIC_CALCULATORS = "scentific_calculator";

	/**
	 * This is computed once, when the class is loaded, as the external storage root plus
	 * "/scentific_calculator".
	 */
	public static final String SDCARD_EM = Environment.getExternalStorageDirectory().getPath()
			+ "/" + SCIENTIFIC_CALCULATORS;

	/**
	 * This array is public and not final. ColorCategoryIconSimpleAdapter indexes it by row
	 * position.
	 */
	public static int[] colors = { 0xff8FBC8F, 0xff0099CC, 0xffFFA000, 0xffFF0000, 0xff008080,
		0xff808080, 0xffA02820, 0xffFF00FF, 0xff008000, 0xff800000, 0xff808000, 0xff800080,
		0xffC0C0C0, 0xffF080F0, 0xffCC0000, 0xff8E2323, 0xff2599DE, 0xffFFC0CB, 0xffC49545,
		0xffE04006, 0xffE0218A, 0xffF6CC84, 0xff099B7B, 0xff69F3D6, 0xffF99824, 0xffFEBD44,
		0xff964B00, 0xff000080, 0xff800000, };

}
