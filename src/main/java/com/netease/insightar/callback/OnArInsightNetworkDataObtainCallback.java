package com.netease.insightar.callback;

/**
 * Answer of an AR SDK network query.
 */
public interface OnArInsightNetworkDataObtainCallback<T> {
    void onNetworkDataSucc(T data);

    void onNetworkDataError(int code, String msg);
}
