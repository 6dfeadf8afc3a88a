/*
 * Stand-in for the host's system bar tint: colours the activity's status and navigation bars.
 */
package com.tencent.widget.immersive;

import android.app.Activity;

public class SystemBarCompact
{
	private final Activity activity;
	private int color;

	public SystemBarCompact(Activity activity, boolean tint, int color)
	{
		this.activity = activity;
		this.color = color;
	}

	public void init()
	{
		a(this.color);
	}

	/** Status bar colour. */
	public void a(int color)
	{
		this.color = color;
		this.activity.getWindow().setStatusBarColor(color);
	}

	/** Navigation bar colour. */
	public void b(int color)
	{
		this.activity.getWindow().setNavigationBarColor(color);
	}
}
