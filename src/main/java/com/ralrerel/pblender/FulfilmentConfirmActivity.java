/*
 * Confirmation screen shown when leaving FulfilmentActivity by back. fulfilmentLink and the back
 * key both return to FulfilmentActivity, and homeLink opens MainActivity, each through
 * adController with true as the second argument. headerText is looked up but gets no listener. The
 * layout is set before setupHelpers and bindViews so their lookups succeed, and onDestroy releases
 * and nulls both helpers.
 */
package com.ralrerel.pblender;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hakik.photo.free.blender.pro.R;

import unnamed.AdListener2;
import unnamed.AdController;
import unnamed.AdPlacement;
import unnamed.BannerAdManager;
import unnamed.StringHelper;

public class FulfilmentConfirmActivity extends Activity implements
		OnClickListener {
	private final String lookupKeyA = StringHelper.decode("");
	private BannerAdManager bannerAdManager = null;
	private TextView headerText;
	private TextView fulfilmentLink;
	private TextView homeLink;
	private final String lookupKeyB = StringHelper.decode("");
	private AdController adController = null;

	private void bindViews() {
		headerText = (TextView) findViewById(R.id.a_);
		fulfilmentLink = (TextView) findViewById(R.id.aa);
		homeLink = (TextView) findViewById(R.id.a9);
		fulfilmentLink.setOnClickListener(this);
		homeLink.setOnClickListener(this);
	}

	protected void setupHelpers() {
		AdListener2[] listeners = new AdListener2[] {};
		String interstitialKey = StringHelper.decode("");
		adController = new AdController(this, interstitialKey, listeners);

		ViewGroup container = (ViewGroup) this.findViewById(R.id.a8);
		AdPlacement.AdActionSource actionSource = AdPlacement.AdActionSource.FULFILMENT;
		AdListener2[] listenersBanner = new AdListener2[] {};
		String bannerId = StringHelper.decode("");
		bannerAdManager = new BannerAdManager(container, bannerId, actionSource,
				listenersBanner);
	}

	@Override
	public void onClick(View v) {
		// Only the two linked ids get this listener, so clicks on any other view never reach this
		// switch.
		switch (v.getId()) {
		case R.id.a9:
			adController.launchActivityNoExtras(MainActivity.class, true);
			break;
		case R.id.aa:
			adController.launchActivityNoExtras(FulfilmentActivity.class, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a9);
		setupHelpers();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks keep destroy from being called on a helper that was never created or was
		// already released.
		if (bannerAdManager != null) {
			bannerAdManager.destroy();
			bannerAdManager = null;
		}
		if (adController != null) {
			adController.destroy();
			adController = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leads back to the fulfilment screen rather than closing the app. Returning
			// false bypasses super.onKeyDown for this key.
			adController.launchActivityNoExtras(FulfilmentActivity.class, true);
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
