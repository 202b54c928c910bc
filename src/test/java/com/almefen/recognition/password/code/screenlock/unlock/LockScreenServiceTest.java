/*
 * Robolectric tests of the two ways the lock screen starts. While the service is created, a
 * screen-off broadcast opens LockScreenActivity, and a boot broadcast starts the service only when
 * the saved lock status is true. Each getNext call takes the next recorded intent off a queue, so
 * null means nothing further was started.
 */
package com.almefen.recognition.password.code.screenlock.unlock;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.almefen.recognition.password.code.screenlock.unlock.constant.Constant;
import com.almefen.recognition.password.code.screenlock.unlock.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(Constant.SETTING_PREFERENCE, 0);

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenOffOpensTheLockScreenOnlyWhileTheServiceRuns() {
		// Only create runs; registering in onCreate is enough for the receiver to hear broadcasts.
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		// Screen-on must start nothing.
		broadcast(Intent.ACTION_SCREEN_ON);
		assertNull(shadowOf(app).getNextStartedActivity());

		broadcast(Intent.ACTION_SCREEN_OFF);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
		// The activity is started from outside any activity, which Android allows only with
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Destroy unregisters the receiver, so the next screen-off starts nothing.
		service.destroy();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenTheLockIsOn() {
		// A missing status and an explicit false both count as off.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
