package net.quamebex.mdp_analytics;

/**
 * Called on the main thread with the server-assigned report id after a page's first report
 * succeeds, or with the reason when it fails.
 */
interface OnNetResponseListener {
    void onSuccessGetId(String id);

    void onFailGetId(String message);
}
