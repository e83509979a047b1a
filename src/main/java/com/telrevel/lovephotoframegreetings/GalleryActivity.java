/*
 * Shows the JPEG files of a fixed folder on external storage as a large image over a horizontal
 * thumbnail gallery, and shares the selected one through a chooser. onCreate also shows the static
 * interstitialAd_middle when it is already loaded, and opens a store page when the intent's int
 * extra "dfd" is 2. files is filled once in onCreate and read by the adapter, the click listener
 * and both button handlers. pos holds the selected index, starting at 0, which matches the image
 * shown first.
 */
package com.telrevel.lovephotoframegreetings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

public class GalleryActivity extends Activity {

	private ImageView imageView;
	/**
	 * Starts empty so getCount and the button guards see length 0 when the folder is missing.
	 */
	private File[] files = {};
	private File file;

	ImageView share, wallpaper;
	/**
	 * Static, so the last wallpaper decode outlives this activity instance.
	 */
	public static Bitmap bitmap, decodedBitmap;

	int screenWidth, screenHeight;
	public static String Banner_Ad_id ="YOUR_BANNER_AD_UNIT_ID";
	private ConnectionDetector cd;
	private Boolean isInternetPresent = false;
	public static String Interstitial_Ad_id_middle ="YOUR_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Static and only shown here, never loaded, in this class.
	 */
	public static InterstitialAd interstitialAd_middle;
	InputStream in;
	int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception during setup is caught and ignored, leaving whatever was set up before it.
		try {
			super.onCreate(savedInstanceState);
			
			cd = new ConnectionDetector(getApplicationContext());

			isInternetPresent = cd.isConnectingToInternet();
			
			setContentView(R.layout.galleryactivity);
			
			if(interstitialAd_middle != null){
				if(interstitialAd_middle.isLoaded()){
					interstitialAd_middle.show();
				}
			}
			Intent intent = getIntent();
			
			if (intent != null) {
				// Without the extra the default 0 skips the store page.
				int storeRequest = intent.getIntExtra("dfd", 0);
				if (storeRequest == 2) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.telrevel.lovephotoframegreetings")));
				}
			}
			
			imageView = findViewById(R.id.image1);
			
			wallpaper = findViewById(R.id.img1);
		
			share = findViewById(R.id.img2);
			
			// A GONE view takes no clicks, so the wallpaper handler cannot run from this screen
			// unless the button is shown again.
			wallpaper.setVisibility(View.GONE);

			DisplayMetrics metrics = new DisplayMetrics();
			
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/NewYearPhotoFrameGreetings");
		
			if (!file.exists()) {
				Toast.makeText(getBaseContext(), "There is no images.", Toast.LENGTH_LONG).show();
			} else {
				// The suffix match is case-sensitive, so ".JPG" names are left out; listFiles
				// gives no fixed order.
				files = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith(".jpg");
					}
				});
				// reverse the order of the listed files
				File[] reversedFiles = new File[files.length];
				// Mirrors indices, e.g. with 3 files i=2 goes to slot 0, i=1 to slot 1 and i=0 to
				// slot 2.
				int len = reversedFiles.length;
				int i = files.length - 1;
				while (i >= 0) {
					reversedFiles[len - i - 1] = files[i];
					i--;
				}
				files = reversedFiles;
				if (files.length >= 1) {
					imageView.setImageURI(Uri.fromFile(files[0]));
				}
			}

			Gallery gallery = findViewById(R.id.gallery1);
		
			gallery.setAdapter(new ImageAdapter(this));
		
			gallery.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					pos = position;
					// Records pos so share and wallpaper act on the image now shown.
					imageView.setImageURI(Uri.fromFile(files[position]));
				}
			});

		} catch (Exception e) {
		}

		wallpaper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (files.length == 0) {
					return;
				}
				
				try {
					in = new FileInputStream(files[pos].getAbsolutePath());
				
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				// Decodes at full size, then stretches to the exact screen size without keeping
				// the aspect ratio, e.g. 3000 x 2000 becomes 1080 x 1920.
				decodedBitmap = BitmapFactory.decodeFile(files[pos].getAbsolutePath());
			
				bitmap = Bitmap.createScaledBitmap(decodedBitmap, screenWidth,
						screenHeight, true);
				
				// Set Wall Paper
				
				WallpaperManager wpm = WallpaperManager.getInstance(GalleryActivity.this);
				
				// One offset step and screen-sized dimensions keep the wallpaper to one screen
				// instead of a scrolling wider image.
				wpm.setWallpaperOffsetSteps(1, 1);
				
				wpm.suggestDesiredDimensions(screenWidth, screenHeight);

				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
		
				try {
					myWallpaperManager.setBitmap(bitmap);
					myWallpaperManager.suggestDesiredDimensions(
									screenWidth, screenHeight);

					Toast.makeText(getApplicationContext(), "wallpaper set", 1000).show();
				
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (files.length == 0) {
					return;
				}
				
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				
				shareIntent.setType("image/*");
				// Sends a file URI of the selected image as the stream, with a generic image type
				// for any receiving app.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[pos]));
				
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(Intent.createChooser(shareIntent, "Share using"));
				
			}
		});
		
	}

	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private int itemBackground;

		public ImageAdapter(Context c) {
			context = c;
			TypedArray a = obtainStyledAttributes(R.styleable.MyGallery);
			// 0 when the theme does not set the attribute, which gives no background.
			itemBackground = a.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 0);
			a.recycle();
		}

		// returns the number of images
		public int getCount() {
			// files stays empty when the folder does not exist.
			return files.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// returns a new ImageView to be displayed
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view per call, so each thumbnail is decoded again whenever the gallery asks
			// for it.
			ImageView imageView = new ImageView(context);
			
			try {
				imageView.setPadding(5, 5, 5, 5);
				
				imageView.setImageURI(Uri.fromFile(files[position]));
				
				// Sized from MainActivity's static screen width, e.g. 1080 px gives 360 x 270
				// thumbnails.
				imageView.setLayoutParams(new Gallery.LayoutParams(MainActivity.screenWidth / 3,
								MainActivity.screenWidth / 4));
				imageView.setBackgroundResource(itemBackground);
			
			} catch (Exception e) {
			}
			
			return imageView;
		}
	}

	@Override
	protected void onResume() {
		// Adds a new banner on each resume; failures are caught inside displayAd.
		displayAd();
		super.onResume();
	}
	
	private void displayAd() {
		try {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(Banner_Ad_id);
			FrameLayout bannerLayout = findViewById(R.id.banner);
			bannerLayout.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());

		} catch (Exception e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
