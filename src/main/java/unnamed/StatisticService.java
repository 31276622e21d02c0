/*
 * Declares a one-method binder contract for logging an event tag, plus a stub whose onTransact
 * checks the descriptor, reads the tag string and passes it to logEvent. An implementation
 * supplies logEvent by extending StatisticStub. The interface query returns the descriptor, and
 * other codes go to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StatisticService extends IInterface{

    public void logEvent(String tag) throws RemoteException;

    public static abstract class StatisticStub extends Binder implements StatisticService {

        public StatisticStub() {
            this.attachInterface(this, "com.renvozo.shanliao.app.remote.service.IStatistic");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_logEvent: {
                    data.enforceInterface("com.renvozo.shanliao.app.remote.service.IStatistic");

                    String tag = data.readString();
                    // No reply data is written for logEvent, not even the no-exception header;
                    // returning true marks the code as handled.
                    this.logEvent(tag);
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.renvozo.shanliao.app.remote.service.IStatistic");
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final int TRANSACTION_logEvent = (IBinder.FIRST_CALL_TRANSACTION);
    }
}
