/*
 * Forwards network change events to the remote handler. It calls onNetChanged when networking is
 * reported unsupported, calls onWifiConnected when a Wi-Fi connection is present, and does nothing
 * otherwise; the hasConnection flag is not consulted.
 */
package unnamed;

import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.tencent.mobileqq.msf.sdk.AppNetConnInfo;
import com.tencent.mobileqq.msf.sdk.handler.INetEventHandler;

public class NetChangeListener implements INetEventHandler {

    final PelvoRixRemoteHandler handler;

    public NetChangeListener(PelvoRixRemoteHandler handler) {
        this.handler = handler;
    }

    public void onNetChangeEvent(boolean hasConnection)
    {
        if (!AppNetConnInfo.isNetSupport())
            handler.onNetChanged();
        else if (AppNetConnInfo.isWifiConn())
            handler.onWifiConnected();
    }
}
