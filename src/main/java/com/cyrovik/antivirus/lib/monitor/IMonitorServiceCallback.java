/*
 * Defines the callback through which the monitor reports two boolean changes, status and alert, to
 * registered listeners that may live in another process. The Stub in the listener's process turns
 * transaction code 1 into onStatusChanged and code 2 into onAlertChanged, while Proxy in the
 * sender packs the boolean as 1 or 0 under the same codes. Each request carries the descriptor
 * token, which is checked before the argument is read.
 */
package com.cyrovik.antivirus.lib.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMonitorServiceCallback extends IInterface {
    void onStatusChanged(boolean status) throws RemoteException;

    void onAlertChanged(boolean status) throws RemoteException;

    abstract class Stub extends Binder implements IMonitorServiceCallback {
        public Stub() {
            // Attaching under the descriptor lets asInterface in the same process return this
            // object rather than a Proxy.
            this.attachInterface(this, "com.cyrovik.antivirus.lib.monitor.IMonitorServiceCallback");
        }

        public static IMonitorServiceCallback asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.cyrovik.antivirus.lib.monitor.IMonitorServiceCallback");
                // A binder with no local callback interface is wrapped in a Proxy; a null binder
                // stays null.
                return (iin != null && iin instanceof IMonitorServiceCallback)?(IMonitorServiceCallback) iin: new Proxy(obj);
            }
        }

        public static IMonitorServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.cyrovik.antivirus.lib.monitor.IMonitorServiceCallback");
                    result = true;
                    return result;
                case 1: {
                    // The descriptor is checked before the int is read, so a parcel written for
                    // another interface is rejected.
                    data.enforceInterface("com.cyrovik.antivirus.lib.monitor.IMonitorServiceCallback");

                    boolean _arg0;
                    // Any nonzero int reads as true; the Proxy writes 1 or 0.
                    _arg0 = 0 != data.readInt();
                    this.onStatusChanged(_arg0);
                    reply.writeNoException();
                    result = true;
                    return result;
                }
                case 2: {
                    data.enforceInterface("com.cyrovik.antivirus.lib.monitor.IMonitorServiceCallback");

                    boolean _arg0;
                    _arg0 = 0 != data.readInt();
                    this.onAlertChanged(_arg0);
                    reply.writeNoException();
                    result = true;
                    return result;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMonitorServiceCallback {
            public IBinder mRemote;

            /**
             * Static fallback shared by all callback proxies, used only when a transaction reports
             * the code unhandled.
             */
            public static IMonitorServiceCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onStatusChanged(boolean status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyrovik.antivirus.lib.monitor.IMonitorServiceCallback");
                    _data.writeInt(status?1:0);
                    // Code 1 must match the Stub's onStatusChanged case; flags of 0 make the
                    // sender wait for the reply.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // When the listener's side reports the code unhandled and a fallback is set,
                    // the fallback receives the status and the reply is skipped.
                    if(!_status && IMonitorServiceCallback.Stub.getDefaultImpl() != null) {
                        IMonitorServiceCallback.Stub.getDefaultImpl().onStatusChanged(status);
                        return;
                    }

                    // An exception the listener's side wrote into the reply is rethrown here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onAlertChanged(boolean status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyrovik.antivirus.lib.monitor.IMonitorServiceCallback");
                    _data.writeInt(status?1:0);
                    // Code 2 is the alert case; swapping it with code 1 would deliver alerts as
                    // status changes.
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if(!_status && IMonitorServiceCallback.Stub.getDefaultImpl() != null) {
                        IMonitorServiceCallback.Stub.getDefaultImpl().onAlertChanged(status);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
