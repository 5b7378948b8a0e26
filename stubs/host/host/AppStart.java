/*
 * Stand-in for the Android device that hosts the app (the host's part only): starts the stand-in
 * server, launches the manifest's launcher activity under Robolectric and lets the app run its own
 * flow. Each screen the app opens is printed with its visible texts and drawn to
 * target/screens/NN-Name.png, until the app waits for the user.
 * Run: mvn -q test -Dtest=AppStart -Dtest.quiet=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** How long the app may stay on one screen before it is taken to wait for the user. */
	private static final long QUIET_MS = 15000;

	@Test
	public void start() throws Exception {
		StubServer.start();
		Context device = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID, where a real Android device has an ID of its own.
		Settings.Secure.putString(device.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9b7e1d4c60");
		shadowOf((TelephonyManager) device.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

		Intent intent = device.getPackageManager().getLaunchIntentForPackage(device.getPackageName());
		int shown = 0;
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Each screen is built and left resumed; unlike Android, the previous activity is
			// never paused or stopped when the next one starts.
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			show(activity, ++shown);
			intent = nextScreen();
		}
		System.out.println("The app waits for the user.");
	}

	/** Runs the app's looper and clock until it starts another screen, or QUIET_MS pass. */
	private static Intent nextScreen() throws InterruptedException {
		long end = System.currentTimeMillis() + QUIET_MS;
		while (System.currentTimeMillis() < end) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Started Intents with no component are taken and skipped here, where Android would
			// resolve them to a matching activity.
			if (next != null && next.getComponent() != null) {
				return next;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return null;
	}

	private static void show(Activity activity, int number) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("=== Screen " + number + ": " + name);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File(dir, String.format("%02d-%s.png", number, name));
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("    (picture: " + png.getPath() + ")");
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("    " + text.getText());
			} else if (view instanceof EditText && text.getHint() != null) {
				System.out.println("    [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
