package com.telrevel.lovephotoframegreetings;

import static com.telrevel.lovephotoframegreetings.LauncherTest.launch;
import static com.telrevel.lovephotoframegreetings.LauncherTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	/** Saves three .jpg pictures of their own colours and a .png; returns the .jpg files in reversed listing order. */
	private static File[] savePictures() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "NewYearPhotoFrameGreetings");
		dir.mkdirs();
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < colours.length; i++) {
			// Solid colours keep the centre pixel (20, 15) of this 40 × 30 picture stable despite
			// JPEG loss.
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colours[i]);
			try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".jpg"))) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		}
		// The .png must be left out of the gallery.
		new File(dir, "skipped.png").createNewFile();
		File[] listed = dir.listFiles((folder, name) -> name.endsWith(".jpg"));
		// The activity is expected to show this reversed order, so pictures[0] is the one
		// previewed first.
		Collections.reverse(Arrays.asList(listed));
		return listed;
	}

	private static ActivityController<? extends Activity> open() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.saved).performClick();
		return start(shadowOf(main).getNextStartedActivity());
	}

	private static void tap(Activity activity, int position) {
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery1);
		// The position is passed as both position and id; the view passed is the selected one, not
		// the one at that position.
		gallery.performItemClick(gallery.getSelectedView(), position, position);
	}

	private static void assertPreview(Activity activity, File picture) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image1)).getDrawable()).getBitmap();
		assertEquals(BitmapFactory.decodeFile(picture.getPath()).getPixel(20, 15), shown.getPixel(20, 15));
	}

	private static Uri share(Activity activity) {
		activity.findViewById(R.id.img2).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void listsPicturesReversedAndPreviewsTheTappedOne() throws Exception {
		File[] pictures = savePictures();
		Activity activity = open().get();
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery1);

		assertEquals(3, gallery.getCount());
		assertPreview(activity, pictures[0]);
		assertTrue(MainActivity.screenWidth > 0);
		// Thumbnails are a third of the screen width wide and a quarter high; for example, 480
		// gives 160 × 120.
		assertEquals(MainActivity.screenWidth / 3, gallery.getChildAt(0).getLayoutParams().width);
		assertEquals(MainActivity.screenWidth / 4, gallery.getChildAt(0).getLayoutParams().height);

		tap(activity, 2);
		assertPreview(activity, pictures[2]);
	}

	@Test
	public void withoutPicturesItStaysUpAndShareDoesNothing() throws Exception {
		Activity activity = open().get();

		// With no folder at all, a toast is shown but the activity stays open.
		assertEquals("There is no images.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(0, ((Gallery) activity.findViewById(R.id.gallery1)).getAdapter().getCount());
		activity.findViewById(R.id.img2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A folder that holds only a non-.jpg file must act as if it had no pictures.
		File folder = new File(Environment.getExternalStorageDirectory(), "NewYearPhotoFrameGreetings");
		folder.mkdirs();
		new File(folder, "skipped.png").createNewFile();
		activity = open().get();
		activity.findViewById(R.id.img2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareOffersTheLastTappedPicture() throws Exception {
		File[] pictures = savePictures();
		Activity activity = open().get();

		// Before any tap, share offers the first listed picture.
		assertEquals(Uri.fromFile(pictures[0]), share(activity));
		tap(activity, 1);
		assertEquals(Uri.fromFile(pictures[1]), share(activity));
	}

	@Test
	public void wallpaperSetsTheTappedPictureAtScreenSize() throws Exception {
		File[] pictures = savePictures();
		Activity activity = open().get();
		View wallpaper = activity.findViewById(R.id.img1);
		// The wallpaper button stays hidden until a picture is tapped.
		assertEquals(View.GONE, wallpaper.getVisibility());

		tap(activity, 1);
		wallpaper.performClick();

		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// The bitmap set for the system screen must be scaled to the display size.
		Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(screen.widthPixels, set.getWidth());
		assertEquals(screen.heightPixels, set.getHeight());
		assertEquals(BitmapFactory.decodeFile(pictures[1].getPath()).getPixel(20, 15), set.getPixel(20, 15));
		assertEquals("wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void extraDfdTwoOpensTheStoreListing() throws Exception {
		// Without the extra, nothing else is started.
		assertNull(shadowOf(open().get()).getNextStartedActivity());

		Activity activity = start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
				.putExtra("dfd", 2)).get();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Only the id query parameter is checked, so the URI's scheme and host may vary.
		assertEquals("com.telrevel.lovephotoframegreetings", store.getData().getQueryParameter("id"));
	}

	@Test
	public void everyResumeAddsABannerAndBackFinishes() throws Exception {
		LauncherTest.assertEveryResumeAddsABannerAndBackFinishes(open());
	}
}
