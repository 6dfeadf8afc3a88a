/*
 * Handler that performs the final process exit for the app interface, which it holds only weakly
 * so the handler does not keep the interface alive. On message 1 it asks whether the interface is
 * ready to exit. If it is, the handler destroys the interface and kills the current process;
 * otherwise it hands off to delayExitCheck. Other messages, or an interface that has already been
 * collected, are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvorix.base.PelvoRixAppInterface;

import mqq.util.WeakReference;

public class ProcessExitHandler extends Handler {

    private final WeakReference appInterfaceRef;

    public ProcessExitHandler(Looper paramLooper, PelvoRixAppInterface appInterface) {
        super(paramLooper);
        appInterfaceRef = new WeakReference(appInterface);
    }
    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        PelvoRixAppInterface pelvoRixAppInterface = ((PelvoRixAppInterface) appInterfaceRef.get());
        if ((pelvoRixAppInterface != null) && (message.what == 1))
        {
            // kill the process once it is ready to exit, otherwise check again later
            if ( PelvoRixAppInterface.checkReadyToExit(pelvoRixAppInterface))
            {
                // onDestroy must run before killProcess, because nothing after the kill executes.
                pelvoRixAppInterface.onDestroy();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            else
            {
                PelvoRixAppInterface.delayExitCheck(pelvoRixAppInterface);
            }
        }
    }
}
