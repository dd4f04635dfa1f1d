/*
 * Shows a full-screen crop screen for the image file whose path arrives as an Intent extra. The
 * file is decoded into currentBitmap, which is refitted only when it is smaller than the screen on
 * both sides and then loaded into the crop view. Each flip button replaces currentBitmap with a
 * mirrored copy and reloads it, so the crop always applies to the latest orientation. Confirm puts
 * the crop into the static croppedImage, sets RESULT_OK with an empty Intent, calls adController
 * and finishes. Any failure during setup, or a null crop, shows a toast and finishes.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.hakik.photo.free.blender.pro.R;

import unnamed.AdListener2;
import unnamed.AdController;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.BitmapFitter;
import unnamed.StringHelper;

public class CropActivity1 extends Activity {
	CropImageView cropView;
	Bitmap currentBitmap;
	/**
	 * Carries the crop back to the caller, because returnIntent holds no extras. Being static, it
	 * outlives this activity until the next confirm resets it.
	 */
	static Bitmap croppedImage;

	Button confirmButton, flipVerticalButton, flipHorizontalButton;
	SharedPreferences prefs;
	private AdController adController;
	private BannerAdManager bannerAdManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.a5);

		AdListener2[] listeners = new AdListener2[] {};
		String interstitialKey = StringHelper.decode("");
		adController = new AdController(this, interstitialKey, listeners);

		ViewGroup container = (ViewGroup) this.findViewById(R.id.cp);
		AdPlacement.AdActionSource actionSource = AdPlacement.AdActionSource.EDITOR;
		AdListener2[] listenersBanner = new AdListener2[] {};
		String bannerId = StringHelper.decode("");
		bannerAdManager = new BannerAdManager(container, bannerId, actionSource,
				listenersBanner);

		// preferencis
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The target area is the display minus 2dp on each axis. For example, if dpToPx returns 6
		// on a 1080x1920 display, the area is 1074x1914.
		int width = metrics.widthPixels - BitmapFitter.dpToPx(
				CropActivity1.this, 2);
		int height = metrics.heightPixels - BitmapFitter.dpToPx(
				CropActivity1.this, 2);

		cropView = (CropImageView) this.findViewById(R.id.cr);
		try {
			// try decoding the file
			String filePath = getIntent().getStringExtra(StringHelper.decode(""));
			
			currentBitmap = BitmapFactory.decodeFile(filePath);
			// decodeFile gives null when the file cannot be decoded. Throwing here sends control
			// to the catch(Exception) below, which shows the toast and finishes before any button
			// is wired.
			if (currentBitmap == null) {
				throw new NullPointerException(StringHelper
						.decode(""));
			}
			// set the file for cropping and fixed aspect ratio
			cropView.setFixedAspectRatio(false);
			// Both sides must be smaller for the refit to run. With a 1074x1914 area, an 800x600
			// image is refitted, but a 1200x600 image is passed as it is.
			if (currentBitmap.getWidth() < width
					&& currentBitmap.getHeight() < height) {
				currentBitmap = BitmapFitter.fitBitmap(CropActivity1.this,
						currentBitmap, width, height);
			}
			cropView.setImageBitmap(currentBitmap);
			
flipVerticalButton=(Button)findViewById(R.id.lq);
flipHorizontalButton=(Button)findViewById(R.id.ex);
confirmButton = (Button) this.findViewById(R.id.d1);

flipVerticalButton.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		Matrix m = new Matrix();
		// Scaling y by -1 mirrors top to bottom. createBitmap builds a new bitmap of the same size
		// through the matrix. Flips accumulate, so two taps restore the original orientation.
		m.preScale(1, -1);
		currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), m, true);
		cropView.setImageBitmap(currentBitmap);	
	}
});
flipHorizontalButton.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		Matrix m = new Matrix();
		// Scaling x by -1 mirrors left to right. Like the vertical flip, it works on the current,
		// possibly already flipped, bitmap.
		m.preScale(-1, 1);
		currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), m, true);
		cropView.setImageBitmap(currentBitmap);	
	}
});
			confirmButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cleared first so that a failed crop cannot leave an earlier result in the
					// shared static field.
					croppedImage = null;
					// Error is caught as well as Exception, so an OutOfMemoryError while copying
					// the crop also falls through to the null check below.
					try {
						croppedImage = cropView.getCroppedImage();

					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
					if (croppedImage == null) {
						Toast.makeText(
								CropActivity1.this.getApplicationContext(),
								getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();
						CropActivity1.this.finish();
						return;
					}
					Intent returnIntent = new Intent();
					// When this activity is embedded in a parent, the result is set on the parent
					// so the original caller receives it.
					if (CropActivity1.this.getParent() == null)
						CropActivity1.this.setResult(RESULT_OK, returnIntent);
					else
						CropActivity1.this.getParent().setResult(RESULT_OK,
								returnIntent);

					adController.launchActivityNoExtras(null, false);
					CropActivity1.this.finish();
				}
			});
		} catch (Error e) {
			// 显示提示信息
			e.printStackTrace();
			// Error gets its own branch so that an OutOfMemoryError while decoding a large file
			// ends in the toast rather than a crash.
			Toast.makeText(CropActivity1.this.getApplicationContext(),
					getResources().getString(R.string.al),
					Toast.LENGTH_SHORT).show();
			CropActivity1.this.finish();
		} catch (Exception e) {
			// 显示提示信息
			e.printStackTrace();
			Toast.makeText(CropActivity1.this.getApplicationContext(),
					getResources().getString(R.string.al),
					Toast.LENGTH_SHORT).show();
			CropActivity1.this.finish();
		}	
	
	}

	@Override
	public void onResume() {
		super.onResume();

		prefs.getBoolean(StringHelper.decode(""), false);
	}

}
