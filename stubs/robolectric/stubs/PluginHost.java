/*
 * The start: does the host app's part under Robolectric and no more. It starts the portal and auth
 * server stand-ins on loopback (every HTTP request goes to the portal through the JVM's proxy
 * setting), creates the plug-in runtime and hands it to the application, binds the plug-in's
 * service, and opens the connect screen for the AP named by system properties. It then takes the
 * user's actions, prints the screen after each, and saves a screenshot at the end.
 *
 * Properties: ssid, store, wifiid, from (source, 2 by default), status and code (stored state for
 * source 1), onwifi (true: the phone is already on the AP's Wi-Fi), screenshot (true: the user's
 * shake-to-screenshot setting is on), shot (PNG path, target/screen.png), actions (comma list of
 * tap, back, confirm, cancel, survey, shake, reconnect0, reconnect1, wait, and lift: the stand-ins stop
 * failing).
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.pelvorix.activity.WiFiConnectActivity;
import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.ipc.PelvoRixService;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import cooperation.qqhotspot.QQHotSpotHelper;
import cooperation.qqhotspot.ipc.IQQHotSpotService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadioShadow.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginHost {
	public PortalServer portal;
	public AuthServer auth;
	public PelvoRixAppInterface runtime;
	public IQQHotSpotService service;
	/** The screen in front, and the screens below it. */
	public Activity front;
	private ActivityController<? extends Activity> screen;
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private int printedCommands;

	/** The host's part: stand-ins, runtime, service. */
	public static PluginHost startHost() {
		PluginHost host = new PluginHost();
		host.portal = PortalServer.start();
		host.portal.useAsProxy();
		host.auth = AuthServer.start();
		host.auth.useAsChannel();
		PluginInterface.received.clear();
		// the phone's accelerometer
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		host.runtime = new PelvoRixAppInterface();
		host.runtime.create((BaseApplicationImpl) RuntimeEnvironment.getApplication(), null);
		host.service = (IQQHotSpotService) Robolectric.setupService(PelvoRixService.class).onBind(null);
		PluginInterface.service = host.service;
		return host;
	}

	/** The stand-ins stop failing. */
	public static void lift() {
		System.clearProperty("pelvorix.portal.fail");
		System.clearProperty("pelvorix.auth.retcode");
		System.clearProperty("pelvorix.wifi.fail");
	}

	public void stop() throws Exception {
		lift();
		this.portal.stop();
		this.auth.stop();
	}

	/** Puts the phone on the AP's open Wi-Fi, as the user may have done before. */
	public void joinWifi(String ssid) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		wifi.enableNetwork(wifi.addNetwork(config), true);
		settle(300);
	}

	public static QQHotSpotHelper.APInfo apInfo(String ssid, String store, String wifiId, int from) {
		QQHotSpotHelper.APInfo info = new QQHotSpotHelper.APInfo();
		info.SSID = ssid;
		info.StoreName = store;
		info.WiFiID = wifiId;
		info.AuthType = "1";
		info.From = String.valueOf(from);
		info.ManuID = "0";
		return info;
	}

	/** The host opens the screen: the error screen and source 1 get an AP with its stored state, others an APInfo. */
	public Activity open(Class<? extends Activity> screen, QQHotSpotHelper.APInfo info, int from, int status, int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("wifi_conn_activity_from", from);
		if (from == 1 || screen != WiFiConnectActivity.class) {
			QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
			ap.Apinfo = info;
			ap.ApConnInfo.ConnStatus = status;
			ap.ApConnInfo.ConnErrorCode = code;
			bundle.putSerializable("APINFO", ap);
		} else {
			bundle.putSerializable("APINFO", info);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("apinfobundle", bundle);
		this.screen = Robolectric.buildActivity(screen, intent).setup();
		this.front = this.screen.get();
		Activity opened = this.front;
		settle(1500);
		return opened;
	}

	/** The host asks whether the AP's connection is still active, through the service binder. */
	public void askConnActive(QQHotSpotHelper.APInfo info, int fromType) {
		Bundle bundle = new Bundle();
		bundle.putString("notify_cmd", "BusinessHandler_isApConnActive");
		bundle.putSerializable("APINFO", info);
		bundle.putInt("from_type", fromType);
		this.service.sendCommand("pelvorix.remotecall", bundle);
	}

	/** Runs the main thread for at least millis, moving its clock on, until it is idle. */
	public void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(10);
			if (this.screen != null)
				followStartedScreens();
		} while (System.currentTimeMillis() < end || !shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Waits until the plug-in's tasks have ended, at most two minutes. */
	public void waitForTasks() {
		long end = System.currentTimeMillis() + 120000;
		while (!ConnectMgr.getTaskList(ConnectMgr.getInstance()).isEmpty() && System.currentTimeMillis() < end)
			settle(100);
		settle(1500);
	}

	/**
	 * As the host's activity manager: a screen the plug-in started comes to the front over the one
	 * that started it, and a screen that finished is destroyed.
	 */
	private void followStartedScreens() {
		Intent next;
		while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (!this.screen.get().isFinishing())
				this.screen.pause().stop();
			try {
				this.screens.add(this.screen);
				this.screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			this.front = this.screen.get();
		}
		for (ActivityController<? extends Activity> live : this.screens.toArray(new ActivityController[0])) {
			if (live.get().isFinishing()) {
				live.destroy();
				this.screens.remove(live);
			}
		}
		if (this.front.isFinishing() && !this.front.isDestroyed())
			this.screen.pause().stop().destroy();
	}

	public void act(String action) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		switch (action) {
		case "tap":
			this.front.findViewById(2131303818).performClick();
			break;
		case "back":
			this.front.onBackPressed();
			break;
		case "confirm":
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			break;
		case "cancel":
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		case "survey":
			this.front.findViewById(com.pelvorix.R.id.title_right).performClick();
			break;
		case "shake":
			shake();
			break;
		case "reconnect0":
		case "reconnect1":
			askConnActive(apInfo(System.getProperty("ssid", "ShopWiFi"), System.getProperty("store", "Corner Cafe"),
					System.getProperty("wifiid", "1001"), 1), action.endsWith("0") ? 0 : 1);
			break;
		case "wait":
			waitForTasks();
			return;
		case "lift":
			lift();
			return;
		default:
			throw new IllegalArgumentException("unknown action " + action);
		}
		settle(300);
	}

	/** Accelerometer readings of a shake, through Robolectric's sensor manager. */
	public void shake() {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(manager);
		Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { 30f, 4f, 9.8f }).build();
		sensors.sendSensorEventToListeners(event);
	}

	private static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (!(view instanceof TextView) || view.getVisibility() != View.VISIBLE)
			return "-";
		return "\"" + ((TextView) view).getText() + "\"";
	}

	public void print(String heading) {
		StringBuilder out = new StringBuilder("== ").append(heading).append('\n');
		out.append("screen: ").append(this.front.getClass().getSimpleName()).append(this.front.isFinishing() ? " (closed)" : "");
		if (this.front instanceof WiFiConnectActivity) {
			WiFiConnectActivity screen = (WiFiConnectActivity) this.front;
			out.append("  connState=").append(screen.connState).append(" errorCode=").append(screen.errorCode)
					.append("\n  title=").append(text(screen, 2131303831)).append(" subtitle=").append(text(screen, 2131303832))
					.append(" status=").append(text(screen, 2131303825)).append(" button=").append(text(screen, 2131303818))
					.append(" survey=").append(text(screen, com.pelvorix.R.id.title_right));
		} else {
			View content = this.front.findViewById(android.R.id.content);
			out.append("\n  ").append(content instanceof android.view.ViewGroup ? describe(content) : "");
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			out.append("\n  dialog: \"").append(shadowOf(dialog).getMessage()).append('"');
		String[] shots = RuntimeEnvironment.getApplication().getCacheDir().list((dir, name) -> name.startsWith("screenshot_"));
		if (shots != null && shots.length > 0)
			out.append("\n  screenshots taken: ").append(shots.length);
		if (ShadowToast.getLatestToast() != null)
			out.append("\n  toast: \"").append(ShadowToast.getTextOfLatestToast()).append('"');
		for (; this.printedCommands < PluginInterface.received.size(); this.printedCommands++) {
			Bundle command = PluginInterface.received.get(this.printedCommands);
			out.append("\n  host received: ").append(command.getString("invoke_cmd"));
			Object ap = command.getSerializable("APINFO");
			if (ap instanceof QQHotSpotHelper.AP)
				out.append(" SSID=").append(((QQHotSpotHelper.AP) ap).Apinfo.SSID)
						.append(" ConnStatus=").append(((QQHotSpotHelper.AP) ap).ApConnInfo.ConnStatus)
						.append(" ConnErrorCode=").append(((QQHotSpotHelper.AP) ap).ApConnInfo.ConnErrorCode)
						.append(" StoreAdUrl=").append(((QQHotSpotHelper.AP) ap).APInfoEx.StoreAdUrl);
		}
		out.append("\n  portal saw: ").append(this.portal.requests).append("  auth saw: ").append(this.auth.requests);
		System.out.println(out);
	}

	private static String describe(View view) {
		if (view instanceof TextView)
			return "\"" + ((TextView) view).getText() + "\" ";
		StringBuilder texts = new StringBuilder();
		if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				texts.append(describe(((android.view.ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}

	/** Draws the screen in front, at the phone's size, into a PNG. */
	public File screenshot(String path) throws Exception {
		View decor = this.front.getWindow().getDecorView();
		int width = this.front.getResources().getDisplayMetrics().widthPixels;
		int height = this.front.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(path);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Test
	public void run() throws Exception {
		String ssid = System.getProperty("ssid", "ShopWiFi");
		int from = Integer.getInteger("from", 2);
		PluginHost host = startHost();
		host.settle(300);
		if (Boolean.getBoolean("screenshot")) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("qqsetting_screenshot_key", true).commit();
		}
		if (Boolean.getBoolean("onwifi"))
			host.joinWifi(ssid);
		QQHotSpotHelper.APInfo info = apInfo(ssid, System.getProperty("store", "Corner Cafe"), System.getProperty("wifiid", "1001"), from);
		host.open(WiFiConnectActivity.class, info, from, Integer.getInteger("status", 0), Integer.getInteger("code", -1));
		host.print("open " + ssid);
		for (String action : System.getProperty("actions", "").split(",")) {
			if (action.trim().isEmpty())
				continue;
			host.act(action.trim());
			host.print(action.trim());
		}
		host.waitForTasks();
		host.print("end");
		System.out.println("screenshot: " + host.screenshot(System.getProperty("shot", "target/screen.png")).getAbsolutePath());
		host.stop();
	}
}
