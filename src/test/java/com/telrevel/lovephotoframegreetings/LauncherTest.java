package com.telrevel.lovephotoframegreetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does and writes its screen to target/launcher.png (native graphics, robolectric.properties). */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/** Creates, starts, resumes and shows the activity that the intent names, as the host would. */
	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// The class named in the intent is built, and setup() runs create, start, postCreate,
		// resume and visible in that order.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup();
	}

	/** Starts the activity that the manifest's launcher filter names. */
	static Activity launch() throws Exception {
		// This gives null if the manifest has no launcher entry, and start then fails.
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.telrevel.lovephotoframegreetings")).get();
	}

	/** The banner and back jobs that FramesGallery and GalleryActivity share. */
	static void assertEveryResumeAddsABannerAndBackFinishes(ActivityController<? extends Activity> controller) {
		FrameLayout banner = (FrameLayout) controller.get().findViewById(R.id.banner);
		// The first resume has already added one banner.
		assertTrue(banner.getChildAt(0) instanceof AdView);

		// Each resume adds another AdView, so after a second resume there are 2.
		controller.pause().resume();
		assertEquals(2, banner.getChildCount());

		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void launcherShowsBothButtons() throws Exception {
		Activity activity = launch();

		View screen = activity.getWindow().getDecorView();
		// The window is already laid out by setup's visible step; a zero size would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream fails to open.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertEquals(MainActivity.class, activity.getClass());
		assertTrue(activity.findViewById(R.id.frames).isShown());
		assertTrue(activity.findViewById(R.id.saved).isShown());
	}
}
