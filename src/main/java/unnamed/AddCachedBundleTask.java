/*
 * Runnable that appends one bundle to the remote handler's pending-task list when it runs, so the
 * add happens on whatever thread executes it; PostCachedCmdTask later drains that list.
 */
package unnamed;

import android.os.Bundle;

import com.pelvorix.ipc.PelvoRixRemoteHandler;

public class AddCachedBundleTask implements Runnable {
    final PelvoRixRemoteHandler handler;
    final Bundle bundle;

    public AddCachedBundleTask(PelvoRixRemoteHandler handler,Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public void run()
    {
        PelvoRixRemoteHandler.getPendingTasks(handler).add(bundle);
    }
}
