/*
 * Holds the preference file names and keys shared by the lock-screen classes. The receivers read
 * the lock-screen service flag from the settings preference file under these names.
 */
package com.almefen.recognition.password.code.screenlock.unlock.constant;

public class Constant {

	public static String SHAREFERENCE = "sharePreference";
	public static String SETTING_PREFERENCE = "settingPreference";

	public static String SERVICE = "service";
	public static String SETTING_TIME_COLOR_KEY = "settingTimeColor";
	public static String SETTING_DATE_COLOR_KEY = "settingDateColor";
	public static String SETTING_WAVE_CHECK = "settingWaveCheck";
	public static String SETTING_DEFAULT_VOICE = "settingVoice";

	public static String SETTING_LOCKSCREEN_SERVICE_STATUS = "LOCKSCREEN_SERVICE_STATUS";
}
