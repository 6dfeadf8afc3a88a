/*
 * Stand-in for the host's in-app browser: shows the address it was asked to open and fetches
 * nothing.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class QQBrowserActivity extends Activity
{
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("url"));
		setContentView(text);
	}
}
