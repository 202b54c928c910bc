/*
 * Shows the battery level on the two views handed to the constructor. Each battery-changed
 * broadcast sets the text to the percentage and picks one of eleven images by level.
 */
package com.almefen.recognition.password.code.screenlock.unlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.recognition.password.code.screenlock.unlock.R;

public class PowerChangeReceiver extends BroadcastReceiver {
	
	private TextView tvPower;
	private ImageView imageView;
	// power image
	private int[] imageArray = {
			R.drawable.bet1, 
			R.drawable.bet2, 
			R.drawable.bet3, 
			R.drawable.bet4, 
			R.drawable.bet5, 
			R.drawable.bet6, 
			R.drawable.bet7, 
			R.drawable.bet8, 
			R.drawable.bet9,
			R.drawable.bet10,
			R.drawable.bet11};
	public PowerChangeReceiver(TextView textView, ImageView imageView) {
		this.tvPower = textView;
		this.imageView = imageView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.intent.action.BATTERY_CHANGED")){
			// If the extra is absent, the level is 0, so the text shows "0%" and the image is left
			// as it was.
			int level = intent.getIntExtra("level",0);
			String power = level+"%";
			tvPower.setText(power);
			// Maps 1-100 to an image index. Level 55 gives 55/9-1 = 5, levels 1-17 give 0, and
			// 99-100 give 10. Level 0 leaves the image unchanged.
			int itemLevel = (level/11);
			if(level > 0){
				itemLevel = level/9-1;
				// Levels 1-8 give -1 here, which would be outside the array, so they are moved up
				// to index 0.
				if(itemLevel == -1)
					itemLevel = itemLevel + 1;
				imageView.setBackgroundResource(imageArray[itemLevel]);
			}
		}
	}

}
