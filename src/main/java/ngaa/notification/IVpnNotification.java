/*
 * Declares three remote operations and an abstract Stub that is both the Binder and the interface.
 * The Stub's constructor registers it under its descriptor, and asBinder returns the Stub itself.
 */
package ngaa.notification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The notification service's binder interface, written by hand as the build has no AIDL step.
 */
public interface IVpnNotification extends IInterface {

    public void dismiss() throws RemoteException;

    public void cancel() throws RemoteException;

    public void updateStatus(int vpnState, long speedDown, boolean lineWithAd, float downAddUpTotal,
            double proxyTime, String tmp) throws RemoteException;

    public static abstract class Stub extends Binder implements IVpnNotification {
        /**
         * Callers must pass this same string to queryLocalInterface; attachInterface links it to
         * this object, so a lookup in the same process gets the Stub back rather than a proxy.
         */
        private static final String DESCRIPTOR = "ngaa.notification.IVpnNotification";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
