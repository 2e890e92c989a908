package com.dortano.fotofun1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part for the tests: media the host knows, background tasks on an executor the test
 * can wait for, and a finger that presses views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	private ExecutorService background;
	/** Background tasks handed over and not finished yet. */
	private final AtomicInteger pending = new AtomicInteger();
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUpHost() {
		// Every data source gets a one-hour duration (3,600,000 ms) and no preparation delay.
		// Robolectric's media player refuses a source it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// One thread, so handed-over tasks run one after another in the order given.
		background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			// Counted before the hand-over, so settle() never sees 0 between the hand-over and the
			// start.
			pending.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					// In finally so a task that throws still counts as done; otherwise settle()
					// would wait forever.
					pending.decrementAndGet();
				}
			});
		});
	}

	@After
	public void tearDownHost() {
		for (ActivityController<?> controller : opened) {
			try {
				// Teardown runs in the order the screens were opened.
				controller.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// an activity that finished itself may refuse a second teardown
			}
		}
		// Interrupts a task still running, so none carries over into the next test.
		background.shutdownNow();
	}

	/**
	 * Installs picture pack com.dortano.fotofunN, signed like this app: a resource table made by
	 * aapt for that package with the pack icons and one picture set of this app.
	 */
	static void installPack(int number) throws Exception {
		String name = "com.dortano.fotofun" + number;
		File dir = new File("target/packs/" + number);
		File apk = new File(dir, "pack.apk");
		// The built file is reused across runs; after changing the copied drawables, delete
		// target/packs so it is built again.
		if (!apk.exists()) {
			File res = new File(dir, "res/drawable-nodpi");
			res.mkdirs();
			for (String png : new String[] { "icon_selected", "icon_unselected" }) {
				copy(new File("src/main/res/drawable/" + png + ".png"), new File(res, png + ".png"));
			}
			for (String part : new String[] { "a", "b", "circles", "c1", "c2", "c3", "c4", "c5" }) {
				copy(new File("src/main/res/drawable-nodpi/p1_" + part + ".png"), new File(res, "p1_" + part + ".png"));
			}
			File manifest = new File(dir, "AndroidManifest.xml");
			Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
					+ name + "\"/>");
			// Needs aapt on the path and the framework resource file at that path. A non-zero exit
			// stops the install.
			Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-S", dir.getPath() + "/res",
					"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
			if (aapt.waitFor() != 0) {
				throw new IOException("aapt failed for " + name);
			}
		}
		// The AssetManager constructor and addAssetPath are not public, hence reflection.
		AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
		Resources appResources = RuntimeEnvironment.getApplication().getResources();
		// Registered under the package name so getResourcesForApplication(name) returns the pack's
		// table, with the app's display metrics and configuration.
		ShadowPackageManager.resources.put(name,
				new Resources(assets, appResources.getDisplayMetrics(), appResources.getConfiguration()));
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		// Makes the pack show up in package manager queries.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static void copy(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Opens an activity as the system does for the intent. */
	<T extends Activity> T open(Class<T> type, Intent intent) {
		// visible() attaches the window so views are laid out and get sizes; press() and spot()
		// need them.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
		opened.add(controller);
		// Background tasks started while the screen opened finish before the screen is returned.
		settle();
		return controller.get();
	}

	/** Starts the launcher activity. */
	AMainMenuActivity launch() {
		return open(AMainMenuActivity.class, new Intent(Intent.ACTION_MAIN));
	}

	/** Opens the screen that the given activity asked for last. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next recorded start, so a later call sees the start after it.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return open(type, intent);
	}

	/** Hands the result a finished child screen set back to the screen that started it. */
	void returnResult(Activity child, Activity parent) {
		// The child must have called finish; otherwise there is no result to hand back.
		if (!child.isFinishing()) {
			throw new AssertionError("child screen is still open");
		}
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		settle();
	}

	/** Whether the view with the id is visible on the screen. */
	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The text the text view with the id shows. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The drawable resource the image view with the id shows. */
	static int image(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** A finger down on the view at (x, y) in its own coordinates. */
	static void pressAt(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only a down event, no up: the game's views act on the down event.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}

	/** A finger down in the middle of the view. */
	static void press(View view) {
		// For example, a 150 by 216 view is pressed at (75.0, 108.0).
		pressAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	/**
	 * Where the sensor picture shows the colour of a difference: the middle of that area, in the
	 * sensor view's coordinates, or null when the picture has no such area.
	 */
	static int[] spot(View sensor, int color) {
		// The drawing cache is on only while it is copied.
		sensor.setDrawingCacheEnabled(true);
		Bitmap picture = Bitmap.createBitmap(sensor.getDrawingCache());
		sensor.setDrawingCacheEnabled(false);
		// maxX stays -1 when no pixel matches, which gives the null result.
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
		for (int y = 0; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				// Exact ARGB match: a pixel that differs in any channel, alpha included, does not
				// count.
				if (picture.getPixel(x, y) == color) {
					minX = Math.min(minX, x);
					minY = Math.min(minY, y);
					maxX = Math.max(maxX, x);
					maxY = Math.max(maxY, y);
				}
			}
		}
		// Middle of the bounding box with integer division: x from 40 to 61 gives 50.
		return maxX < 0 ? null : new int[] { (minX + maxX) / 2, (minY + maxY) / 2 };
	}

	/** Lets the background tasks finish and runs what they hand to the UI thread. */
	void settle() {
		// Idling the looper can hand over new tasks, so it repeats until nothing is pending after
		// an idle.
		do {
			while (pending.get() > 0) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (pending.get() > 0);
	}

	/** Lets the given time pass on the clock, a tenth of a second at a time. */
	void pass(long millis) {
		// Rounds up to whole steps: 250 ms runs three steps, 300 ms. Each step settles before the
		// clock moves on.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			settle();
		}
	}
}
