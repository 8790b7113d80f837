/*
 * Defines a Binder interface through which a client registers and unregisters UpdateCallBack
 * listeners with a service, possibly in another process. The service side extends Stub, whose
 * onTransact unpacks each incoming parcel and calls the matching abstract method. On the client
 * side, asInterface returns either the local object or a Proxy. The Proxy writes the interface
 * token and the callback's binder into a parcel and sends it with transact. If transact returns
 * false, the Proxy instead calls a static fallback set through setDefaultImpl, and Default is a
 * do-nothing implementation suited to that role.
 */
package com.evnetix.gywo.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UpdateService extends IInterface {
    void registerCallback(UpdateCallBack cb) throws RemoteException;
    void unregisterCallback(UpdateCallBack cb) throws RemoteException;

    abstract class Stub extends Binder implements UpdateService{
        private static final String DESCRIPTOR = "com.evnetix.gywo.update.UpdateService";
        /**
         * Proxy writes these codes and onTransact switches on them, so both sides must agree on
         * each offset from FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_registerCallback   = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);


        public Stub() {
            // Attaching the descriptor lets queryLocalInterface in asInterface return this object
            // in the same process, so calls skip parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static UpdateService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // This is non-null only when the binder lives in the caller's process; a remote binder
            // falls through to a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UpdateService)
                return (UpdateService) iin;
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's descriptor query is answered without enforceInterface, since it
                // carries no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // This checks the token that Proxy writes with writeInterfaceToken, and it
                    // must be read before the binder so the read order matches the write order.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder written by Proxy for a null callback comes back here as a null
                    // cb.
                    UpdateCallBack cb = UpdateCallBack.Stub.asInterface(data.readStrongBinder());
                    registerCallback(cb);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    UpdateCallBack cb = UpdateCallBack.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(cb);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unrecognised codes are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static boolean setDefaultImpl(UpdateService impl) {
            // Only the first non-null implementation is kept; later calls return false and leave
            // it unchanged.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static UpdateService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
        private static class Proxy implements UpdateService {
            private IBinder mRemote;
            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            /**
             * This static field is shared by all Proxy instances and is read back through
             * getDefaultImpl.
             */
            public static UpdateService sDefaultImpl;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCallback(UpdateCallBack cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder((cb != null ? cb.asBinder() : null));
                    // Flags 0 make a blocking call that waits for the reply; a false result means
                    // the remote did not handle the code, and only then is the fallback used.
                    boolean status = mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(cb);
                        return;
                    }
                    // This rethrows any exception the service side recorded instead of
                    // writeNoException.
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels on every path, including the early
                    // return after the fallback.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(UpdateCallBack cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder((cb != null ? cb.asBinder() : null));
                    boolean status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterCallback(cb);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
        }
    class Default implements UpdateService {
        @Override
        public void registerCallback(UpdateCallBack cb) throws RemoteException {}

        @Override
        public void unregisterCallback(UpdateCallBack cb) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
