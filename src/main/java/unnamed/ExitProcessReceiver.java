/*
 * Exits the process on a process-exit broadcast, but only after the app interface accepts both the
 * verify token and the listed process names. The exit also waits on the interface's ready-to-exit
 * flag. If that flag is not set, the broadcast is accepted and logged, but nothing further
 * happens.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvorix.base.PelvoRixAppInterface;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;

public class ExitProcessReceiver extends BroadcastReceiver {

    final PelvoRixAppInterface appInterface;

    public ExitProcessReceiver(PelvoRixAppInterface appInterface) {
        this.appInterface = appInterface;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent != null) && ("com.tencent.process.exit".equals(intent.getAction()))) {
            ArrayList<String> procNameList = intent.getExtras().getStringArrayList("procNameList");
            String verify = intent.getExtras().getString("verify");
            if (PelvoRixAppInterface.isValidExitTokenFor(appInterface, verify, procNameList) && PelvoRixAppInterface.isProcessAllowedFor(appInterface, procNameList)) {
                QLog.i(PelvoRixAppInterface.getLogTag(appInterface), 1, "exiting, action=" + intent.getAction());
                if (PelvoRixAppInterface.getReadyToExit(appInterface).get()) {
                    // false is passed here, whereas the account receiver passes true for the same
                    // call.
                    appInterface.exitProcess(false);
                }
            }
        }
    }
}
