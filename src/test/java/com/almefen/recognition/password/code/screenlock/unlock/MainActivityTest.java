/*
 * Robolectric tests of the settings screen. On open it shows saved or default values. The lock
 * switch starts or stops LockScreenService and saves the status, the voice button stores the first
 * speech result, the colour pickers save and show their colour, the wave row flips its setting and
 * back finishes. addRecognizer and results are static and package-visible so
 * LockScreenActivityTest reuses them for its speech tests. Each getNext call on a shadow takes the
 * next recorded intent, so a second click's assertion sees only that click.
 */
package com.almefen.recognition.password.code.screenlock.unlock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.recognition.password.code.screenlock.unlock.constant.Constant;
import com.almefen.recognition.password.code.screenlock.unlock.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(Constant.SETTING_PREFERENCE, 0);

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int color(Activity activity, int id) {
		// The colour buttons show their colour as a ColorDrawable background; any other background
		// makes this cast throw.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	private static int waveImage(Activity activity) {
		// Returns the drawable resource id the wave image was built from: check_ch when checked,
		// check_un when not.
		return shadowOf(((ImageView) activity.findViewById(R.id.waveCheckBox)).getDrawable()).getCreatedFromResId();
	}

	static void addRecognizer() {
		// Registers an empty ResolveInfo for the speech intent, so a package manager query for a
		// recognizer finds one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), new ResolveInfo());
	}

	static Intent results(String... words) {
		// Results are listed in the order given, best guess first, as a recognizer returns them.
		return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
	}

	@Test
	public void opensWithTheDefaultsWhenNothingIsSaved() {
		MainActivity activity = open();
		assertEquals(app.getString(R.string.lock_off), text(activity, R.id.lock_status_indicator));
		assertEquals(app.getString(R.string.default_password), text(activity, R.id.default_voice_password));
		// These are the same defaults LockScreenActivity shows: opaque green for time, red for
		// date.
		assertEquals(0xFF00FF00, color(activity, R.id.timeColorBtn));
		assertEquals(Color.RED, color(activity, R.id.dateColorBtn));
		assertEquals(R.drawable.check_ch, waveImage(activity));
	}

	@Test
	public void opensWithTheSavedSettings() {
		prefs.edit().putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true)
				.putString(Constant.SETTING_DEFAULT_VOICE, "open sesame")
				.putInt(Constant.SETTING_TIME_COLOR_KEY, Color.BLUE)
				.putInt(Constant.SETTING_DATE_COLOR_KEY, Color.YELLOW)
				.putBoolean(Constant.SETTING_WAVE_CHECK, false).commit();
		MainActivity activity = open();
		assertEquals(app.getString(R.string.lock_on), text(activity, R.id.lock_status_indicator));
		assertEquals("open sesame", text(activity, R.id.default_voice_password));
		assertEquals(Color.BLUE, color(activity, R.id.timeColorBtn));
		assertEquals(Color.YELLOW, color(activity, R.id.dateColorBtn));
		assertEquals(R.drawable.check_un, waveImage(activity));
	}

	@Test
	public void lockSwitchStartsAndStopsTheService() {
		MainActivity activity = open();
		// The first click turns the lock on from the default off; the second turns it off again.
		activity.findViewById(R.id.turnOnOffBtn).performClick();
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false));
		assertEquals(app.getString(R.string.lock_on), text(activity, R.id.lock_status_indicator));

		activity.findViewById(R.id.turnOnOffBtn).performClick();
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true));
		assertEquals(app.getString(R.string.lock_off), text(activity, R.id.lock_status_indicator));
	}

	@Test
	public void voicePasswordIsTheFirstResultOfSpeechRecognition() {
		addRecognizer();
		MainActivity activity = open();
		activity.findViewById(R.id.setVoiceBtn).performClick();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1337, request.requestCode);
		// The request asks for free-form speech.
		assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));

		// Only the first result is used: it is saved as spoken and shown in upper case.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, results("open sesame", "open says me"));
		assertEquals("OPEN SESAME", text(activity, R.id.default_voice_password));
		assertEquals("open sesame", prefs.getString(Constant.SETTING_DEFAULT_VOICE, null));
	}

	@Test
	public void voicePasswordNeedsARecognizerAndTheNetwork() {
		MainActivity activity = open();
		activity.findViewById(R.id.setVoiceBtn).performClick();
		assertEquals("Your device does not support voice recognition.", ShadowToast.getTextOfLatestToast());

		addRecognizer();
		// With a recognizer present but no active network, the click gives the network toast and
		// starts no activity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.setVoiceBtn).performClick();
		assertEquals("Internet connection error .", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private HSVColorPickerDialog pickColor(MainActivity activity, int layoutId, String title) {
		activity.findViewById(layoutId).performClick();
		// The picker is the latest dialog shown, and its title tells which setting it edits.
		HSVColorPickerDialog dialog = (HSVColorPickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		return dialog;
	}

	private static void pressOk(HSVColorPickerDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog finish dismissing after the button click.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void timeColourIsTheColourOfTheBars() {
		MainActivity activity = open();
		HSVColorPickerDialog dialog = pickColor(activity, R.id.timeLayout, "Select Time color");
		// Each setProgress call rebuilds the colour from all three bars; hue 0, saturation 1 and
		// value 1 give opaque red, which equals Color.RED.
		dialog.hueBar.setProgress(0);
		dialog.saturationBar.setProgress(100);
		dialog.valueBar.setProgress(100);
		pressOk(dialog);
		assertEquals(Color.RED, prefs.getInt(Constant.SETTING_TIME_COLOR_KEY, 0));
		assertEquals(Color.RED, color(activity, R.id.timeColorBtn));
	}

	@Test
	public void dateColourUntouchedIsTheStartingColourAndLeavesTheTimeColour() {
		MainActivity activity = open();
		// No bar moves, so OK hands back the starting colour unchanged.
		pressOk(pickColor(activity, R.id.dateLayout, "Select Date color"));
		// That starting colour is this value, not the red the date button showed before.
		assertEquals(-12285748, prefs.getInt(Constant.SETTING_DATE_COLOR_KEY, 0));
		assertEquals(-12285748, color(activity, R.id.dateColorBtn));
		// Saving the date colour writes only its own key, and the time button keeps its default.
		assertFalse(prefs.contains(Constant.SETTING_TIME_COLOR_KEY));
		assertEquals(0xFF00FF00, color(activity, R.id.timeColorBtn));
	}

	@Test
	public void waveLayoutFlipsTheSettingBothWays() {
		MainActivity activity = open();
		// The first click flips the default true to false, the second flips it back, and the image
		// follows each time.
		activity.findViewById(R.id.waveLayout).performClick();
		assertFalse(prefs.getBoolean(Constant.SETTING_WAVE_CHECK, true));
		assertEquals(R.drawable.check_un, waveImage(activity));

		activity.findViewById(R.id.waveLayout).performClick();
		assertTrue(prefs.getBoolean(Constant.SETTING_WAVE_CHECK, false));
		assertEquals(R.drawable.check_ch, waveImage(activity));
	}

	@Test
	public void backClosesTheSettingsScreen() {
		MainActivity activity = open();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
