/*
 * Starts the lock-screen service when this receiver gets a broadcast, but only if the saved
 * setting says the lock screen is turned on.
 */
package com.almefen.recognition.password.code.screenlock.unlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.almefen.recognition.password.code.screenlock.unlock.constant.Constant;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = context.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE);
		// A missing key reads as false, so the service is not started until something has stored
		// true under this key.
		boolean lockScreenOn = preferences.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false);
		if(lockScreenOn){
			Intent mintent = new Intent(context, LockScreenService.class);
			context.startService(mintent);	
		}
		
	}
	
}
