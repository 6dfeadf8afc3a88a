/*
 * Stand-in for the host's main screen: shows which tab it opened on.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SplashActivity extends Activity
{
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		TextView text = new TextView(this);
		text.setText("Main screen, tab " + getIntent().getIntExtra("tab_index", MainFragment.DEFAULT_TAB_INDEX));
		setContentView(text);
	}
}
