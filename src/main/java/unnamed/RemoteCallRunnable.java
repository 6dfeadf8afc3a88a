/*
 * Runnable that delivers one asynchronous remote command to the service's remote handler on the
 * thread that runs it. It sets this code's class loader on a non-null bundle first, and the
 * handler's result is discarded.
 */
package unnamed;

import android.os.Bundle;

import com.pelvorix.ipc.PelvoRixService;

class RemoteCallRunnable implements Runnable
{
    final RemoteServiceStub outer;
    final Bundle bundle;
    final String command;

    RemoteCallRunnable(RemoteServiceStub outer, Bundle bundle, String command) {
        this.outer = outer;
        this.bundle = bundle;
        this.command = command;
    }

    @Override
    public void run() {
        if (this.bundle != null) {
            this.bundle.setClassLoader(getClass().getClassLoader());
        }
        PelvoRixService.getAppInterface(outer.service).getRemoteHandler().onRemoteActionNotify(this.command, this.bundle);
    }
}
