package com.kot.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the app-lock service (written as aidl would generate it), so the lock state
 * can be reached from any process.
 */
public interface IAppLockService extends IInterface {

    /** Sets whether an unlock is in force; false makes locked apps ask again. */
    void setActive(boolean active) throws RemoteException;

    /** Tells the service the foreground app changed, so it checks it against the lock list. */
    void notifyForegroundChanged() throws RemoteException;

    abstract class Stub extends Binder implements IAppLockService {
        private static final String DESCRIPTOR = "com.kot.applock.IAppLockService";
        static final int TRANSACTION_setActive = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_notifyForegroundChanged = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in its own process, a proxy in another one, null for null. */
        public static IAppLockService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAppLockService) {
                return (IAppLockService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setActive:
                    data.enforceInterface(DESCRIPTOR);
                    setActive(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyForegroundChanged:
                    data.enforceInterface(DESCRIPTOR);
                    notifyForegroundChanged();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAppLockService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setActive(boolean active) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(active ? 1 : 0);
                    remote.transact(TRANSACTION_setActive, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyForegroundChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_notifyForegroundChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
