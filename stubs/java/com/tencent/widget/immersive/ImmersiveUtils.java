/*
 * Stand-in for the host's immersive status bar check: 1 where the window can draw under a
 * translucent status bar (Android 4.4 and later).
 */
package com.tencent.widget.immersive;

import android.os.Build;

public class ImmersiveUtils
{
	public static int isSupporImmersive()
	{
		return Build.VERSION.SDK_INT >= 19 ? 1 : 0;
	}
}
