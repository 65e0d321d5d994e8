/*
 * Binder contract between a client and the VPN service. Proxy turns each call into a Parcel
 * holding the interface token and a transaction code, and Stub.onTransact reads it back and calls
 * the service's own implementation. The codes are 1 getState, 2 getStatus, 3 unregisterCallback, 4
 * registerCallback, 5 startVpn and 6 stopVpn. Only codes 1 and 2 wait for a reply; the rest are
 * sent FLAG_ONEWAY, so the caller neither waits nor sees service-side exceptions. Proxy and
 * onTransact must agree on every code and on the order of arguments.
 */
package com.evtatix.inesdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIneService extends IInterface {

    public int getState() throws RemoteException;

    public void startVpn(VpnConfig config, int smallIcon, String activityName, String title,
            String content, String channelId) throws RemoteException;

    public void registerCallback(IIneServiceCallback cb) throws RemoteException;

    public int getStatus() throws RemoteException;

    public void unregisterCallback(IIneServiceCallback cb) throws RemoteException;

    public void stopVpn() throws RemoteException;

    public static abstract class Stub extends Binder implements IIneService {
        /**
         * Used by asInterface when the binder belongs to another process, so each call crosses the
         * process boundary.
         */
        private static class Proxy implements IIneService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int getState() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even if
                // transact throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.evtatix.inesdk.IIneService");
                    // Flags 0 makes this a blocking two-way call. readException rethrows any
                    // exception the service recorded before the int is read.
                    remote.transact(1,parcel,reply,0);
                    reply.readException();
                    return reply.readInt();
                }finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void startVpn(VpnConfig config, int smallIcon, String activityName, String title,
                    String content, String channelId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.evtatix.inesdk.IIneService");
                    // Null marker for the config: 1 followed by its fields, or a lone 0.
                    // onTransact case 5 reads this int first to decide whether to build a
                    // VpnConfig.
                    if(config != null){
                        parcel.writeInt(1);
                        config.writeToParcel(parcel,0);
                    }else{
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(smallIcon);
                    parcel.writeString(activityName);
                    parcel.writeString(title);
                    parcel.writeString(content);
                    parcel.writeString(channelId);
                    // Oneway calls get no reply, so null is passed and nothing is read back.
                    remote.transact(5,parcel,null,IBinder.FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(IIneServiceCallback cb) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.evtatix.inesdk.IIneService");
                    // A null callback is sent as a null binder.
                    parcel.writeStrongBinder(cb != null ? cb.asBinder() :null);
                    remote.transact(4,parcel,null,IBinder.FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.evtatix.inesdk.IIneService");
                    remote.transact(2,parcel,reply,0);
                    reply.readException();
                    return reply.readInt();
                }finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unregisterCallback(IIneServiceCallback cb) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.evtatix.inesdk.IIneService");
                    parcel.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(3,parcel,null,IBinder.FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }

            @Override
            public void stopVpn() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.evtatix.inesdk.IIneService");
                    remote.transact(6,parcel,null,IBinder.FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }
        }

        /**
         * Registers this object as the local implementation for the descriptor, which lets
         * asInterface in the same process return it directly.
         */
        public Stub() {
            this.attachInterface(this, "com.evtatix.inesdk.IIneService");
        }

        /**
         * Returns null for a null binder, the Stub itself when the binder is local, and otherwise
         * a Proxy that marshals every call.
         */
        public static IIneService asInterface(IBinder binder) {
            IInterface tmpIInterface;
            if (binder == null) {
                return null;
            }
            tmpIInterface = binder.queryLocalInterface("com.evtatix.inesdk.IIneService");
            return (tmpIInterface == null || !(tmpIInterface instanceof IIneService)) ?
                    new Proxy(binder) : (IIneService)tmpIInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Every known case first checks the interface token with enforceInterface, which throws
         * SecurityException on a mismatch.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            int state = 0;
            int status = 0;
            switch (code) {
                // Answers the standard descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.evtatix.inesdk.IIneService");
                    return true;
                }

                case 1:{
                    data.enforceInterface("com.evtatix.inesdk.IIneService");
                    state = getState();
                    // writeNoException comes before the int so that the Proxy's readException and
                    // readInt line up.
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;

                }
                case 2: {
                    data.enforceInterface("com.evtatix.inesdk.IIneService");
                    status = getStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return  true;
                }

                case 3: {
                    data.enforceInterface("com.evtatix.inesdk.IIneService");
                    unregisterCallback(IIneServiceCallback.CallbackStub.asInterface(
                            data.readStrongBinder()));
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.evtatix.inesdk.IIneService");
                    registerCallback(IIneServiceCallback.CallbackStub.asInterface(
                            data.readStrongBinder()));
                    return true;
                }

                case 5: {
                    data.enforceInterface("com.evtatix.inesdk.IIneService");
                    // Java evaluates arguments left to right, so these reads run in the same order
                    // in which Proxy.startVpn wrote them: marker, optional config, icon, then four
                    // strings.
                    startVpn(data.readInt() != 0 ?
                            VpnConfig.CREATOR.createFromParcel(data) : null
                            , data.readInt(), data.readString(), data.readString(),
                            data.readString(), data.readString());
                    return true;
                }

                case 6: {
                    data.enforceInterface("com.evtatix.inesdk.IIneService");
                    stopVpn();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
