package session;

import android.os.RemoteException;

import remote.IVpnService;
import remote.ServiceBinder;
import remote.ServiceRequest;

import java.io.IOException;

/**
 * 代表一个到VPN代理的连接。
 *
 */
public class ServiceSession {
    private final SeService service;
    private final String name;
    private final Object lock = new Object( );
    private IVpnService binder;

    /**
     * Package-private: a session is built from its owning service, the remote binder and a display
     * name.
     */
    ServiceSession( SeService service, IVpnService binder, String name ) {
        this.name = name;
        this.service = service;
        this.binder = binder;
    }

    public String getName( ) {
        return name;
    }

    /**
     * Throws IllegalStateException when the service is missing or unbound. A RemoteException from
     * isSecureElementPresent also becomes IllegalStateException, keeping only its message.
     */
    public boolean isSecureElementPresent( ) {
        if( service == null || !service.isBound( ) )
            throw new IllegalStateException( "service is not connected" );

        try {
            return binder.isSecureElementPresent( );
        } catch( RemoteException e ) {
            throw new IllegalStateException( e.getMessage( ) );
        }
    }

    public SeService getService( ) {
        return service;
    }

    public SeSession connect( ) throws IOException {
        if( service == null || !service.isBound( ) )
            throw new IllegalStateException( "service is not connected" );

        // Holding lock means concurrent connect calls on one session reach binder.openSession one at a
        // time.
        synchronized( lock ) {
            try {
                ServiceRequest request = new ServiceRequest( );
                ServiceBinder sb = binder.openSession( request );
                if( request.isDone( ) )
                    request.await( );
                return new SeSession( sb, this );
            } catch( RemoteException ex ) {
                // Only the message is carried over; the original RemoteException is not attached
                // as the cause.
                throw new IOException( ex.getMessage( ) );
            }
        }
    }
}
