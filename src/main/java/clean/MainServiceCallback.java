package clean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Single-method contract the service uses to call back into a registered client. The descriptor
 * and code 1 must match on both sides.
 */
public interface MainServiceCallback extends IInterface {

    void notifyCallback() throws RemoteException;

    abstract class MainServiceCallbackStub extends Binder implements MainServiceCallback {
        public MainServiceCallbackStub() {
            this.attachInterface(this, "com.cleanapp.security.pro.aidl.IMainServiceCallback");
        }

        /**
         * Same rule as the service side: null for null, the local object in-process, otherwise a
         * proxy.
         */
        public static MainServiceCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (obj.queryLocalInterface("com.cleanapp.security.pro.aidl.IMainServiceCallback"));
            if (((iin != null)
                    && (iin instanceof MainServiceCallback))) {
                return ((MainServiceCallback) iin);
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
                    reply.writeString("com.cleanapp.security.pro.aidl.IMainServiceCallback");
                    return true;
                }
                case 1: {
                    // Rejects parcels whose token is not this descriptor before invoking the
                    // callback.
                    data.enforceInterface("com.cleanapp.security.pro.aidl.IMainServiceCallback");
                    this.notifyCallback();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements MainServiceCallback {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notifyCallback() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cleanapp.security.pro.aidl.IMainServiceCallback");
                    // Synchronous call: flags 0 make the caller wait for notifyCallback to finish
                    // in the client.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
