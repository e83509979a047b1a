/*
 * Launcher screen that, on creation, stores the display width in a static field, creates an
 * interstitial and starts loading it into GalleryActivity's static field, and wires one button to
 * FramesGallery and another to GalleryActivity. Both statics are set in onCreate, before either
 * button can be tapped.
 */
package com.telrevel.lovephotoframegreetings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	public static String Interstitial_Ad_entryid ="YOUR_INTERSTITIAL_AD_UNIT_ID";
	/** Read by GalleryActivity to size its thumbnails. */
	public static int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Pixel width of the default display as currently oriented.
		screenWidth = metrics.widthPixels;

		// The middle interstitial that GalleryActivity shows on entry when it is ready.
		GalleryActivity.interstitialAd_middle = new InterstitialAd(this);
		GalleryActivity.interstitialAd_middle
				.setAdUnitId(GalleryActivity.Interstitial_Ad_id_middle);
		// Loading starts here so the ad can fill before GalleryActivity is opened.
		GalleryActivity.interstitialAd_middle.loadAd(new AdRequest.Builder().build());

		findViewById(R.id.frames).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, FramesGallery.class));
			}
		});

		findViewById(R.id.saved).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, GalleryActivity.class));
			}
		});
	}
}
