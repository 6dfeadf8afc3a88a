/*
 * Base activity for the plugin's screens. On create it attaches itself to the PelvoRixAppInterface
 * runtime and may start screenshot listening from a saved setting. On resume it sets up the
 * immersive status bar, becomes the static current activity, saves its class name to the
 * screen_shot preferences and repaints the title bar in a fixed dark color. setContentView either
 * uses the standard custom-title path or, when n is set, wraps the layout in a RelativeLayout
 * below the title. Pause, stop and destroy release the screenshot and shared static state.
 */
package com.pelvorix.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.ScreenShot;
import com.tencent.mobileqq.app.ShakeListener;
import com.tencent.mobileqq.msf.sdk.SettingCloneUtil;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;
import com.tencent.widget.immersive.ImmersiveUtils;
import com.tencent.widget.immersive.SystemBarCompact;

import cooperation.plugin.PluginIphoneTitleBarActivity;

import unnamed.SensorRegisterTask;
import unnamed.ShakeDetector;
import unnamed.SurveyClickListener;

public class PelvoRixBaseActivity extends PluginIphoneTitleBarActivity
{
	private static final String	TAG	= "PelvoRixBaseActivity";
	
	public PelvoRixAppInterface appInterface;
	/**
	 * Set in onResume and startScreenShotListening; cleared by stopShakeListening, and by
	 * onDestroy only while it still points to this instance.
	 */
	private static PelvoRixBaseActivity currentActivity;
	
	private boolean paused;
	protected boolean destroyed = false;
	/**
	 * Set by setContentViewNoTitle; when true, onResume skips SystemBarCompact and applyDarkTheme
	 * changes nothing.
	 */
	private boolean noTitle = false;
	private boolean showTitle = true;
	
	private ScreenShot screenShot;
	/**
	 * Static and final, so every instance registers and unregisters the same listener object.
	 */
	private static final ShakeListener shakeListener = new ShakeDetector();
	public SystemBarCompact systemBarCompact;
	private RelativeLayout contentLayout;
	
	private final String surveyUrl = "http://survey.example/survey.html?type=survey&id=136207&hash=33b9";
	
	public static PelvoRixBaseActivity getCurrentActivity()
	{
		return currentActivity;
	}
	
	public static ScreenShot getScreenShot(PelvoRixBaseActivity p)
	{
		return p.screenShot;
	}
	
	public static ScreenShot setScreenShot(PelvoRixBaseActivity p,
			ScreenShot newScreenshot)
	{
		p.screenShot = newScreenshot;
		return p.screenShot;
	}
	
	public static ShakeListener getShakeListener()
	{
		return shakeListener;
	}
	
