package com.almefen.recognition.password.code.screenlock.unlock.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Brings the lock screen: while it runs, ScreenStateReceiver hears the screen go off. Screen
 * broadcasts reach only receivers registered at run time, never one declared in a manifest.
 */
public class LockScreenService extends Service {

	private ScreenStateReceiver screenStateReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(Intent.ACTION_SCREEN_OFF);
		ifilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStateReceiver = new ScreenStateReceiver();
		registerReceiver(screenStateReceiver, ifilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenStateReceiver);
		super.onDestroy();
	}
}
