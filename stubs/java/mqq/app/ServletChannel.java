/*
 * Stand-in for the host's message channel. startServlet hands each servlet here: it is created and
 * started, fills its packet, and the packet goes to the auth server stand-in on this machine
 * (stubs.AuthServer, port from the system property pelvorix.auth.port); the reply comes back
 * through onReceive with result code 1000, or 1002 when the server can't be reached in time.
 * Servlets that name connection events in getPreferSSOCommands get "cmd_connOpened" and
 * "cmd_recvFirstResp" when the device joins a network, and "cmd_connClosed" when it leaves one.
 */
package mqq.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServletChannel
{
	private static final String TAG = "ServletChannel";
	private static final List<MSFServlet> eventServlets = new CopyOnWriteArrayList<MSFServlet>();
	private static Handler handler;
	private static Context application;

	private ServletChannel()
	{
	}

	public static synchronized void start(Context context, NewIntent intent)
	{
		if (handler == null)
		{
			HandlerThread thread = new HandlerThread("servlet_channel");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		if (application != context.getApplicationContext())
		{
			// A new application (the host started again) starts with no servlets.
			application = context.getApplicationContext();
			eventServlets.clear();
			application.registerReceiver(new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context c, Intent i)
				{
					NetworkInfo info = i.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					if (info != null && info.getState() == NetworkInfo.State.CONNECTED)
					{
						deliver("cmd_connOpened");
						deliver("cmd_recvFirstResp");
					}
					else if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED)
						deliver("cmd_connClosed");
				}
			}, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		}
		MSFServlet servlet;
		try
		{
			servlet = intent.servletClass.newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		servlet.onCreate();
		if (servlet.getPreferSSOCommands() != null)
			eventServlets.add(servlet);
		handler.post(() -> send(servlet, intent));
	}

	private static void deliver(String cmd)
	{
		for (MSFServlet servlet : eventServlets)
		{
			if (Arrays.asList(servlet.getPreferSSOCommands()).contains(cmd))
				servlet.onReceive(new Intent(), new FromServiceMsg(cmd, 1000, null));
		}
	}

	private static void send(MSFServlet servlet, NewIntent intent)
	{
		Packet packet = new Packet();
		servlet.onSend(intent, packet);
		if (packet.ssoCommand == null || packet.sendData == null)
			return;
		FromServiceMsg reply;
		try (Socket socket = new Socket())
		{
			int timeout = (int)(packet.timeout > 0 ? packet.timeout : 30000L);
			socket.connect(new InetSocketAddress("127.0.0.1", Integer.getInteger("pelvorix.auth.port", 0)), timeout);
			socket.setSoTimeout(timeout);
			OutputStream out = socket.getOutputStream();
			out.write(packet.sendData);
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int length = in.readInt();
			byte[] data = new byte[length];
			System.arraycopy(new byte[] { (byte)(length >>> 24), (byte)(length >>> 16), (byte)(length >>> 8), (byte)length }, 0, data, 0, 4);
			in.readFully(data, 4, length - 4);
			reply = new FromServiceMsg(packet.ssoCommand, 1000, data);
		}
		catch (Exception e)
		{
			QLog.e(TAG, 1, "send " + packet.ssoCommand + " failed: " + e);
			reply = new FromServiceMsg(packet.ssoCommand, 1002, null);
		}
		servlet.onReceive(intent, reply);
	}
}
