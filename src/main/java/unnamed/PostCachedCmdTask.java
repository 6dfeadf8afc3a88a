/*
 * Drains the remote handler's pending bundle list, sending each bundle asynchronously through the
 * plugin interface as a remote call with the handler's callback.
 */
package unnamed;

import android.os.Bundle;

import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.tencent.qphone.base.util.QLog;

public class PostCachedCmdTask implements Runnable {

    final PelvoRixRemoteHandler handler;

    public PostCachedCmdTask(PelvoRixRemoteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // Bundles are taken from the front, so they go out in the order they were queued; null
        // entries are dropped, and the loop ends only when the list is empty.
        while (!PelvoRixRemoteHandler.getPendingTasks(handler).isEmpty())
        {
            Bundle bundle = PelvoRixRemoteHandler.getPendingTasks(handler).remove(0);
            if (bundle != null)
            {
                final String invokeCmd = bundle.getString("invoke_cmd");

                // Setting the class loader lets the bundle's parcelable values be read with this
                // code's classes.
                bundle.setClassLoader(getClass().getClassLoader());
                PelvoRixRemoteHandler.getPluginInterface(handler).transferAsync("pelvorix.remotecall", bundle, PelvoRixRemoteHandler.getRemoteCallback(handler));
                if (QLog.isColorLevel()) {
                    QLog.d("PelvoRixRemoteHandler", 2, "DoPostCachedRemoteCmd send success invokeCmd:" + invokeCmd);
                }
            }
        }
    }
}
