/*
 * Listens for account and exit broadcasts and asks the owning app interface to exit its process
 * when one arrives. Five actions qualify: account changed, kicked, expired, logout, and an exit
 * action ending in the running application's package name, so an exit aimed at another package is
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvorix.base.PelvoRixAppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

public class AccountChangeReceiver extends BroadcastReceiver {

    final PelvoRixAppInterface appInterface;

    public AccountChangeReceiver(PelvoRixAppInterface appInterface) {
        this.appInterface = appInterface;
    }
    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        // A null intent or an intent without an action is ignored.
        if ((paramIntent != null) && (paramIntent.getAction() != null)) {
            String action = paramIntent.getAction();
            if ((action.equals("mqq.intent.action.ACCOUNT_CHANGED")) || (action.equals("mqq.intent.action.ACCOUNT_KICKED")) || (action.equals("mqq.intent.action.ACCOUNT_EXPIRED")) || (action.equals("mqq.intent.action.LOGOUT")) || (action.equals("mqq.intent.action.EXIT_" + BaseApplicationImpl.getApplication().getPackageName()))) {
                if (QLog.isColorLevel()) {
                    QLog.e(PelvoRixAppInterface.getLogTag(appInterface), 2, "***exitProcexx*** receive broacast action=" + paramIntent.getAction());
                }
                appInterface.exitProcess(true);
            }
        }
    }
}
