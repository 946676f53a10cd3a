/*
 * Defines the cross-process interface to the monitor: start, stop, enable, silence and reset it,
 * and register or unregister callbacks that receive its status. The Stub side runs where the real
 * monitor lives and turns each incoming transaction code back into a method call, while Proxy runs
 * in the caller and packs each call into a Parcel under the same code. Both sides must agree on
 * codes and argument order: 1 register, 2 unregister, 3 stop, 4 silent mode, 5 reset, 6 start, 7
 * enabled. Each request begins with the interface descriptor token, which the Stub checks before
 * reading any argument.
 */
package com.cyrovik.antivirus.lib.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMonitorService extends IInterface {
    void startMonitoring() throws RemoteException;

    void setMonitorEnabled(boolean enabled) throws RemoteException;

    void registerCallback(IMonitorServiceCallback callback) throws RemoteException;

    void unregisterCallback(IMonitorServiceCallback callback) throws RemoteException;

    void setSilentMode(boolean isSilent) throws RemoteException;

    void resetMonitor();

    void stopMonitoring() throws RemoteException;

    abstract class Stub extends Binder implements IMonitorService {
        public Stub() {
            // Attaching this object under the descriptor lets queryLocalInterface find it, so
            // callers in the same process get the object itself instead of a Proxy.
            this.attachInterface(this, "com.cyrovik.antivirus.lib.monitor.IMonitorService");
        }

        public static IMonitorService asInterface(IBinder obj) {
            // A null binder gives null; a binder whose local interface is an IMonitorService is
            // used as is, and any other binder is wrapped in a Proxy that marshals calls.
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                return (iin != null && iin instanceof IMonitorService)?(IMonitorService)iin:new IMonitorService.Stub.Proxy(obj);
            }
        }

        public static IMonitorService getDefaultImpl() {
            // The fallback that proxies call when a transaction reports it was not handled; it
            // stays null until something assigns Proxy.sDefaultImpl.
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch(code) {
                case INTERFACE_TRANSACTION:
                    // The framework's interface query is answered with the descriptor string, so a
                    // remote caller can check what it is bound to.
                    reply.writeString("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    result = true;
                    return result;
                case 1:
                    // enforceInterface checks the token the Proxy wrote with writeInterfaceToken
                    // before any argument is read.
                    data.enforceInterface("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    // The callback arrives as a binder and is turned back into a callback object;
                    // a null binder gives a null callback.
                    this.registerCallback(IMonitorServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException marks success, so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    result = true;
                    return result;
                case 2:
                    data.enforceInterface("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    this.unregisterCallback(IMonitorServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    result = true;
                    return result;
                case 3:
                    data.enforceInterface("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    this.stopMonitoring();
                    reply.writeNoException();
                    result = true;
                    return result;
                case 4: {
                    data.enforceInterface("com.cyrovik.antivirus.lib.monitor.IMonitorService");

                    boolean _arg0;
                    // Booleans travel as ints: any nonzero value reads as true, matching the
                    // Proxy's 1 for true and 0 for false.
                    _arg0 = 0 != data.readInt();
                    this.setSilentMode(_arg0);
                    reply.writeNoException();
                    result = true;
                    return result;
                }
                case 5:
                    data.enforceInterface("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    this.resetMonitor();
                    reply.writeNoException();
                    result = true;
                    return result;
                case 6:
                    data.enforceInterface("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    this.startMonitoring();
                    reply.writeNoException();
                    result = true;
                    return result;
                case 7: {
                    data.enforceInterface("com.cyrovik.antivirus.lib.monitor.IMonitorService");

                    boolean _arg0;
                    _arg0 = 0 != data.readInt();
                    this.setMonitorEnabled(_arg0);
                    reply.writeNoException();
                    result = true;
                    return result;
                }
                default:
                    // Codes outside 1 to 7 go to Binder's own handling and reach no monitor
                    // method.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMonitorService {
            /**
             * The remote binder every call is sent through; asBinder hands it back.
             */
            public IBinder mRemote;

            /**
             * Static, so one fallback is shared by all proxies; it is used only when transact
             * returns false.
             */
            public static IMonitorService sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void startMonitoring() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    // Code 6 must match the Stub's startMonitoring case; flags of 0 make the call
                    // wait for the reply.
                    boolean _status = this.mRemote.transact(6, _data, _reply, 0);
                    // If the remote side did not handle the code and a fallback is set, the call
                    // goes to the fallback and the reply is not read.
                    if(!_status && IMonitorService.Stub.getDefaultImpl() != null) {
                        IMonitorService.Stub.getDefaultImpl().startMonitoring();
                        return;
                    }

                    // Rethrows an exception the remote side wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, on success, on the fallback return and
                    // on an exception alike.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void registerCallback(IMonitorServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    // A null callback is sent as a null binder, which the Stub turns back into a
                    // null callback.
                    _data.writeStrongBinder(callback != null? callback.asBinder():null);
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if(!_status && IMonitorService.Stub.getDefaultImpl() != null) {
                        IMonitorService.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void stopMonitoring() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if(!_status && IMonitorService.Stub.getDefaultImpl() != null) {
                        IMonitorService.Stub.getDefaultImpl().stopMonitoring();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setMonitorEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    // true is written as 1 and false as 0; the Stub reads any nonzero value as
                    // true.
                    _data.writeInt(enabled?1:0);
                    boolean _status = this.mRemote.transact(7, _data, _reply, 0);
                    if(!_status && IMonitorService.Stub.getDefaultImpl() != null) {
                        IMonitorService.Stub.getDefaultImpl().setMonitorEnabled(enabled);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void unregisterCallback(IMonitorServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    _data.writeStrongBinder(callback != null? callback.asBinder():null);
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if(!_status && IMonitorService.Stub.getDefaultImpl() != null) {
                        IMonitorService.Stub.getDefaultImpl().unregisterCallback(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setSilentMode(boolean isSilent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    _data.writeInt(isSilent?1:0);
                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if(!_status && IMonitorService.Stub.getDefaultImpl() != null) {
                        IMonitorService.Stub.getDefaultImpl().setSilentMode(isSilent);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void resetMonitor() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyrovik.antivirus.lib.monitor.IMonitorService");
                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if(!_status && IMonitorService.Stub.getDefaultImpl() != null) {
                        IMonitorService.Stub.getDefaultImpl().resetMonitor();
                        return;
                    }

                    _reply.readException();
                } catch (RemoteException e) {
                    // The interface method declares no RemoteException, so remote failures are ignored
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
