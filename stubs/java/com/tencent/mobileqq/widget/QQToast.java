/*
 * Stand-in for the host's toast: Android's Toast, shown below the title bar.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class QQToast
{
	private final Toast toast;

	private QQToast(Toast toast)
	{
		this.toast = toast;
	}

	public static QQToast makeText(Context context, int textId, int duration)
	{
		return new QQToast(Toast.makeText(context, textId, duration));
	}

	public void show(int yOffset)
	{
		this.toast.setGravity(Gravity.TOP, 0, yOffset);
		this.toast.show();
	}
}
