/*
 * Robolectric tests open LockScreenActivity through its full start-up and then feed it saved
 * settings, a shifted clock, broadcasts, speech results, touches, keys and a call, checking its
 * views and whether it finishes. Settings go to the preferences file the app reads, written with
 * commit before the activity opens unless a test changes them while it runs. clockReads changes
 * the JVM-wide default zone, so resetZone runs after every test to undo it. speak and touch reach
 * the unlock paths as a user would, by a click or a raw touch event.
 */
package com.almefen.recognition.password.code.screenlock.unlock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.almefen.recognition.password.code.screenlock.unlock.constant.Constant;
import com.almefen.recognition.password.code.screenlock.unlock.service.LockScreenService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(Constant.SETTING_PREFERENCE, 0);

	private LockScreenActivity open() {
		return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
	}

	private static TextView view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Runs the broadcast deliveries queued on the main looper, so the receivers have run
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the default zone so that the clock now reads hour:minute and two seconds. */
	private static void clockReads(int hour, int minute) {
		// Epoch milliseconds modulo one day give the current UTC time of day, and the zone offset
		// is the target time plus two seconds minus that, so local time reads the target. At
		// 13:00:00 UTC, 9:05 gives 32,700,000 + 2,000 − 46,800,000 = −14,098,000 ms, and local
		// time is 09:05:02. The two seconds keep the minute from rolling over before the assertion
		// reads it.
		long dayMillis = Calendar.getInstance().getTimeInMillis() % 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 60 + minute) * 60000L + 2000 - dayMillis), "test"));
	}

	@After
	public void resetZone() {
		// Passing null restores the zone the JVM started with.
		TimeZone.setDefault(null);
	}

	@Test
	public void opensFullScreenWithTimeDateAndBatteryInTheSavedColours() {
		prefs.edit()
				.putInt(Constant.SETTING_TIME_COLOR_KEY, Color.BLUE)
				.putInt(Constant.SETTING_DATE_COLOR_KEY, Color.YELLOW).commit();
		clockReads(9, 5);
		LockScreenActivity activity = open();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("09:05", view(activity, R.id.timeTxt).getText().toString());
		// The expected date is formatted in the same shifted zone, so it matches even when the
		// shift moves the local date to another day.
		assertEquals(new SimpleDateFormat("EEEE, d MMMM", Locale.ENGLISH).format(Calendar.getInstance().getTime()),
				view(activity, R.id.dateTxt).getText().toString());
		assertEquals(Color.BLUE, view(activity, R.id.timeTxt).getCurrentTextColor());
		assertEquals(Color.YELLOW, view(activity, R.id.dateTxt).getCurrentTextColor());
		// The video plays from a raw resource URI whose last path segment is the resource id.
		assertTrue(shadowOf((VideoView) activity.findViewById(R.id.video_surface)).getVideoURIString().endsWith("/" + R.raw.wallpa_lock));
		// Opening the lock screen also starts LockScreenService.
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Moving the clock a minute and sending TIME_TICK shows the receiver refreshes the time
		// view, not only the setup on open.
		clockReads(9, 6);
		broadcast(new Intent(Intent.ACTION_TIME_TICK));
		assertEquals("09:06", view(activity, R.id.timeTxt).getText().toString());

		// Only the level extra is sent: 100 shows as "100%" with drawable bet11, and 5 selects
		// bet1.
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100));
		assertEquals("100%", view(activity, R.id.bateryTxt).getText().toString());
		assertEquals(R.drawable.bet11, shadowOf(activity.findViewById(R.id.batteryImg).getBackground()).getCreatedFromResId());
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5));
		assertEquals(R.drawable.bet1, shadowOf(activity.findViewById(R.id.batteryImg).getBackground()).getCreatedFromResId());
	}

	@Test
	public void showsTheDefaultColoursWhenNoneIsSaved() {
		LockScreenActivity activity = open();
		assertEquals(0xFF00FF00, view(activity, R.id.timeTxt).getCurrentTextColor());
		assertEquals(Color.RED, view(activity, R.id.dateTxt).getCurrentTextColor());
	}

	private static IntentForResult speak(LockScreenActivity activity) {
		activity.findViewById(R.id.img_unlock).performClick();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The activity must use this request code for speech recognition; MainActivityTest checks
		// the same one.
		assertEquals(1337, request.requestCode);
		return request;
	}

	@Test
	public void voiceUnlocksWhenAnyResultIsTheSavedPassword() {
		prefs.edit().putString(Constant.SETTING_DEFAULT_VOICE, "open sesame").commit();
		// Without this the package manager finds no speech recognizer.
		MainActivityTest.addRecognizer();
		LockScreenActivity activity = open();
		// Neither "unlock" nor "open" equals the saved password, so the toast names the first
		// result and the screen stays open.
		shadowOf(activity).receiveResult(speak(activity).intent, Activity.RESULT_OK, MainActivityTest.results("unlock", "open"));
		assertEquals("Wrong Voice Password unlock", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Whole-string equality with any entry unlocks, here the second entry, while "open" above
		// did not count.
		shadowOf(activity).receiveResult(speak(activity).intent, Activity.RESULT_OK, MainActivityTest.results("open says me", "open sesame"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void voiceUnlocksWithTheDefaultPasswordWhenNoneIsSaved() {
		MainActivityTest.addRecognizer();
		LockScreenActivity activity = open();
		// With no password saved, the default_password string unlocks.
		shadowOf(activity).receiveResult(speak(activity).intent, Activity.RESULT_OK, MainActivityTest.results(app.getString(R.string.default_password)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void voiceUnlockNeedsARecognizer() {
		LockScreenActivity activity = open();
		// No recognizer is registered here, so the click only shows a toast.
		activity.findViewById(R.id.img_unlock).performClick();
		assertEquals("Your device does not support voice recognition.", ShadowToast.getTextOfLatestToast());
	}

	private static void touch(Activity activity) {
		// A single ACTION_DOWN at (10, 10) on the video surface.
		activity.findViewById(R.id.video_surface).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void touchUnlocksOnlyWhenWaveIsOn() {
		prefs.edit().putBoolean(Constant.SETTING_WAVE_CHECK, false).commit();
		LockScreenActivity activity = open();
		touch(activity);
		assertFalse(activity.isFinishing());

		// The setting changes after the activity opened, so it is read on each touch, not only at
		// start.
		prefs.edit().putBoolean(Constant.SETTING_WAVE_CHECK, true).commit();
		touch(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyLeavesItOpen() {
		LockScreenActivity activity = open();
		// Both halves of a back press are sent, and the activity must not finish.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aCallTakenClosesItAndNoLockScreenClosedBefore() {
		// This activity is taken through destroy before the call; that it does not finish shows a
		// destroyed lock screen no longer reacts to call state.
		LockScreenActivity closed = Robolectric.buildActivity(LockScreenActivity.class).setup().pause().stop().destroy().get();
		LockScreenActivity activity = open();
		// Off-hook marks a call in progress; idling delivers the state change.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertFalse(closed.isFinishing());
	}
}
