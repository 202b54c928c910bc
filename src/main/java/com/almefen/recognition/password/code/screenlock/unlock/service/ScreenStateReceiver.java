/*
 * Opens the lock-screen activity when the screen turns off or the device finishes booting.
 * Launching at screen-off means the lock screen is already showing when the display comes back on.
 */
package com.almefen.recognition.password.code.screenlock.unlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almefen.recognition.password.code.screenlock.unlock.LockScreenActivity;

public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
			// SCREEN is turned off
			Intent i = new Intent(context, LockScreenActivity.class);
	        // This flag is needed because the activity is started from a receiver's context, which
	        // has no task of its own.
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(i);
	        
		} else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
			// SCREEN is turned on -----> do nothing
			Intent i = new Intent(context, LockScreenActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
			// After boot, the lock screen is opened the same way as at screen-off, so it shows
			// before the first unlock.
			Intent i = new Intent(context, LockScreenActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(i);
		}
	}
}
