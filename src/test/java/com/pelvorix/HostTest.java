package com.pelvorix;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mobileqq.pluginsdk.PluginInterface;

import cooperation.qqhotspot.QQHotSpotHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.PluginHost;
import stubs.WifiRadioShadow;

/**
 * Each test runs the plug-in as the start does: the host's part, then the screens and commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadioShadow.class)
public abstract class HostTest {
	protected PluginHost host;
	protected final QQHotSpotHelper.APInfo ap = PluginHost.apInfo("ShopWiFi", "Corner Cafe", "1001", 2);

	@Before
	public void startHost() {
		host = PluginHost.startHost();
		host.settle(300);
	}

	@After
	public void stopHost() throws Exception {
		host.waitForTasks();
		host.stop();
	}

	/** The stored states of the APs the host was sent under cmd, as "ConnStatus/ConnErrorCode". */
	protected static List<String> sent(String cmd) {
		List<String> states = new ArrayList<String>();
		for (Bundle bundle : PluginInterface.received) {
			if (cmd.equals(bundle.getString("invoke_cmd"))) {
				QQHotSpotHelper.AP sentAp = (QQHotSpotHelper.AP) bundle.getSerializable("APINFO");
				states.add(sentAp.ApConnInfo.ConnStatus + "/" + sentAp.ApConnInfo.ConnErrorCode);
			}
		}
		return states;
	}

	protected String text(int id) {
		return ((TextView) host.front.findViewById(id)).getText().toString();
	}
}
