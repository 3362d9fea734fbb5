/*
 * Defines the Binder interface a client uses to drive a VPN service in another process: connect
 * and disconnect, push login, profile and route settings, query status, and register
 * FisecvpnCallback listeners. Stub is the service side and Proxy2 the client side, and asInterface
 * picks the local object or wraps a remote binder. Each Proxy2 method writes the descriptor and
 * its arguments into a Parcel, sends a fixed transaction code and reads the reply. Stub.onTransact
 * switches on that code, reads the arguments in the same order, calls the subclass and writes the
 * result back. Codes and field order must stay matched on both sides.
 */
package cn.com.torrirex.fisecvpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import model.ServiceResult;
import params.LoginParams;

import java.util.Map;

public interface TorrirexVpnAidl extends IInterface {
    void applyConfig(LoginParams loginParams) throws RemoteException;

    void deleteProfile(String profileName) throws RemoteException;

    void disconnect() throws RemoteException;

    /**
     * The service's boolean comes back as an int, where any nonzero value means true; extraParams
     * goes through writeMap, so its keys and values must be types a Parcel can write.
     */
    boolean connect(
            String username,
            String password,
            String smsCode,
            String vCode,
            Map extraParams) throws RemoteException;

    ServiceResult getInfo() throws RemoteException;

    ServiceResult getLastStatus() throws RemoteException;

    ServiceResult getStatus() throws RemoteException;

    int getVersion() throws RemoteException;

    boolean isConnected() throws RemoteException;

    void refresh() throws RemoteException;

    /**
     * The listener travels as its binder, so a remote service receives a FisecvpnCallback proxy
     * through which it can call back into this process.
     */
    void registerCallback(FisecvpnCallback onServiceStateChangedListener) throws RemoteException;

    void reset() throws RemoteException;

    void setAutoReconnect(boolean enabled) throws RemoteException;

    void setProfileName(String profileName) throws RemoteException;

    void setRoutes(String[] routes) throws RemoteException;

    void unregisterCallback(FisecvpnCallback onServiceStateChangedListener) throws RemoteException;

    abstract class Stub extends Binder implements TorrirexVpnAidl {
        public Stub() {
            // Attaching the descriptor lets asInterface return this object directly to callers in
            // the same process, skipping parcelling.
            attachInterface(this, "cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
        }

        public static TorrirexVpnAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
            // A remote binder has no local interface, so each call here wraps it in a fresh
            // Proxy2; callers that want one stable object should keep the result.
            if (localInterface == null || !(localInterface instanceof TorrirexVpnAidl)) {
                return new Stub.Proxy2(binder);
            }
            return (TorrirexVpnAidl) localInterface;
        }

