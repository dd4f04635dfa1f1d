/*
 * Lets the user lay a frame drawable over the shared PhotoEditor.baseBitmap and preview the
 * result. Tapping a thumbnail in the horizontal list decodes that frame and draws it over the base
 * with blendBitmaps, storing the result in framedBitmap. Holding touchPreviewButton shows the
 * untouched base until release. Apply writes framedBitmap back to PhotoEditor.baseBitmap. Apply
 * and the close button both call adController.launchActivityNoExtras(null, false) and finish. A
 * missing base bitmap shows a toast and finishes.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hakik.photo.free.blender.pro.R;

import unnamed.AdListener2;
import unnamed.AdController;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.StickerAdapter;
import unnamed.StringHelper;

public class FramesActivity extends Activity {
	RecyclerView thumbnailList;
	Bitmap baseBitmap, framedBitmap;
	RelativeLayout toolbarLayout, imageLayout, animatedLayout;
	Animation slideInAnimation, slideOutAnimation;
	ImageView previewImage;
	SharedPreferences prefs;
	/**
	 * Resource ids passed to the thumbnail adapter. Its click callback hands one of these ids back
	 * as resId.
	 */
	private int frameIds[] = {R.drawable.f0, R.drawable.f1, R.drawable.f2};

	private AdController adController;
	private BannerAdManager bannerAdManager;
	SeekBar seekBar;
	TextView titleText;
	Button touchPreviewButton;
	Button applyButton;

	// 将前景Bitmap及后景Bitmap叠加，用于叶框的显示
	public Bitmap blendBitmaps(Bitmap pictureBitmap, Bitmap overlayBitmap) {
		// The output takes the picture's size. The LayerDrawable bounds stretch both layers over
		// the whole canvas, so a 500x500 frame drawn on a 1000x800 photo is scaled to 1000x800.
		// The overlay is the second layer, so it draws on top. ARGB_8888 keeps the overlay's
		// transparent areas showing the photo.
		Bitmap bmOverlay = Bitmap.createBitmap(pictureBitmap.getWidth(),
				pictureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
				new BitmapDrawable(pictureBitmap),
				new BitmapDrawable(overlayBitmap) });
		Canvas canvas = new Canvas(bmOverlay);
		layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		layerDrawable.draw(canvas);
		return bmOverlay;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.a7);
		AdListener2[] listeners = new AdListener2[] {};
		String interstitialKey = StringHelper.decode("");
		adController = new AdController(this, interstitialKey, listeners);

		ViewGroup container = (ViewGroup) this.findViewById(R.id.ei);
		AdPlacement.AdActionSource actionSource = AdPlacement.AdActionSource.EDITOR;
		AdListener2[] listenersBanner = new AdListener2[] {};
		String bannerId = StringHelper.decode("");
		bannerAdManager = new BannerAdManager(container, bannerId, actionSource,
				listenersBanner);
		// preferencis
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// 初始化各组建
		toolbarLayout = (RelativeLayout) findViewById(R.id.eq);
		imageLayout = (RelativeLayout) findViewById(R.id.iu);
		animatedLayout = (RelativeLayout) findViewById(R.id.ed);
		previewImage = (ImageView) findViewById(com.adcolony.adcolonysdk.R.id.image);
		applyButton = (Button) this.findViewById(R.id.d1);
		seekBar = (SeekBar) this.findViewById(R.id.jm);
		titleText = (TextView) findViewById(R.id.et);
		touchPreviewButton = (Button) findViewById(R.id.cj);
		thumbnailList = (RecyclerView) findViewById(R.id.b9);

		animatedLayout.setVisibility(View.INVISIBLE);

		thumbnailList.setHasFixedSize(true); // 使RecyclerView保持固定的大小
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置RecyclerView布局方式为横向布局
		thumbnailList.setLayoutManager(layoutManager);
		StickerAdapter adapter = new StickerAdapter(this, this.frameIds, false);
		thumbnailList.setAdapter(adapter);
		adapter.setOnItemClickListener(new StickerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, int resId) {
				// Blending always starts from baseBitmap, not from framedBitmap. Picking another
				// frame therefore replaces the previous one instead of stacking on it.
				Bitmap topBitmap = BitmapFactory.decodeResource(
						FramesActivity.this.getResources(), resId);
				framedBitmap = blendBitmaps(baseBitmap, topBitmap);
				previewImage.setImageBitmap(framedBitmap);
			}
		});

		// 初始化滑动动画效果
		slideInAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.n);
		slideOutAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.m);
		// The panel is hidden right after lookup and shown here together with the slide-in
		// animation, which plays once at creation.
		animatedLayout.setVisibility(View.VISIBLE);
		animatedLayout.startAnimation(slideInAnimation);

		try {
			// The caller must set PhotoEditor.baseBitmap before opening this screen. If it is
			// null, the throw reaches the catch blocks below, so none of the button listeners are
			// wired.
			baseBitmap = PhotoEditor.baseBitmap;
			if (baseBitmap == null) {
				throw new NullPointerException(StringHelper
						.decode(""));
			}

			// framedBitmap starts as the base. Applying without choosing a frame therefore leaves
			// the image unchanged, and releasing the preview button shows the base.
			framedBitmap = PhotoEditor.baseBitmap;
			if (framedBitmap == null) {
				throw new NullPointerException(StringHelper
						.decode(""));
			}
			previewImage.setImageBitmap(baseBitmap);

			applyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PhotoEditor.baseBitmap = framedBitmap;
					adController.launchActivityNoExtras(null, false);
					FramesActivity.this.finish();
				}
			});

			this.findViewById(R.id.b2).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							adController.launchActivityNoExtras(null, false);
							FramesActivity.this.finish();
						}
					});

			touchPreviewButton.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// ACTION_CANCEL restores the framed image just as ACTION_UP does, so the
					// preview does not stay on the original when the gesture is interrupted.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						previewImage.setImageBitmap(baseBitmap);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						previewImage.setImageBitmap(framedBitmap);
						break;
					default:
						break;
					}
					// Consuming every event keeps this view receiving the gesture, so the matching
					// UP or CANCEL arrives after the DOWN.
					return true;
				}
			});
		} catch (Error e) {
			// 显示提示信息
			e.printStackTrace();
			Toast.makeText(FramesActivity.this.getApplicationContext(),
					getResources().getString(R.string.al),
					Toast.LENGTH_SHORT).show();
			FramesActivity.this.finish();
		} catch (Exception e) {
			// 显示提示信息
			e.printStackTrace();
			Toast.makeText(FramesActivity.this.getApplicationContext(),
					getResources().getString(R.string.al),
					Toast.LENGTH_SHORT).show();
			FramesActivity.this.finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, the method returns false without calling super.onKeyDown, so this method does
		// not finish the activity; other keys get default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			adController.launchActivityNoExtras(null, true);
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

		prefs.getBoolean(StringHelper.decode(""), false);
	}

}
