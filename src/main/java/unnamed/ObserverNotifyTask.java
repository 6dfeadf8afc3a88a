/*
 * Runnable that delivers one stored business update to an observer by calling onUpdate with the
 * saved type, success flag and data. Posting it to a handler moves the notification onto that
 * handler's thread. The observer must be non-null when it runs.
 */
package unnamed;

import com.pelvorix.protocol.BusinessHandler;
import com.tencent.mobileqq.app.BusinessObserver;

import mqq.os.MqqHandler;

public class ObserverNotifyTask implements Runnable {

    final BusinessHandler handler;
    final BusinessObserver observer;
    final int type;
    final MqqHandler mqqHandler;
    final boolean success;
    final Object data;

    public ObserverNotifyTask(BusinessHandler handler, BusinessObserver observer, int type, MqqHandler mqqHandler, boolean success, Object data) {
        this.handler = handler;
        this.observer = observer;
        this.type = type;
        this.mqqHandler = mqqHandler;
        this.success = success;
        this.data = data;
    }

    @Override
    public void run()
    {
        observer.onUpdate(type, success, data);
    }
}
