/*
 * Binder interface through which the download service reports a result code and an APK path to a
 * caller that may live in another process. Stub is the receiving side: a subclass implements
 * onUpdateResult, and onTransact unpacks each incoming parcel into that call. asInterface gives a
 * caller something to call: the Stub itself when the binder is in the same process, or a Proxy
 * that writes the call into a parcel and sends it. Proxy and onTransact must write and read the
 * token, the int and the string in the same order.
 */
package com.evnetix.gywo.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 下载服务向调用方报告结果: code 1 成功, 2 失败; apkPath 为安装包路径
 */
public interface UpdateCallBack extends IInterface {
    void onUpdateResult(int code, String apkPath) throws RemoteException;

    abstract class Stub extends Binder implements UpdateCallBack {
        private static final String DESCRIPTOR = "com.evnetix.gywo.update.UpdateCallBack";
        /**
         * Shared by Proxy and onTransact. Offsetting from FIRST_CALL_TRANSACTION keeps it clear of
         * system codes such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_onUpdateResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface find this object, so same-process
            // callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static UpdateCallBack asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local binder returns the Stub subclass directly; a remote one returns null here
            // and gets wrapped in a Proxy.
            if (iin != null && iin instanceof UpdateCallBack)
                return (UpdateCallBack) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onUpdateResult: {
                    // Throws if the parcel's interface token is not this descriptor, so parcels
                    // meant for another interface are not read as this call.
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    String apkPath = data.readString();
                    onUpdateResult(resultCode, apkPath);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UpdateCallBack {
            private IBinder mRemote;

            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onUpdateResult(int code, String apkPath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(apkPath);
                    // Flags 0 makes a blocking call that waits for the reply; readException then
                    // rethrows any exception the receiving side wrote.
                    mRemote.transact(Stub.TRANSACTION_onUpdateResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
