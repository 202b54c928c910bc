/*
 * Settings screen for the lock screen: it edits the time and date colours through
 * HSVColorPickerDialog, toggles the wave-to-unlock flag, records a voice password by speech
 * recognition, and starts or stops LockScreenService. Every change is committed at once to the
 * preferences file that LockScreenActivity reads. turnOnOffLockScreen and setVoicePassword are
 * public methods that take a View, the signature Android needs for handlers named in a layout's
 * onClick attribute. The screen also adds an AdMob banner to a layout container and forwards its
 * lifecycle events to StartApp.
 */
package com.almefen.recognition.password.code.screenlock.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.almefen.recognition.password.code.screenlock.unlock.HSVColorPickerDialog.OnColorSelectedListener;
import com.almefen.recognition.password.code.screenlock.unlock.constant.Constant;
import com.almefen.recognition.password.code.screenlock.unlock.service.LockScreenService;

import java.util.ArrayList;
import java.util.List;

/**
 * The three settings rows share onClick, which picks an action by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private TextView lock_status_indicator,default_voice_password,lock_status_text;
	private ImageView dateColorBtn,timeColorBtn,waveCheckBox;
	private RelativeLayout timeLayout,dateLayout,waveLayout;
	private SharedPreferences prefs;
	/**
	 * Created with this at construction time, before onCreate; onBackPressed, onResume and onPause
	 * forward to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// StartApp is initialised before the splash is requested, and the splash receives the
		// saved-state bundle.
		StartAppAd.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID");
		StartAppAd.showSplash(this, savedInstanceState);

		setContentView(R.layout.activity_main);

		LinearLayout lnrAd = findViewById(R.id.adlayout);
		// The banner is built in code and placed into the adlayout container before its first
		// request is loaded.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

		lnrAd.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// This is the same file LockScreenActivity reads its settings from.
		prefs = getSharedPreferences(Constant.SETTING_PREFERENCE, MODE_PRIVATE);
		lock_status_text = findViewById(R.id.lock_status_text);
		lock_status_indicator = findViewById(R.id.lock_status_indicator);
		default_voice_password=findViewById(R.id.default_voice_password);

		timeLayout=findViewById(R.id.timeLayout);
		dateLayout=findViewById(R.id.dateLayout);
		waveLayout=findViewById(R.id.waveLayout);

		timeColorBtn=findViewById(R.id.timeColorBtn);
		dateColorBtn=findViewById(R.id.dateColorBtn);
		waveCheckBox=findViewById(R.id.waveCheckBox);

		timeLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		waveLayout.setOnClickListener(this);

		// Runs after every view above has been looked up.
		initialValue();
	}
	
	private void initialValue(){
		// Uses the same green and red defaults as the lock screen, so the buttons show the colours
		// it will use when nothing has been saved.
		timeColorBtn.setBackgroundColor(prefs.getInt(Constant.SETTING_TIME_COLOR_KEY, Color.GREEN));
		dateColorBtn.setBackgroundColor(prefs.getInt(Constant.SETTING_DATE_COLOR_KEY, Color.RED));
		// Shows the stored text as saved, whereas a new recording is displayed in upper case by
		// onActivityResult.
		default_voice_password.setText(prefs.getString(Constant.SETTING_DEFAULT_VOICE, getResources().getString(R.string.default_password)));
		// The indicator follows the saved flag, which defaults to false, and not a query of the
		// service itself.
		if (prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false)) {
			lock_status_text.setText(getResources().getString(R.string.lock_status_off));
			lock_status_indicator.setText(getResources().getString(R.string.lock_on));
		} else {
			lock_status_text.setText(getResources().getString(R.string.lock_status_off));
			lock_status_indicator.setText(getResources().getString(R.string.lock_off));
		}
		
		// The wave flag defaults to true here too, matching the default the lock screen uses.
		if (prefs.getBoolean(Constant.SETTING_WAVE_CHECK, true)) {
			waveCheckBox.setImageResource(R.drawable.check_ch);
		} else {
			waveCheckBox.setImageResource(R.drawable.check_un);
		}
	}

	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.timeLayout:
			// The picker always opens at the fixed colour -12285748, not at the saved time colour;
			// the callback updates the button and stores the chosen value.
			HSVColorPickerDialog colorPicker = new HSVColorPickerDialog( this,-12285748,new OnColorSelectedListener() {
				public void colorSelected(Integer color) {
					timeColorBtn.setBackgroundColor(color);
					Editor editor = prefs.edit();
					editor.putInt(Constant.SETTING_TIME_COLOR_KEY, color);
					// commit writes to storage synchronously on the calling thread.
					editor.commit();
				}
			});
			colorPicker.setTitle("Select Time color");
			colorPicker.show();
			break;
		case R.id.dateLayout:
			HSVColorPickerDialog colorPicker2 = new HSVColorPickerDialog(MainActivity.this,-12285748,new OnColorSelectedListener() {
				public void colorSelected(Integer color) {
					dateColorBtn.setBackgroundColor(color);
		
					Editor editor = prefs.edit();
					editor.putInt(Constant.SETTING_DATE_COLOR_KEY, color);
					editor.commit();
				}
			});
			colorPicker2.setTitle("Select Date color");
			colorPicker2.show();
			break; 
		case R.id.waveLayout:
			// Flips the stored flag and its icon together. For example, the first tap on a fresh
			// install reads the default true, stores false and shows check_un.
			if (prefs.getBoolean(Constant.SETTING_WAVE_CHECK, true)) {
				Editor editor = prefs.edit();
				editor.putBoolean(Constant.SETTING_WAVE_CHECK, false);
				editor.commit();
				waveCheckBox.setImageResource(R.drawable.check_un); 
			} else {
				Editor editor = prefs.edit();
				editor.putBoolean(Constant.SETTING_WAVE_CHECK, true);
				editor.commit();
				waveCheckBox.setImageResource(R.drawable.check_ch);
			}
			break;
		}
	}

	/**
	 * The branch is chosen by the saved flag. For example, if the flag is false, this starts the
	 * service and saves true; the next call stops it and saves false.
	 */
	public void turnOnOffLockScreen(View view) {
		if (!prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false)) {
			Intent myService = new Intent(MainActivity.this, LockScreenService.class);
			startService(myService);
			lock_status_text.setText(getResources().getString(R.string.lock_status_off));
			lock_status_indicator.setText(getResources().getString(R.string.lock_on));
			// ON ,Save to preferences
			Editor editor = prefs.edit();
			editor.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true);
			editor.commit();
		} else {
			Intent myService = new Intent(MainActivity.this, LockScreenService.class);
			stopService(myService);
			lock_status_text.setText(getResources().getString(R.string.lock_status_off));
			lock_status_indicator.setText(getResources().getString(R.string.lock_off));

			// OFF ,Save to preferences
			Editor editor = prefs.edit();
			editor.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false);
			editor.commit();
		}
	}

	/**
	 * Applies the same connectivity and recognizer checks as the lock screen, then launches
	 * recognition with request code 1337, which onActivityResult handles by saving the result.
	 */
	public void setVoicePassword(View view) {
		if (hasInternetConnection() == true) {
			if (isVoiceRecognitionSupported()) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				startActivityForResult(intent, 1337);
			} else {
				// Otherwise, this functionality is not available.
				Toast.makeText(MainActivity.this, "Your device does not support voice recognition.", Toast.LENGTH_LONG).show();
			}
		} else {
			// Not connected to the internet.
			Toast.makeText(MainActivity.this, "Internet connection error .",Toast.LENGTH_LONG).show();
		}
	}

	/** Network connection */
	private boolean hasInternetConnection () {
		// Reports true for any non-null active NetworkInfo.
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni==null) {
			return false;
		}
		return true;
	}


	/** Speech Recognizer */
	private boolean isVoiceRecognitionSupported() {
		PackageManager pm = getPackageManager();
		// A non-empty list means at least one activity can handle speech recognition.
		List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		ArrayList<String> matches = new ArrayList<String>();
		// A cancelled recognition fails the RESULT_OK test and leaves the saved password
		// unchanged.
		if (requestCode == 1337 && resultCode == RESULT_OK) {
			matches = data.getStringArrayListExtra(
					RecognizerIntent.EXTRA_RESULTS);
			// Only the first candidate is kept, and an empty list changes nothing. For example, a
			// heard "Open door" is stored as "Open door" but shown as "OPEN DOOR", and the lock
			// screen must then hear "Open door" exactly.
			if (matches.size() > 0) {
				String result = matches.get(0);
				default_voice_password.setText(result.toUpperCase());
				Editor editor = prefs.edit();
				editor.putString(Constant.SETTING_DEFAULT_VOICE, result);
				editor.commit();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// StartApp is notified before the default back handling finishes the activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		// Resume and pause are passed to StartApp before the superclass handles them.
		startAppAd.onResume(); // Call the Start.io Java object
		super.onResume();

	}

	@Override
	public void onPause() {
		startAppAd.onPause(); // Call the Start.io Java object
		super.onPause();
	}
	
}
