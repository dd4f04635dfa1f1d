/*
 * Application subclass whose onCreate only delegates to BaseApplication.
 */
package com.ralrerel.pblender;

import unnamed.BaseApplication;

public class MainApplication extends BaseApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