	public static boolean isPaused(PelvoRixBaseActivity p)
	{
		return p.paused;
	}
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Object localRuntime = getAppRuntime();
		// When the runtime is of another type, appInterface stays null.
		if ( localRuntime instanceof PelvoRixAppInterface )
		{
			this.appInterface = ((PelvoRixAppInterface)localRuntime);
			// Points the runtime at this activity; onDestroy clears it only if no other activity
			// has replaced it since.
			this.appInterface.pluginActivity = this;
		}
		this.destroyed = false;
		initScreenShotIfEnabled();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.destroyed = true;
		if (this.appInterface.pluginActivity == this)
		{
			this.appInterface.pluginActivity = null;
		}
		if (currentActivity == this)
		{
			currentActivity = null;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		releaseScreenShot();
		this.paused = true;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The status bar is made translucent before SystemBarCompact is created, and the bar is
		// built only for activities with a title.
		if ((n) && (ImmersiveUtils.isSupporImmersive() == 1))
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (!this.noTitle)
			{
				int color = getResources().getColor(2131428117);
				this.systemBarCompact = new SystemBarCompact(this, true, color);
				this.systemBarCompact.init();
			}
		}
		// Any screenshot left from before the pause is released again before this activity becomes
		// current.
		releaseScreenShot();
		currentActivity = this;
		this.paused = false;
		// MODE_MULTI_PROCESS is used above API 10 so other processes reading screen_shot see the
		// latest class name; apply, which writes asynchronously, is used above API 8, with commit
		// as the fallback.
		SharedPreferences localSharedPreferences = getSharedPreferences("screen_shot", Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? MODE_MULTI_PROCESS : MODE_PRIVATE);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putString("currentactivity", getClass().getName());
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
		{
			localEditor.apply();
		}
		else
		{
			localEditor.commit();
		}
		// Runs last so the theme is applied after systemBarCompact has been created.
		applyDarkTheme();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		releaseScreenShot();
	}
	
	public void setContentViewNoTitle(int paramInt)
	{
		a = getResources().getDisplayMetrics().density;
		// The feature is requested before the view is set, as Android requires; noTitle is set
		// afterwards and read by onResume and applyDarkTheme.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater localLayoutInflater = LayoutInflater.from(this);
		super.setContentViewOriginal(localLayoutInflater.inflate(paramInt, null, false));
		a(getIntent());
		this.noTitle = true;
	}
	
	public void setShowTitle(boolean paramBoolean)
	{
		this.showTitle = paramBoolean;
	}
	
	public void setupRightButton()
	{
		// With showTitle the button gets SurveyClickListener; otherwise i is hidden.
		if (this.i != null)
		{
			if (this.showTitle)
			{
				c(2131365972, new SurveyClickListener(this));
				return;
			}
			this.i.setVisibility(View.GONE);
		}
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setContentView(int paramInt)
	{
		// Without n the standard path is used with a custom title layout; otherwise the title
		// feature is dropped and the layout is wrapped.
		if (!n)
		{
			super.setContentView(paramInt);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 2130903220);
		}
		else
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater localLayoutInflater = LayoutInflater.from(this);
			View localView1 = localLayoutInflater.inflate(2130903221, null);
			// Inflated with the wrapper as parent so its layout params resolve, but not attached;
			// addView then attaches it below the title view at full size.
			View localView2 = localLayoutInflater.inflate(paramInt, 
					(ViewGroup)localView1,false);
			this.contentLayout = ((RelativeLayout)localView1.findViewById(2131297598));
			if ((n) && (ImmersiveUtils.isSupporImmersive() == 1))
			{
				this.contentLayout.setFitsSystemWindows(true);
			}
			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			localLayoutParams.addRule(RelativeLayout.BELOW, 2131297209);
			this.contentLayout.addView(localView2, localLayoutParams);
			super.setContentViewOriginal(this.contentLayout);
		}
		// Both paths refresh the density field and pass the intent to a(), as
		// setContentViewNoTitle does.
		a = getResources().getDisplayMetrics().density;
		a(getIntent());
	}
	
	private void applyDarkTheme()
	{
		// One fixed color, used for the status bar and the title background.
		int backgroundColor = -15550475;
		if (!this.noTitle)
		{
			if ((n) && (ImmersiveUtils.isSupporImmersive() == 1) && (this.systemBarCompact != null))
			{
				this.systemBarCompact.a(backgroundColor);
				this.systemBarCompact.b(backgroundColor);
			}
			if (b != null)
			{
				// setBackground exists only from API 16, so older versions use
				// setBackgroundDrawable; in both branches the background is cleared before the new
				// drawable is set.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					b.setBackgroundDrawable(null);
					b.setBackgroundDrawable(new ColorDrawable(backgroundColor));
				}
				else
				{
					b.setBackground(null);
					b.setBackground(new ColorDrawable(backgroundColor));
				}
			}
			if (this.g != null)
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					this.g.setBackgroundDrawable(getResources().getDrawable(2130842088));
				}
				else
				{
					this.g.setBackground(getResources().getDrawable(2130842088));
				}
				this.g.setTextColor(getResources().getColor(2131428118));
			}
			if (this.h != null) this.h.setTextColor(getResources().getColor(2131428118));
			if (this.i != null) this.i.setTextColor(getResources().getColor(2131428118));
			if (this.j != null) this.j.setTextColor(getResources().getColor(2131428118));
		}
	}
	
	@Override
	protected void onConfig(BasePluginActivity.PluginConfig config)
	{
		// Night mode is turned off before the config reaches the superclass.
		config.enableNight = false;
		super.onConfig(config);
	}
	
	private void initScreenShotIfEnabled()
	{
		Context context = BaseApplicationImpl.getContext();
		String source = getString(2131367238);
		// Defaults to false, so listening starts only when the setting has been saved as true.
		if (SettingCloneUtil.readValue(context, null, source, "qqsetting_screenshot_key", false)) this.startScreenShotListening();
	}
	
	public void startScreenShotListening()
	{
		// Registration runs on a separate thread through SensorRegisterTask; this activity becomes
		// current right away, before that thread finishes.
		Thread localThread = new Thread(new SensorRegisterTask(this));
		localThread.start();
		currentActivity = this;
	}
	
	public void stopShakeListening()
	{
		((SensorManager)getSystemService(SENSOR_SERVICE)).unregisterListener(shakeListener);
		currentActivity = null;
	}
	
	/**
	 * Nulling after a() makes repeated calls from onPause, onResume and onStop do nothing.
	 */
	private void releaseScreenShot()
	{
		if (this.screenShot != null)
		{
			this.screenShot.a();
			this.screenShot = null;
		}
	}
	
}
