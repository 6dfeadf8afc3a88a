/*
 * Stand-in for the host's binder interface to the plug-in's service: the host sends it commands
 * as bundles keyed by "notify_cmd".
 */
package cooperation.qqhotspot.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface IQQHotSpotService extends IInterface
{
	Bundle sendCommand(String action, Bundle bundle);

	void sendCommandAsync(String action, Bundle bundle);

	abstract class Stub extends Binder implements IQQHotSpotService
	{
		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
