/*
 * Stand-in for the host's plug-in service base: an Android Service.
 */
package com.tencent.mobileqq.pluginsdk;

import android.app.Service;

public abstract class PluginService extends Service
{
}
