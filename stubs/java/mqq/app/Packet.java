/*
 * Stand-in for the host's outgoing message-channel packet that a servlet fills in onSend.
 */
package mqq.app;

public class Packet
{
	String ssoCommand;
	long timeout;
	byte[] sendData;

	public void setSSOCommand(String command)
	{
		this.ssoCommand = command;
	}

	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}

	public void putSendData(byte[] data)
	{
		this.sendData = data;
	}
}
