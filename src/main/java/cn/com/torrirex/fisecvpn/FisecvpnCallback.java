/*
 * Carries a state change, packed as a ServiceResult, across a Binder boundary. Stub is the
 * receiving side. Its asInterface hands back the local object when the binder lives in this
 * process, and otherwise wraps the binder in a Proxy2 that marshals the call. Proxy2 writes the
 * interface descriptor, a presence int and the parcelled result, then sends transaction code 1.
 * Stub.onTransact reads these back in the same order and calls the subclass's onStateChanged.
 */
package cn.com.torrirex.fisecvpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import model.ServiceResult;

public interface FisecvpnCallback extends IInterface {
    /**
     * Runs on the receiving side once per delivered change; the argument is null when the sender
     * passed null, because only a 0 presence int is sent then.
     */
    void onStateChanged(ServiceResult serviceResult) throws RemoteException;

    abstract class Stub extends Binder implements FisecvpnCallback {
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object, so callers in the same process call it directly without parcelling.
            attachInterface(this, "cn.com.torrirex.fisecvpn.IFisecvpnCallback");
        }

        public static FisecvpnCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("cn.com.torrirex.fisecvpn.IFisecvpnCallback");
            // A binder from another process has no local interface, so every call here on such a
            // binder builds a new Proxy2 around it.
            if (localInterface == null || !(localInterface instanceof FisecvpnCallback)) {
                return new Stub.Proxy2(binder);
            }
            return (FisecvpnCallback) localInterface;
        }

        public static FisecvpnCallback getDefaultImpl() {
            return Stub.Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy2 implements FisecvpnCallback {
            public static FisecvpnCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onStateChanged(ServiceResult serviceResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.IFisecvpnCallback");
                    if (serviceResult != null) {
                        data.writeInt(1);
                        serviceResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A false return from transact, with a default implementation set, sends the
                    // call to that implementation; otherwise readException rethrows any exception
                    // the receiver wrote into the reply.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onStateChanged(serviceResult);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Any code other than 1 and this one goes to Binder's default handling; this one
                // is answered with the descriptor string, so a caller can ask which interface the
                // binder implements.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("cn.com.torrirex.fisecvpn.IFisecvpnCallback");
                return true;
            }
            data.enforceInterface("cn.com.torrirex.fisecvpn.IFisecvpnCallback");
            // The leading int mirrors the proxy's presence flag: 0 means the sender passed null,
            // so no ServiceResult fields are read.
            onStateChanged(data.readInt() != 0 ? ServiceResult.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }
    }
}
