package com.dortano.fotofun1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import server.StandInServer;

/**
 * Starts the app the way a device does, with Robolectric as the host (the tests' host part):
 * the stand-in servers from stubs/ run, the launcher activity named by the manifest is opened,
 * its background work is let finish, and a screenshot of the screen is written to
 * target/start-screen.png.
 * Run with: mvn test -Dtest=StartApp [-Dreleased.packs=N]
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(80, Integer.getInteger("released.packs", 2));
		try {
			Context context = RuntimeEnvironment.getApplication();
			// This is null when the manifest declares no launcher activity, and then the next line
			// throws.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity activity = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);

			View screen = activity.getWindow().getDecorView();
			// createBitmap throws when the decor view has width or height 0.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File("target/start-screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot written to " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
