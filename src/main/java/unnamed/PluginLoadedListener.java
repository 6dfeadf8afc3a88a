/*
 * Completes the remote handler's setup once the plugin interface finishes loading. The handler's
 * connected flag is cleared first in every case. With a non-null interface, the handler stores it,
 * starts the proxy service and only then flushes pending tasks, so code that sends through the
 * stored interface, such as PostCachedCmdTask, finds it set. A null interface only produces a
 * debug log.
 */
package unnamed;

import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterfaceHelper;
import com.tencent.qphone.base.util.QLog;

public class PluginLoadedListener implements PluginInterfaceHelper.OnPluginInterfaceLoadedListener {

    final PelvoRixRemoteHandler handler;

    public PluginLoadedListener(PelvoRixRemoteHandler handler) {
        this.handler = handler;
    }

    public void onPluginInterfaceLoaded(PluginInterface paramPluginInterface)
    {
        PelvoRixRemoteHandler.setConnected(handler, false);
        if (paramPluginInterface != null)
        {
            PelvoRixRemoteHandler.setPluginInterface(handler,paramPluginInterface);
            PelvoRixRemoteHandler.startProxyService(handler);
            handler.flushPendingTasks();
            if (QLog.isColorLevel())
            {
                QLog.d("PelvoRixRemoteHandler", 2, "onPluginInterfaceLoaded success");
                return;
            }
        }
        else
        {
            if (QLog.isColorLevel())
            {
                QLog.d("PelvoRixRemoteHandler", 2, "onPluginInterfaceLoaded called, but Interface is null");
                return;
            }
        }
    }
}
