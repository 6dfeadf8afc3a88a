/*
 * Stand-in for the AP auth server behind the host's message channel, on loopback. It reads a
 * length-prefixed AuthReq and answers a length-prefixed AuthResp built from it: the retcode from
 * the system property pelvorix.auth.retcode (0 unless set), and for 0 a login URL (the portal's
 * login location from the request's authinfo, with a token for the store) and a store ad URL.
 * The channel finds it through pelvorix.auth.port, which useAsChannel sets.
 */
package stubs;

import com.pelvorix.protocol.pbsrc.apauth;
import com.tencent.qphone.base.util.MD5;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthServer
{
	private final ServerSocket server;
	/** Each request's store id and SSID, as "storeid/ssid". */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private AuthServer(ServerSocket server)
	{
		this.server = server;
		Thread thread = new Thread(this::serve, "auth_server");
		thread.setDaemon(true);
		thread.start();
	}

	public static AuthServer start()
	{
		try
		{
			return new AuthServer(new ServerSocket(0, 8, InetAddress.getLoopbackAddress()));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void useAsChannel()
	{
		System.setProperty("pelvorix.auth.port", String.valueOf(this.server.getLocalPort()));
	}

	public void stop() throws IOException
	{
		this.server.close();
	}

	private void serve()
	{
		while (!this.server.isClosed())
		{
			try (Socket socket = this.server.accept())
			{
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] body = new byte[in.readInt() - 4];
				in.readFully(body);
				byte[] reply = answer(body);
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				out.writeInt(reply.length + 4);
				out.write(reply);
				out.flush();
			}
			catch (IOException e)
			{
				// a closed server or a client that went away
			}
		}
	}

	private byte[] answer(byte[] body) throws IOException
	{
		apauth.AuthReq req = new apauth.AuthReq();
		req.mergeFrom(body);
		this.requests.add(req.storeid.get() + "/" + req.ssid.get());
		apauth.AuthResp resp = new apauth.AuthResp();
		int retcode = Integer.getInteger("pelvorix.auth.retcode", 0);
		resp.retcode.set(retcode);
		if (retcode == 0)
		{
			String login = req.authinfo.get();
			if (!login.isEmpty())
				resp.aploginurl.set(login + (login.contains("?") ? "&" : "?") + "token=" + MD5.toMD5(req.storeid.get() + req.ssid.get()));
			resp.storeadurl.set("http://store.example/ad?storeid=" + req.storeid.get());
		}
		return resp.toByteArray();
	}
}
