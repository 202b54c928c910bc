package com.almefen.recognition.password.code.screenlock.unlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Sets the given time and date views anew on each TIME_TICK broadcast (once a minute).
 */
public class TimeChangeReceiver extends BroadcastReceiver {

	private TimeAndDateSetter timeAndDateSetter;

	public TimeChangeReceiver(TextView timeView, TextView dateView) {
		this.timeAndDateSetter = new TimeAndDateSetter(timeView, dateView);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.intent.action.TIME_TICK")){
			timeAndDateSetter.setTimeAndDate();
		}
	}

}
