package clean;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract. The stub and proxy below must agree on the descriptor string and on each
 * method's transaction code. The codes follow the switch, not the declaration order here.
 */
public interface MainService extends IInterface {

    void sendIntent(Intent intent) throws RemoteException;

    void registerCallback(MainServiceCallback callback) throws RemoteException;

    void addWhitelistEntry(String pkg) throws RemoteException;

    void removeWhitelistEntry(String pkg) throws RemoteException;

    void addTrustedPackage(String pkg) throws RemoteException;

    void removeTrustedPackage(String pkg) throws RemoteException;

    abstract class MainServiceStub extends Binder implements MainService {
        public MainServiceStub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly instead of a proxy.
            this.attachInterface(this, "com.cleanapp.security.pro.aidl.IMainService");
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a proxy that marshals each call.
         */
        public static MainService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (obj.queryLocalInterface("com.cleanapp.security.pro.aidl.IMainService"));
            if (((iin != null)
                    && (iin instanceof MainService))) {
                return ((MainService) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.cleanapp.security.pro.aidl.IMainService");
                    return true;
                }
                case 1: {
                    // Throws SecurityException if the caller's token differs from the descriptor,
                    // so no argument is read from a foreign parcel.
                    data.enforceInterface("com.cleanapp.security.pro.aidl.IMainService");
                    String _arg0;
                    _arg0 = data.readString();
                    this.addWhitelistEntry(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.cleanapp.security.pro.aidl.IMainService");
                    String _arg0;
                    _arg0 = data.readString();
                    this.removeWhitelistEntry(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.cleanapp.security.pro.aidl.IMainService");
                    String _arg0;
                    _arg0 = data.readString();
                    this.addTrustedPackage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.cleanapp.security.pro.aidl.IMainService");
                    String _arg0;
                    _arg0 = data.readString();
                    this.removeTrustedPackage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.cleanapp.security.pro.aidl.IMainService");
                    Intent _arg0;
                    // A leading int of 0 marks a null Intent, and the proxy writes 1 before a
                    // non-null one, so both sides must keep this flag.
                    if ((0 != data.readInt())) {
                        _arg0 = Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendIntent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.cleanapp.security.pro.aidl.IMainService");
                    MainServiceCallback _arg0;
                    // A null binder yields a null callback, which is passed on unchanged.
                    _arg0 = MainServiceCallback.MainServiceCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side. Every call blocks until the remote reply because flags are 0, not
         * FLAG_ONEWAY.
         */
        private static class Proxy2 implements MainService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy.
                return remote;
            }

            @Override
            public void addWhitelistEntry(String pkg) throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cleanapp.security.pro.aidl.IMainService");
                    _data.writeString(pkg);
                    // Code 1 must match the stub's addWhitelistEntry case.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeWhitelistEntry(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cleanapp.security.pro.aidl.IMainService");
                    _data.writeString(pkg);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addTrustedPackage(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cleanapp.security.pro.aidl.IMainService");
                    _data.writeString(pkg);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeTrustedPackage(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cleanapp.security.pro.aidl.IMainService");
                    _data.writeString(pkg);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendIntent(Intent intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cleanapp.security.pro.aidl.IMainService");
                    // Writes the 1/0 presence flag that the stub's case 5 reads before the Intent
                    // payload.
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(MainServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cleanapp.security.pro.aidl.IMainService");
                    // Sends the callback's binder so the service can call back into this process.
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