        /**
         * Returns the fallback that each Proxy2 method uses when transact reports false; it stays
         * null until Proxy2.sDefaultImpl is assigned.
         */
        public static TorrirexVpnAidl getDefaultImpl() {
            return Stub.Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy2 implements TorrirexVpnAidl {
            /**
             * Static, so one fallback is shared by every Proxy2 regardless of which remote binder
             * it wraps.
             */
            public static TorrirexVpnAidl sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean connect(
                    String username,
                    String password,
                    String smsCode,
                    String vCode,
                    Map extraParams) throws RemoteException {
                // Both parcels come from the platform pool and go back in finally, so they are
                // recycled on every path, including the early return to the default implementation
                // and any thrown exception.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // The four strings are written in this order and read back in the same order
                    // by case 1 of onTransact; reordering them on one side only would silently
                    // swap the fields.
                    data.writeString(username);
                    data.writeString(password);
                    data.writeString(smsCode);
                    data.writeString(vCode);
                    data.writeMap(extraParams);
                    // transact returns false when the receiver's onTransact reports code 1 as
                    // unhandled; only then, and only with a default implementation set, is the
                    // call repeated locally with the same arguments.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().connect(username, password, smsCode, vCode, extraParams);
                    }
                    // readException rethrows any exception the service recorded before the result
                    // int is read; e.g. a reply int of 1 gives true and 0 gives false.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void applyConfig(LoginParams loginParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // A presence int precedes the parcelable: 1 followed by the LoginParams
                    // fields, or just 0 for null, which case 7 turns back into a null argument.
                    if (loginParams != null) {
                        data.writeInt(1);
                        loginParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().applyConfig(loginParams);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteProfile(String profileName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    data.writeString(profileName);
                    // Code 11 is matched by case 11 in onTransact, which reads the one string and
                    // calls deleteProfile on the service object.
                    if (this.mRemote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteProfile(profileName);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // Only the descriptor is sent; case 15 checks it and calls disconnect with no
                    // arguments.
                    if (this.mRemote.transact(15, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().disconnect();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ServiceResult getInfo() throws RemoteException {
                ServiceResult serviceResult;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // On the remote path the reply holds a presence int and, if it is nonzero, a
                    // ServiceResult rebuilt through its CREATOR; a 0 yields null, matching how
                    // case 9 writes a null result.
                    if (this.mRemote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            serviceResult = ServiceResult.CREATOR.createFromParcel(reply);
                        } else {
                            serviceResult = null;
                        }
                        return serviceResult;
                    }
                    // Reached only when transact returned false and a default implementation
                    // exists.
                    ServiceResult info = Stub.getDefaultImpl().getInfo();
                    return info;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ServiceResult getLastStatus() throws RemoteException {
                ServiceResult serviceResult;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // Same reply layout as getInfo, but under code 10, which case 10 answers from
                    // getLastStatus.
                    if (this.mRemote.transact(10, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            serviceResult = ServiceResult.CREATOR.createFromParcel(reply);
                        } else {
                            serviceResult = null;
                        }
                        return serviceResult;
                    }
                    ServiceResult lastStatus = Stub.getDefaultImpl().getLastStatus();
                    return lastStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ServiceResult getStatus() throws RemoteException {
                ServiceResult serviceResult;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // Code 16 is the highest code in onTransact's switch and is answered from
                    // getStatus with the same presence-int layout.
                    if (this.mRemote.transact(16, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            serviceResult = ServiceResult.CREATOR.createFromParcel(reply);
                        } else {
                            serviceResult = null;
                        }
                        return serviceResult;
                    }
                    ServiceResult status = Stub.getDefaultImpl().getStatus();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The version is read back as the raw int that case 5 wrote, with no
                        // presence flag because an int cannot be null.
                        return reply.readInt();
                    }
                    int version = Stub.getDefaultImpl().getVersion();
                    return version;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                boolean connected;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Case 4 writes 1 for true and 0 for false; any nonzero value is read as
                        // connected.
                        if (reply.readInt() != 0) {
                            connected = true;
                        } else {
                            connected = false;
                        }
                        return connected;
                    }
                    boolean isConnected = Stub.getDefaultImpl().isConnected();
                    return isConnected;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void refresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().refresh();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(FisecvpnCallback onServiceStateChangedListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // A null listener is sent as a null binder; case 13 passes it through
                    // asInterface, which returns null for it, so the service receives a null
                    // listener.
                    data.writeStrongBinder(onServiceStateChangedListener != null ? onServiceStateChangedListener.asBinder() : null);
                    if (this.mRemote.transact(13, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerCallback(onServiceStateChangedListener);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    if (this.mRemote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().reset();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAutoReconnect(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // The boolean is sent as 1 or 0, and case 3 treats any nonzero value as true.
                    data.writeInt(enabled ? 1 : 0);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setAutoReconnect(enabled);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setProfileName(String profileName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    data.writeString(profileName);
                    if (this.mRemote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setProfileName(profileName);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRoutes(String[] routes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // writeStringArray records the length before the elements, so a null array and
                    // an empty one stay distinct; case 12 rebuilds the array with
                    // createStringArray.
                    data.writeStringArray(routes);
                    if (this.mRemote.transact(12, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setRoutes(routes);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(FisecvpnCallback onServiceStateChangedListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // Case 14 builds a fresh proxy through asInterface, so for a remote listener
                    // only the underlying binder, not the proxy object, matches the one that was
                    // registered.
                    data.writeStrongBinder(onServiceStateChangedListener != null ? onServiceStateChangedListener.asBinder() : null);
                    if (this.mRemote.transact(14, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().unregisterCallback(onServiceStateChangedListener);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This code is handled before the switch and only returns the descriptor string, so it
            // needs no enforceInterface check.
            if (code == 1598968902) {
                reply.writeString("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                return true;
            }
            // Used only by case 3; starting at false means a 0 from the caller leaves the flag
            // false.
            boolean autoReconnect = false;
            switch (code) {
                case 1:
                    // Each case first checks the descriptor token the proxy wrote; on a mismatch
                    // enforceInterface throws instead of reading arguments from the wrong layout.
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // readHashMap uses this class's loader to rebuild any parcelable values in the
                    // map, and the four strings are read in the order the proxy wrote them.
                    boolean connect = connect(data.readString(), data.readString(), data.readString(), data.readString(), data.readHashMap(getClass().getClassLoader()));
                    // writeNoException must precede the result so the proxy's readException finds
                    // the status first and then the int.
                    reply.writeNoException();
                    reply.writeInt(connect ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    refresh();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    if (data.readInt() != 0) {
                        autoReconnect = true;
                    }
                    setAutoReconnect(autoReconnect);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    boolean isConnected = isConnected();
                    reply.writeNoException();
                    reply.writeInt(isConnected ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    int version = getVersion();
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                case 6:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    reset();
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // Mirrors the proxy's presence flag: 0 means the client passed null, so no
                    // LoginParams is read.
                    applyConfig(data.readInt() != 0 ? LoginParams.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    setProfileName(data.readString());
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    ServiceResult info = getInfo();
                    reply.writeNoException();
                    // A null result is sent as a single 0; otherwise 1 followed by the result's
                    // fields, which the proxy reads back in the same way.
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 10:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    ServiceResult lastStatus = getLastStatus();
                    reply.writeNoException();
                    if (lastStatus != null) {
                        reply.writeInt(1);
                        lastStatus.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 11:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    deleteProfile(data.readString());
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    setRoutes(data.createStringArray());
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    // asInterface wraps the incoming binder so the service can call onStateChanged
                    // on the client's callback; a null binder becomes null.
                    registerCallback(FisecvpnCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    unregisterCallback(FisecvpnCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    disconnect();
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface("cn.com.torrirex.fisecvpn.ITorrirexVpnAIDL");
                    ServiceResult status = getStatus();
                    reply.writeNoException();
                    if (status != null) {
                        reply.writeInt(1);
                        status.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    // Codes outside 1 to 16 go to Binder's default handling, which a proxy sees as
                    // transact returning false and which sends it to the default-implementation
                    // fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
