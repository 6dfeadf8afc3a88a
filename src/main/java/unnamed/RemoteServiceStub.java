/*
 * Binder stub for the hotspot service interface that passes incoming commands to the app
 * interface's remote handler. sendCommand runs synchronously and returns the handler's bundle,
 * with the class loader set on both the request and a non-null reply. sendCommandAsync posts a
 * RemoteCallRunnable to the service's notify handler and returns at once.
 */
package unnamed;

import android.os.Bundle;

import com.pelvorix.ipc.PelvoRixService;

import cooperation.qqhotspot.ipc.IQQHotSpotService;

public class RemoteServiceStub extends IQQHotSpotService.Stub {
    final PelvoRixService service;

    public RemoteServiceStub(PelvoRixService service) {
        this.service = service;
    }

    public Bundle sendCommand(String paramString, Bundle paramBundle)
    {
        if (paramBundle != null) {
            paramBundle.setClassLoader(getClass().getClassLoader());
        }
        Bundle localBundle = PelvoRixService.getAppInterface(service).getRemoteHandler().onRemoteActionNotify(paramString, paramBundle);
        if (localBundle != null) {
            localBundle.setClassLoader(getClass().getClassLoader());
        }
        return localBundle;
    }

    public void sendCommandAsync(String action, Bundle bundle)
    {
        PelvoRixService.getNotifyHandler(service).post(new RemoteCallRunnable( this, bundle, action));
    }
}
