// Stand-in for the phone: boots Robolectric, starts the manifest's launcher activity, follows every
// activity the app starts until a screen waits for the user, prints each screen and saves a PNG of it;
// the user's taps (view id names, the arguments) are made in turn on the screens that wait.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	/** Longest timed wait (a splash delay, a slide show) the phone sits through on one screen. */
	static final long WAIT_MS = 15000;
	static int shown;

	public static void main(String[] args) {
		System.setProperty("phone.taps", String.join(" ", args));
		Result result = JUnitCore.runClasses(Phone.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = follow(launcher, true);
		for (String tap : System.getProperty("phone.taps", "").split(" ")) {
			View view = tap.isEmpty() ? null : screen.findViewById(screen.getResources().getIdentifier(tap, "id", app.getPackageName()));
			if (view == null) break;
			System.out.println("The user taps " + tap);
			view.performClick();
			Intent next = settle(screen);
			if (next == null) break;
			screen = follow(next, true);
		}
		System.out.println("Waiting for the user on " + screen.getClass().getName());
	}

	/** Starts the activity of the intent and each one it starts in turn; returns the one that waits. */
	public static Activity follow(Intent intent, boolean show) throws Exception {
		Activity activity = start(intent);
		while (true) {
			Intent next = settle(activity);
			if (show) show(activity, ++shown);
			if (next == null) return activity;
			activity = start(next);
		}
	}

	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper, background work and timed waits until the screen starts another one. */
	public static Intent settle(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
				|| (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper, background work and timed waits until the screen shows what is asked. */
	public static boolean until(BooleanSupplier shown) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long waited = 0; waited <= WAIT_MS; waited += 100) {
			for (int i = 0; i < 5; i++) {
				looper.idle();
				if (shown.getAsBoolean()) return true;
				Thread.sleep(10);
			}
			looper.idleFor(Duration.ofMillis(100));
		}
		return false;
	}

	static void show(Activity activity, int number) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		texts(root, texts);
		System.out.println("Screen " + number + ": " + activity.getClass().getName() + texts);
		if (root.getWidth() == 0 || root.getHeight() == 0) return;
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(
				new File(dir, number + "-" + activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void texts(View view, StringBuilder texts) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("\n  ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), texts);
	}
}
