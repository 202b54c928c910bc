/*
 * Shows a full-screen lock screen over a looping bundled video, with the time, date and battery
 * level kept current by broadcast receivers that initialValue registers and onDestroy unregisters.
 * The screen closes in one of two ways: a touch on the video while the wave setting is on, or a
 * speech recognition result that exactly matches the saved voice password. Both paths go through
 * closeLockScreen. Settings are read from the preferences file that MainActivity writes. An
 * off-hook call state also finishes the activity, and every resume starts LockScreenService.
 */
package com.almefen.recognition.password.code.screenlock.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.almefen.recognition.password.code.screenlock.unlock.constant.Constant;
import com.almefen.recognition.password.code.screenlock.unlock.service.LockScreenService;
import com.almefen.recognition.password.code.screenlock.unlock.service.PowerChangeReceiver;
import com.almefen.recognition.password.code.screenlock.unlock.service.TimeAndDateSetter;
import com.almefen.recognition.password.code.screenlock.unlock.service.TimeChangeReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses warnings from the deprecated NetworkInfo and PhoneStateListener APIs used below.
 */
@SuppressWarnings("deprecation")
public class LockScreenActivity extends Activity {

	private SharedPreferences prefs;
	private VideoView video_surface;
	private TextView timeTxt,dateTxt,bateryTxt;
	private ImageView batteryImg;
	/**
	 * These flags guard the unregisterReceiver calls in onDestroy, because unregistering a
	 * receiver that was never registered throws IllegalArgumentException.
	 */
	private boolean isTimeReceiverRegistered,isPowerReceiverRegistered;
	private TimeChangeReceiver timeChangeReceiver;
	private PowerChangeReceiver powerChangeReceiver;
	private ImageView img_unlock;
	/**
	 * Kept as a field so onDestroy can pass this same instance with LISTEN_NONE to stop call-state
	 * callbacks.
	 */
	private StateListener phoneStateListener;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock_screen);
		// This is the same preferences file MainActivity edits, so the colours, wave flag and
		// password chosen there take effect here.
		prefs = getSharedPreferences(Constant.SETTING_PREFERENCE, MODE_PRIVATE);

		timeTxt=findViewById(R.id.timeTxt);
		dateTxt=findViewById(R.id.dateTxt);
		bateryTxt=findViewById(R.id.bateryTxt);
		batteryImg=findViewById(R.id.batteryImg);
		img_unlock=findViewById(R.id.img_unlock);
		img_unlock.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// Connectivity is checked first, then whether any speech recognizer exists; the
				// recognizer is launched only when both checks pass.
				if (hasInternetConnection ()) {
					if (isVoiceRecognitionSupported()) {
						Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
								RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
						// The recognizer's answer comes back in onActivityResult, which looks for
						// this same code, 1337.
						startActivityForResult(intent, 1337);
					}  else {
						// Otherwise, this functionality is not available.
						Toast.makeText(getApplicationContext(),
								"Your device does not support voice recognition.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),"Internet connection error .", Toast.LENGTH_LONG).show();
				}
			}
		});

		video_surface = findViewById(R.id.video_surface);

		// Must run after the text and image views above are looked up, because it styles them and
		// hands them to the receivers.
		initialValue();
		video_surface.setMediaController(null);

		final Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.wallpa_lock);
		video_surface.setVideoURI(uri);

		video_surface.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping is set once the player is prepared, so the background video restarts
				// instead of stopping at its end.
				mp.setLooping(true);
			}
		});

		video_surface.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The wave flag defaults to true when it has never been saved, so on a fresh
				// install any touch closes the screen; returning false leaves the touch event
				// unconsumed.
				if (prefs.getBoolean(Constant.SETTING_WAVE_CHECK, true)) {
					closeLockScreen();
				}
				return false;
			}
		});
	}

	/**
	 * Shared by the touch path and a matching voice result; playback is stopped before the
	 * activity finishes.
	 */
	public void closeLockScreen() {
		video_surface.stopPlayback();
		finish();
	}

	private void initialValue(){

		Typeface timeTypeface = Typeface.createFromAsset(getAssets(), "fonts/abc.ttf");
		Typeface dateTypeface = Typeface.createFromAsset(getAssets(), "fonts/abc.ttf");
		timeTxt.setTypeface(timeTypeface);
		timeTxt.setTextSize(85);
		dateTxt.setTypeface(dateTypeface);
		dateTxt.setTextSize(30);

		// These default colours are the same ones MainActivity shows on its colour buttons, so
		// both screens agree when nothing has been saved.
		timeTxt.setTextColor(prefs.getInt(Constant.SETTING_TIME_COLOR_KEY, Color.GREEN));
		dateTxt.setTextColor(prefs.getInt(Constant.SETTING_DATE_COLOR_KEY, Color.RED));

		IntentFilter ifilter=new IntentFilter();
		// ACTION_TIME_TICK is sent once a minute and only to receivers registered in code, which
		// is why it is registered here.
		ifilter.addAction(Intent.ACTION_TIME_TICK);
		timeChangeReceiver=new TimeChangeReceiver(timeTxt,dateTxt);
		registerReceiver(timeChangeReceiver, ifilter);
		isTimeReceiverRegistered=true;

		TimeAndDateSetter timeAndDateSetter=new TimeAndDateSetter(timeTxt,dateTxt);
		// A one-off call that covers the gap until the first tick, which only arrives when the
		// next minute begins.
		timeAndDateSetter.setTimeAndDate();

		IntentFilter ifilter2=new IntentFilter();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state at once.
		ifilter2.addAction(Intent.ACTION_BATTERY_CHANGED);
		powerChangeReceiver=new PowerChangeReceiver(bateryTxt,batteryImg);
		registerReceiver(powerChangeReceiver, ifilter2);
		isPowerReceiverRegistered=true;

		// Any exception while getting the telephony service or registering the listener is
		// discarded, and the screen then opens without call-state handling.
		try {
			phoneStateListener = new StateListener();
			TelephonyManager telephonyManager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {}
	}

	@Override
	protected void onResume() {

		// Runs on every resume; if the service is already running, startService only delivers
		// another start command.
		Intent intent = new Intent(this, LockScreenService.class);
		startService(intent);
		super.onResume();
		// Playback restarts on each resume, using the URI that onCreate set.
		video_surface.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (isTimeReceiverRegistered) {
			unregisterReceiver(timeChangeReceiver);
		}
		if (isPowerReceiverRegistered) {
			unregisterReceiver(powerChangeReceiver);
		}
		((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		// Every key that reaches this method is reported as consumed, back included, so the back
		// key does not close the lock screen.
		switch (e.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return true;
	}

	/**
	 * Returns true whenever getActiveNetworkInfo returns any object at all.
	 */
	private boolean hasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		}
		return true;
	}

	private boolean isVoiceRecognitionSupported() {
		// Check to see if a recognition activity is present
		PackageManager pm = getPackageManager();
		// A non-empty list means at least one installed activity handles ACTION_RECOGNIZE_SPEECH.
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
		if (requestCode == 1337 && resultCode == RESULT_OK) {
			// Falls back to the default_password string resource when no voice password has been
			// saved.
			String default_pass = prefs.getString(Constant.SETTING_DEFAULT_VOICE, getResources().getString(R.string.default_password));
			matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			Boolean lock_continue = true;
			for (int i = 0; i < matches.size(); i++) {
				// The comparison is exact and case-sensitive. For example, a saved "open door"
				// does not match a heard "Open door". MainActivity saves the raw recognized text
				// even though it displays it in upper case.
				if (matches.get(i).equals(default_pass)) {
					lock_continue = false;
					closeLockScreen();
					break;
				}
			}
			// The top candidate is shown only when nothing matched and the recognizer returned at
			// least one candidate.
			if (lock_continue == true && matches.size() > 0) {
				String result = matches.get(0);
				Toast.makeText(LockScreenActivity.this,"Wrong Voice Password "+result, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Finishes the lock screen when a call goes off-hook; the ringing and idle states leave it
	 * open.
	 */
	class StateListener extends PhoneStateListener{
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch(state){
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;
			}
		}
	}
}
