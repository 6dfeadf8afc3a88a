/*
 * Stand-in for the host's message-channel servlet: the channel (ServletChannel) creates it, asks it
 * for its packet and gives it the reply and the connection events it names.
 */
package mqq.app;

import android.content.Intent;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.qphone.base.remote.FromServiceMsg;

public abstract class MSFServlet
{
	protected void onCreate()
	{
	}

	public PluginRuntime getAppRuntime()
	{
		return BaseApplicationImpl.getApplication().getRuntime();
	}

	public String[] getPreferSSOCommands()
	{
		return null;
	}

	public abstract void onReceive(Intent intent, FromServiceMsg msg);

	public abstract void onSend(Intent intent, Packet packet);
}
