/*
 * Defines the Binder callback contract through which a VPN service pushes connection state,
 * traffic figures and proxy messages to a client. CallbackStub is the receiving side and Proxy is
 * the sending side. A sender gets an instance through asInterface. For a binder in another process
 * this yields a Proxy, which writes the interface token and the arguments into a Parcel and sends
 * them one-way, so calls return without waiting and no reply is read. The stub's onTransact checks
 * the token, reads the arguments back in the same order and dispatches to the abstract methods.
 */
package com.evtatix.inesdk;

import android.os.IInterface;
import android.os.RemoteException;

public interface IIneServiceCallback extends android.os.IInterface {

	public void onStateChanged(int status, java.lang.String msg)
			throws RemoteException;

	public void onTrafficUpdate(java.lang.String in, java.lang.String out,
			java.lang.String intotal, java.lang.String outtotal, long txBytes,
			long rxBytes, long txPackets, long rxPackets)
			throws RemoteException;

	public void onProxyStatus(int code, java.lang.String msg)
			throws RemoteException;

	public static abstract class CallbackStub extends android.os.Binder
			implements IIneServiceCallback {
		private static final java.lang.String DESCRIPTOR = "com.evtatix.inesdk.IIneServiceCallback";

		public CallbackStub() {
			// Registering this object under the descriptor lets queryLocalInterface in asInterface
			// find it and skip the Proxy when caller and receiver share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IIneServiceCallback asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

			if (((iin != null) && (iin instanceof IIneServiceCallback))) {
				return ((IIneServiceCallback) iin);
			}
			// A non-null binder with no matching local interface is treated as remote, so its
			// calls go through Parcels.
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onStateChanged: {
				// enforceInterface throws a SecurityException when the token written by Proxy does
				// not match, before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				this.onStateChanged(data.readInt(), data.readString());
				return true;
			}
			case TRANSACTION_onTrafficUpdate: {
				data.enforceInterface(DESCRIPTOR);
				// Reads must follow the write order in Proxy.onTrafficUpdate: four strings, then
				// txBytes, rxBytes, txPackets and rxPackets.
				this.onTrafficUpdate(data.readString(), data.readString(),
						data.readString(), data.readString(), data.readLong(),
						data.readLong(), data.readLong(), data.readLong());
				return true;
			}
			case TRANSACTION_onProxyStatus: {
				data.enforceInterface(DESCRIPTOR);
				this.onProxyStatus(data.readInt(), data.readString());
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IIneServiceCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onStateChanged(int status, java.lang.String msg)
					throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(status);
					data.writeString(msg);
					// A null reply Parcel is allowed here because FLAG_ONEWAY makes the call
					// asynchronous, so an exception in the receiver is not reported back to the
					// sender.
					mRemote.transact(TRANSACTION_onStateChanged, data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					// The Parcel comes from a pool, so it is recycled even when transact throws.
					data.recycle();
				}
			}

			@Override
			public void onTrafficUpdate(String in, String out,
					String intotal, String outtotal, long txBytes, long rxBytes,
					long txPackets, long rxPackets) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(in);
					data.writeString(out);
					data.writeString(intotal);
					data.writeString(outtotal);
					data.writeLong(txBytes);
					data.writeLong(rxBytes);
					data.writeLong(txPackets);
					data.writeLong(rxPackets);
					mRemote.transact(TRANSACTION_onTrafficUpdate, data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void onProxyStatus(int code, String msg)
					throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(code);
					data.writeString(msg);
					mRemote.transact(TRANSACTION_onProxyStatus, data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

		}

		/**
		 * Both sides must use these exact codes, so changing one breaks any peer built with the
		 * old value.
		 */
		private static final int TRANSACTION_onStateChanged = 2;
		private static final int TRANSACTION_onTrafficUpdate = 3;
		private static final int TRANSACTION_onProxyStatus = 1;
	}
}
