/*
 * Writes the current time as zero-padded 24-hour "HH:mm" and the date as "Weekday, day Month" into
 * the two views. Nothing updates on its own: the display changes only when a caller runs
 * setTimeAndDate.
 */
package com.almefen.recognition.password.code.screenlock.unlock.service;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimeAndDateSetter {
	private TextView tvTime, tvDate;
	/**
	 * Index 0 is Sunday because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, and one is
	 * subtracted before indexing.
	 */
	private String[] days = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
	private String[] months = {"January","February","March","April","May","June","July","August","September","October","November","December"};
	public TimeAndDateSetter(TextView timeView, TextView dateView) {
		this.tvTime = timeView;
		this.tvDate = dateView;
	}
	public void setTimeAndDate(){
		if(tvTime != null && tvDate != null){
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			String day = days[calendar.get(Calendar.DAY_OF_WEEK)-1];
			int monthDay =calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, so January maps to index 0.
			String month = months[calendar.get(Calendar.MONTH)];
			// set time
			String time,date;
			time = date = "";
			if(hour < 10)
				time+= 0;
			time += hour+":";
			if(minute < 10)
				time += 0 ;
			time += minute;
			// set date
			date = day + ", "+monthDay+" "+ month;
			tvTime.setText(time);
			tvDate.setText(date);
		}
	}
}
