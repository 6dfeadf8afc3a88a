/*
 * Stand-in for the host's settings: the user's switches in the default shared preferences.
 */
package com.tencent.mobileqq.msf.sdk;

import android.content.Context;
import android.preference.PreferenceManager;

public class SettingCloneUtil
{
	public static boolean readValue(Context context, String uin, String settingName, String key, boolean defaultValue)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}
}
