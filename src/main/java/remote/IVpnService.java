package remote;

import android.os.RemoteException;

/**
 * One reader of the secure-element service.
 */
public interface IVpnService {
    /**
     * Whether a secure element sits in the reader.
     */
    boolean isSecureElementPresent() throws RemoteException;

    /**
     * Opens a session on the reader. A failure is recorded in the request and null is returned.
     */
    ServiceBinder openSession(ServiceRequest request) throws RemoteException;
}
