/*
 * Runs requests only once a server clock offset is cached in ArSdkConfig, fetching it first with
 * GetTimestampRequest when the config is not yet enabled.
 */
package com.talvaro;

public abstract class MeasuredRequest extends RequestInfo {

    // Fetches the server time first, stores the offset and then runs this request.
    private void measureAndRun(final ArSdkConfig settings, final ResponseCallback callback) {
        final long startTime = System.currentTimeMillis();
        new GetTimestampRequest().execute(new ResponseCallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, Object response) {
                TimestampHolder tsr = (TimestampHolder) response;
                // The offset is server time minus the local time taken before the request: a
                // server time of 1,000,500 against a start of 1,000,000 stores 500, so the offset
                // includes the request's delay.
                settings.setLastSyncTime(tsr.getTimestamp() - startTime);
                settings.setEnabled(true);
                // Calls RequestInfo.execute directly, skipping this override so the enabled check
                // is not repeated.
                MeasuredRequest.super.execute(callback);
            }

            @Override
            public void onError(RequestInfo requestInfo, int statusCode, String errorMessage) {
                // Leaving enabled false makes the next request measure again.
                settings.setEnabled(false);
                callback.onError(requestInfo, statusCode, errorMessage);
            }
        });
    }

    @Override
    public void execute(ResponseCallback callback) {
        // Without this bypass, the timestamp request would itself start another measurement.
        if (this instanceof GetTimestampRequest) {
            super.execute(callback);
            return;
        }
        ArSdkConfig settings = ArSdkConfig.getInstance();
        if (settings.isEnabled()) {
            super.execute(callback);
        } else {
            measureAndRun(settings, callback);
        }
    }
}
