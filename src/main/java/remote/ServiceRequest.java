package remote;

/**
 * Outcome of one request to the secure-element service. The service marks it done when it could
 * not be served; await then raises that failure to the caller.
 */
public class ServiceRequest {
    private Exception failure;

    public ServiceRequest() {
    }

    public void fail(Exception failure) {
        this.failure = failure;
    }

    public boolean isDone() {
        return failure != null;
    }

    public void await() {
        if (failure != null) {
            throw new IllegalStateException(failure.getMessage(), failure);
        }
    }
}
