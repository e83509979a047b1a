/*
 * Reads the frame drawable id from Utils.frameId both when shown and on each Save, so that static
 * must be set before this activity starts.
 */
package com.telrevel.lovephotoframegreetings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the frame chosen in FramesGallery; Save writes it as a .jpg into the folder that
 * GalleryActivity lists, then opens GalleryActivity.
 */
public class PhotoFrameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoframe);

		((ImageView) findViewById(R.id.frame)).setImageResource(Utils.frameId);

		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				File dir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NewYearPhotoFrameGreetings");
				dir.mkdirs();
				// The saved image is decoded from the resource, not taken from the ImageView.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Utils.frameId);
				try {
					FileOutputStream out = new FileOutputStream(new File(dir,
							System.currentTimeMillis() + ".jpg"));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					// GalleryActivity opens only after the stream is closed, so the new file is
					// complete when listed; on IOException the user stays here.
					startActivity(new Intent(PhotoFrameActivity.this, GalleryActivity.class));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
