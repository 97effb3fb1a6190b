/*
 * Launches the real launcher activity under Robolectric against the stub server and lets
 * background work finish. It then saves the drawn window as a PNG and prints every visible text.
 * Global.URL and the device fix are set before the activity is built, so its first requests and
 * location reads already see them.
 */
package com.pelsalix.trucker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsalix.trucker.config.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.ApiServer;

/**
 * Starts the app as the host would (not part of the test run): the stand-in server on stubs/data, a device
 * location, the launcher activity that the manifest names; writes target/launch.png and prints the texts on
 * screen. Run: mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
	@Test
	public void run() throws Exception {
		ApiServer server = new ApiServer(new File("stubs/data"));
		Global.URL = server.start();
		Application app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.1357);
		here.setLongitude(113.3210);
		here.setTime(System.currentTimeMillis());
		// Hands the fix to the shadow location manager, so location reads and listeners see
		// 23.1357, 113.3210.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start, resume and becoming visible, so it has
		// a laid-out window to draw.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		for (int i = 0; i < 40; i++) { // the ads and their images arrive from the server
			Thread.sleep(50);
			// Pool threads post their results to the main looper, which Robolectric runs only when
			// idled; 40 rounds of 50 ms give them about 2 s.
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing into a bitmap works because the class runs in native graphics mode.
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + "; device at " + Global.map_lat + "," + Global.map_lng);
		printTexts(root);
		System.out.println("Screenshot: target/launch.png");
		server.stop();
	}

	private static void printTexts(View view) {
		// Hidden views are skipped, and so are views outside the window, such as a sliding screen
		// that is not showing.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// Empty text falls back to the hint in parentheses, so an empty field prints as
			// "(hint)"; with neither, nothing prints.
			String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "(" + tv.getHint() + ")";
			if (!text.isEmpty()) {
				System.out.println("  " + text);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
