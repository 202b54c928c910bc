/*
 * Asks the package manager for the launch intent, loads the activity class it names and runs it
 * through Robolectric start-up with that intent. After the main looper idles, print walks the
 * window's views depth first and prints the text of each TextView. The whole window is then drawn
 * into a bitmap and saved as PNG, with native graphics mode making the drawing produce real
 * pixels.
 */
package com.almefen.recognition.password.code.screenlock.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the manifest's launcher activity under Robolectric as Android would, prints the
 * texts that it shows and writes its picture to target/settings.png. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		print(screen);
		// Width and height come from the layout done during setup; ARGB_8888 keeps alpha.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must exist, or FileOutputStream throws; try-with-resources closes
		// the file.
		try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/settings.png");
	}

	private static void print(View view) {
		// Buttons and other TextView subclasses print their text too, and their children are not
		// visited.
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
