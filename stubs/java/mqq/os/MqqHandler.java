/*
 * Stand-in for the host's handler: Android's Handler on the given looper.
 */
package mqq.os;

import android.os.Handler;
import android.os.Looper;

public class MqqHandler extends Handler
{
	public MqqHandler(Looper looper)
	{
		super(looper);
	}
}
