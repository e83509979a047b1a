/*
 * Shows a swipeable gallery of twenty frame drawables and, when the pulsing button is tapped,
 * stores the chosen frame's resource id in Utils.frameId, starts PhotoFrameActivity and closes.
 * When ConnectionDetector reports a connection, building the layout waits on an interstitial ad. A
 * one-second Timer posts ticks to the main thread through handler and shows the ad once it is
 * loaded. The layout is then built in the ad's close callback, or by the timer when it gives up.
 * init must run after setContentView because it looks up views in the framesgallery layout.
 * selectedImagePosition and pos hold the current gallery index shared by the arrows, the apply
 * button and border highlighting.
 */
package com.telrevel.lovephotoframegreetings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class FramesGallery extends Activity {


	ImageView apply;
	Gallery gallery;
	private ImageView leftArrowImageView;
	private ImageView rightArrowImageView;
	/**
	 * Set in init from display metrics; ImageAdapter sizes each frame to these divided by 1.2.
	 */
	public static int screenWidth, screenHeight;
	private int[] frames;
	private InterstitialAd interstitialAd;
	public static String Banner_Ad_id ="YOUR_BANNER_AD_UNIT_ID";
	Button button;
	private InterstitialAd interstitialExitAd;
	private Animation animation;
	private ProgressDialog progressDialog;
	Timer timer;
	TimerTask timerTask;
	public int timercount;
	private ConnectionDetector cd;
	private Boolean isInternetPresent = false;
	ImageView imageView;
	/**
	 * Index into frames read by the apply button; updated only in onItemSelected.
	 */
	int pos = 0;

	/**
	 * Created with the activity, so it is bound to the main thread; timer ticks post through it so
	 * dialog and view calls run there.
	 */
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		cd = new ConnectionDetector(getApplicationContext());

		// Offline, the ad wait is skipped and the layout is built at once.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {

			interstitialAd = new InterstitialAd(this);
			interstitialAd
					.setAdUnitId(MainActivity.Interstitial_Ad_entryid);
			requestNewInterstitial();

			// After a shown ad is closed, another ad is requested and the layout is built; this is
			// the only build path once the timer has cancelled itself on show.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
					
					setContentView(R.layout.framesgallery);
					init();

				}
			});

			startTimer();
		
		}else{
			setContentView(R.layout.framesgallery);
			init();
		}

	}
	
	
	public void startTimer() 
	{
		// The last two arguments make the dialog determinate and not cancelable, so the screen
		// stays blocked until a tick dismisses it.
		progressDialog = ProgressDialog.show(FramesGallery.this, null,
				"please wait...", false, false);
		timer = new Timer();
		// Reset so the give-up limit counts from this start.
		timercount = 0;
		initializeTimerTask();
		// poll once a second, starting after one second
		timer.schedule(timerTask, 1000, 1000);
	}

	public void initializeTimerTask() 
	{
		timerTask = new TimerTask() {
			public void run() 
			{
				handler.post(new Runnable() 
				{
					public void run() 
					{
						timercount++;
						// Showing the ad also nulls timer, so the give-up check below cannot fire
						// on the same tick.
						if(interstitialAd.isLoaded()){
							
							interstitialAd.show();
							
							if (timer != null) {

								timer.cancel();
								timer = null;
								progressDialog.dismiss();

							}
						}
						// The eleventh tick, about eleven seconds after start, gives up waiting
						// and builds the gallery without the ad, unless the ad was just shown.
						if(timercount > 10 && timer != null){
							
							timer.cancel();
							
							timer = null;
							progressDialog.dismiss();
							
							setContentView(R.layout.framesgallery);
							init();
							
						}
						
				}

				});
			}
		};
	}

	/**
	 * Needs interstitialAd to be constructed first.
	 */
	private void requestNewInterstitial() 
	{
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	private void requestNewInterstitialExit() 
	{
		interstitialExitAd.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * Same wait as startTimer, but it polls interstitialExitAd; it shares timer, timercount,
	 * timerTask and progressDialog with the entry wait, so starting one replaces the other's
	 * references.
	 */
	public void startTimerExit() 
	{
		progressDialog = ProgressDialog.show(FramesGallery.this, null,
				"please wait...", false, false);
		timer = new Timer();
		timercount = 0;
		initializeTimerTaskExit();
		// poll once a second, starting after one second
		timer.schedule(timerTask, 1000, 1000);
	}

	public void initializeTimerTaskExit() 
	{
		timerTask = new TimerTask() {
			public void run() 
			{
				handler.post(new Runnable() 
				{
					public void run() 
					{
						timercount++;
						if(interstitialExitAd.isLoaded()){
							
							interstitialExitAd.show();
							
							if (timer != null) {

								timer.cancel();
								timer = null;
								progressDialog.dismiss();

							}
						}
						// Unlike the entry wait, giving up here only closes the dialog and builds
						// nothing.
						if(timercount > 10 && timer != null){
							
							timer.cancel();
							timer = null;
							progressDialog.dismiss();
							
						}
						
				}

				});
			}
		};
	}

	/**
	 * Measures the screen, starts the button pulse, fills frames, then wires listeners and the
	 * adapter.
	 */
	public void init() 
	{
		DisplayMetrics metrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// Scales from 100% to 90% about the view's centre over 300 ms, reversing forever, so the
		// button pulses.
		animation = new ScaleAnimation(1, .9f, 1, .9f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		
		animation.setDuration(300);
		  animation.setInterpolator(new LinearInterpolator());
		  animation.setRepeatCount(Animation.INFINITE);
		  animation.setRepeatMode(Animation.REVERSE);
		
		apply = findViewById(R.id.btn);
		  ViewGroup.LayoutParams parms = apply.getLayoutParams();
		  
		  // Square of a seventh of the screen width, e.g. 1080 px wide gives 154 px.
		  parms.height = screenWidth / 7; 
		  parms.width = screenWidth / 7;
		 
		  
		  apply.startAnimation(animation);
		
		gallery = findViewById(R.id.framegallery);
		
		leftArrowImageView = findViewById(R.id.left_arrow_imageview);
		rightArrowImageView = findViewById(R.id.right_arrow_imageview);

		// Array order defines gallery positions and thus which id the apply button hands on.
		frames = new int[] { R.drawable.waterfall1, R.drawable.waterfall2, 
							R.drawable.waterfall3, R.drawable.waterfall4, R.drawable.waterfall5, R.drawable.waterfall6, 
							R.drawable.waterfall7, R.drawable.waterfall8, R.drawable.waterfall9, R.drawable.waterfall10, 
							R.drawable.waterfall11, R.drawable.waterfall12, R.drawable.waterfall13, R.drawable.waterfall14, 
							R.drawable.waterfall15, R.drawable.waterfall16, R.drawable.waterfall17, R.drawable.waterfall18, R.drawable.waterfall19, R.drawable.waterfall20, 
						 };

		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id) {
				selectedImagePosition = position;
				pos = position;
				// Middle positions enable both arrows; at position 0 only the left arrow changes
				// and at the last only the right, so the other keeps its last image.
				if (selectedImagePosition > 0
						&& selectedImagePosition < frames.length - 1) {
					leftArrowImageView
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.arrow_left_enabled));
					rightArrowImageView
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.arrow_right_enabled));
				} else if (selectedImagePosition == 0) {
					leftArrowImageView
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.arrow_left_disabled));
				} else if (selectedImagePosition == frames.length - 1) {
					rightArrowImageView
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.arrow_right_disabled));
				}
				changeBorderForSelectedImage(selectedImagePosition);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Set after the selection listener so the first selection reaches it.
		gallery.setAdapter(new ImageAdapter(this));


		apply.setOnClickListener(new OnClickListener() 
		{
				@Override
				public void onClick(View v) {

					
					try {
						
						interstitialAd = null;
						Intent viewActivity = new Intent(FramesGallery.this,
								PhotoFrameActivity.class);
						// frames[pos] goes into the static Utils.frameId before the next activity
						// starts; any exception here is swallowed and the activity stays open.
						Utils.frameId = frames[pos];
						startActivity(viewActivity);
						finish();
						
					} catch (Exception e) {
					}
					
				}
			});

		leftArrowImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Clamped so the index stays within 0 and frames.length - 1; setSelection
					// without animation then lets onItemSelected update arrows and pos.
					if (selectedImagePosition > 0) {
						selectedImagePosition--;
					}
					gallery.setSelection(selectedImagePosition, false);
				}
			});

		rightArrowImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (selectedImagePosition < frames.length - 1) {
						selectedImagePosition++;
					}
					gallery.setSelection(selectedImagePosition, false);
				}
			});
	}

	private int selectedImagePosition = 0;

	/**
	 * Gives every laid-out child the plain border, then gives the selected view the highlighted
	 * one; only children currently created by the gallery are touched.
	 */
	private void changeBorderForSelectedImage(final int selectedItemPos) {
		int count = gallery.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView imageView = (ImageView) gallery.getChildAt(i);
			imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_border));
			imageView.setPadding(3, 3, 3, 3);
		}

		ImageView imageView = (ImageView) gallery.getSelectedView();
		imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_image_border));
		imageView.setPadding(3, 3, 3, 3);
	}

	public class ImageAdapter extends BaseAdapter {
		int imageBackground;

		public ImageAdapter(Context c) {
			ctx = c;
			// Reads galleryItemBackground from the MyGallery styleable, with 1 returned when it is
			// not set.
			TypedArray a = obtainStyledAttributes(R.styleable.MyGallery);
			imageBackground = a.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 1);
			a.recycle();
		}

		public int getCount() {
			return frames.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InlinedApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView per call; convertView is not reused.
			ImageView iv = new ImageView(ctx);
			
			iv.setImageResource(frames[position]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// E.g. a 1080 x 1920 screen gives 900 x 1600 frame views.
			iv.setLayoutParams(new Gallery.LayoutParams((int) (screenWidth / 1.2), (int) (screenHeight / 1.2)));
			iv.setBackgroundResource(imageBackground);
			return iv;
		}

		private Context ctx;
	}

	@Override
	protected void onResume() {
		// Adds a new AdView on each resume; while the ad wait is running the banner layout is not
		// set yet, and the resulting exception is caught inside displayAd.
		displayAd();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Ends a wait still running, so its ticks and dialog do not outlive this activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		interstitialAd = null;
		finish();
	}
	private void displayAd() 
	{
		try{
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Banner_Ad_id);
		FrameLayout bannerLayout = findViewById(R.id.banner);
		bannerLayout.addView(adView);

		adView.loadAd(new AdRequest.Builder().build());

		}catch (Exception e) {
		}
	}
}
