/*
 * Robolectric tests that reach FramesGallery as a user would, launching the app and tapping the
 * frames button, then check its network wait, arrow selection and borders, the apply-and-save path
 * into GalleryActivity, and the banner and back behaviour. After each action the main looper is
 * idled by hand so posted work runs; the timer tests also sleep so real ticks happen.
 */
package com.telrevel.lovephotoframegreetings;

import static com.telrevel.lovephotoframegreetings.LauncherTest.launch;
import static com.telrevel.lovephotoframegreetings.LauncherTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class FramesGalleryTest {

	/**
	 * Clearing the active network makes ConnectionDetector report no connection; otherwise the
	 * default connected network sends FramesGallery into its wait.
	 */
	private ActivityController<? extends Activity> open(boolean network) throws Exception {
		if (!network) {
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		Activity main = launch();
		main.findViewById(R.id.frames).performClick();
		// Robolectric only records the started intent, so the next activity is built and set up
		// here.
		return start(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Resource id the drawable was created from, so images compare by id.
	 */
	private static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static void tap(FramesGallery frames, int id, int times) {
		for (int i = 0; i < times; i++) {
			frames.findViewById(id).performClick();
			// Idling after each click lets its posted work settle before the next.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void assertArrows(FramesGallery frames, int left, int right) {
		assertEquals(left, resId(((ImageView) frames.findViewById(R.id.left_arrow_imageview)).getDrawable()));
		assertEquals(right, resId(((ImageView) frames.findViewById(R.id.right_arrow_imageview)).getDrawable()));
	}

	@Test
	public void withoutNetworkTheGalleryShowsAtOnce() throws Exception {
		FramesGallery frames = (FramesGallery) open(false).get();
		Gallery gallery = (Gallery) frames.findViewById(R.id.framegallery);

		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(20, gallery.getCount());
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	@Test
	public void withNetworkTheGalleryIsBuiltAfterTheEleventhTick() throws Exception {
		FramesGallery frames = (FramesGallery) open(true).get();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());

		// Polls at most 200 times, 100 ms apart, until timercount reaches 11; meanwhile the dialog
		// stays up and no gallery exists, as the plain InterstitialAd never reports loaded.
		for (int i = 0; i < 200 && frames.timercount < 11; i++) {
			assertTrue(wait.isShowing());
			assertNull(frames.findViewById(R.id.framegallery));
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(11, frames.timercount);
		assertFalse(wait.isShowing());
		assertEquals(20, ((Gallery) frames.findViewById(R.id.framegallery)).getCount());
	}

	@Test
	public void anAdThatLoadsOnTheEleventhTickIsShownAndEndsTheWait() throws Exception {
		FramesGallery frames = (FramesGallery) open(true).get();
		for (String ad : new String[] { "interstitialAd", "interstitialExitAd" }) {
			// Each ad field gets an ad that reports loaded once timercount passes 10.
			ReflectionHelpers.setField(frames, ad, new InterstitialAd(frames) {
				public boolean isLoaded() {
					return frames.timercount > 10;
				}
			});
			if (ad.equals("interstitialExitAd")) {
				// The exit ad has its own timer, started here.
				frames.startTimerExit();
			}
			Dialog wait = ShadowDialog.getLatestDialog();
			frames.timercount = 10;
			// Sleeping lets the timer tick before idling runs what it posted.
			Thread.sleep(1500);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(wait.isShowing());
			// A loaded ad ends the wait and clears the timer field.
			assertNull(frames.timer);
		}
		// Neither ad path builds the gallery.
		assertNull(frames.findViewById(R.id.framegallery));
	}

	@Test
	public void arrowsMoveTheSelectionWithinBoundsAndBordersFollowIt() throws Exception {
		FramesGallery frames = (FramesGallery) open(false).get();
		Gallery gallery = (Gallery) frames.findViewById(R.id.framegallery);
		assertArrows(frames, R.drawable.arrow_left_disabled, R.drawable.arrow_right_enabled);

		tap(frames, R.id.right_arrow_imageview, 1);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertArrows(frames, R.drawable.arrow_left_enabled, R.drawable.arrow_right_enabled);
		// Only the selected child has the selected border; each other visible child has the plain
		// one.
		for (int i = 0; i < gallery.getChildCount(); i++) {
			View child = gallery.getChildAt(i);
			assertEquals(child == gallery.getSelectedView() ? R.drawable.selected_image_border
					: R.drawable.image_border, resId(child.getBackground()));
		}

		// From position 1, 20 taps would pass the end; the selection stops at 19, the last of 20
		// items.
		tap(frames, R.id.right_arrow_imageview, 20);
		assertEquals(19, gallery.getSelectedItemPosition());
		assertArrows(frames, R.drawable.arrow_left_enabled, R.drawable.arrow_right_disabled);

		tap(frames, R.id.left_arrow_imageview, 20);
		assertEquals(0, gallery.getSelectedItemPosition());
		assertArrows(frames, R.drawable.arrow_left_disabled, R.drawable.arrow_right_enabled);

		// A selection made without the arrows is the base for the next tap: 5 then one tap gives
		// 6.
		gallery.setSelection(5); // as a swipe would
		shadowOf(Looper.getMainLooper()).idle();
		tap(frames, R.id.right_arrow_imageview, 1);
		assertEquals(6, gallery.getSelectedItemPosition());
	}

	@Test
	public void applyOpensTheChosenFrameWhichSavesIntoTheGallery() throws Exception {
		FramesGallery frames = (FramesGallery) open(false).get();
		tap(frames, R.id.right_arrow_imageview, 2);
		frames.findViewById(R.id.btn).performClick();

		// Two right taps select position 2, the waterfall3 frame; Apply records it and finishes
		// FramesGallery.
		assertEquals(R.drawable.waterfall3, Utils.frameId);
		assertTrue(frames.isFinishing());
		Activity photo = start(shadowOf(frames).getNextStartedActivity()).get();
		assertEquals(R.drawable.waterfall3, resId(((ImageView) photo.findViewById(R.id.frame)).getDrawable()));

		photo.findViewById(R.id.save).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				"NewYearPhotoFrameGreetings").listFiles();
		// Exactly one file is expected, so the folder must start empty.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		Activity gallery = start(shadowOf(photo).getNextStartedActivity()).get();
		assertEquals(1, ((Gallery) gallery.findViewById(R.id.gallery1)).getCount());
	}

	@Test
	public void everyResumeAddsABannerAndBackFinishes() throws Exception {
		LauncherTest.assertEveryResumeAddsABannerAndBackFinishes(open(false));
	}
}
