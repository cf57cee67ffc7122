package com.renrania.calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, as the launcher would: opens the MAIN/LAUNCHER
 * activity of the manifest, taps the buttons named in -Dkeys (by their text, comma-separated), prints
 * the display and the result line and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
		String keys = System.getProperty("keys", "");
		for (String key : keys.split(",")) {
			if (key.trim().length() == 0) continue;
			Button button = find(activity.getWindow().getDecorView(), key.trim());
			if (button == null) throw new IllegalArgumentException("No shown button \"" + key + "\"");
			button.performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		System.out.println("display: " + ((TextView)activity.findViewById(R.id.display)).getText());
		System.out.println("result: " + ((TextView)activity.findViewById(R.id.result)).getText());
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
	}

	/** The shown button whose text is key. */
	private static Button find(View view, String key) {
		if (!view.isShown()) return null;
		if (view instanceof Button && key.equals(((Button)view).getText().toString())) return (Button)view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				Button found = find(((ViewGroup)view).getChildAt(i), key);
				if (found != null) return found;
			}
		}
		return null;
	}
}
