/*
 * Remote result callback tied to a remote handler; its onCallback accepts the result bundle and
 * does nothing with it.
 */
package unnamed;

import android.os.Bundle;

import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.tencent.mobileqq.pluginsdk.ipc.RemoteResultCallback;

public class RemoteCallbackAdapter extends RemoteResultCallback {
    final PelvoRixRemoteHandler handler;

    public RemoteCallbackAdapter(PelvoRixRemoteHandler handler) {
        this.handler = handler;
    }
    public void onCallback(Bundle bundle){}
}
