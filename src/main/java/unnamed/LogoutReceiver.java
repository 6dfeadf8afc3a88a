/*
 * Cancels every task of the remote handler when a logout-style broadcast arrives. Six actions
 * qualify: the logout intent, account changed, account kicked, forced logout, plain logout, and
 * the exit action ending in the handler's application package name. Every match leads to the same
 * cancelAllTasksOnLogout call, and other actions or a null intent are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvorix.ipc.PelvoRixRemoteHandler;

public class LogoutReceiver extends BroadcastReceiver {

    final PelvoRixRemoteHandler handler;

    public LogoutReceiver(PelvoRixRemoteHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        if (paramIntent != null)
        {
            String action = paramIntent.getAction();
            if ((action != null) && ((action.equals("com.tencent.mobileqq.intent.logout")) || (action.equals("mqq.intent.action.ACCOUNT_CHANGED")) || (action.equals("mqq.intent.action.ACCOUNT_KICKED")) || (action.equals("mqq.intent.action.FORCE_LOGOUT"))))
            {
                handler.cancelAllTasksOnLogout();
                return;
            }
            // This exit action matches only this application's package name.
            if ((action != null) && (action.equals("mqq.intent.action.EXIT_" + handler.appInterface.getApplication().getPackageName())))
            {
                handler.cancelAllTasksOnLogout();
                return;
            }
            if ((action != null) && (action.equals("mqq.intent.action.LOGOUT")))
            {
                handler.cancelAllTasksOnLogout();
                return;
            }
        }
    }
}
