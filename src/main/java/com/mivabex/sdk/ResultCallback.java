package com.mivabex.sdk;

/**
 * 结果集回调
 */
interface ResultCallback<T1, T2, T3> {

    /**
     * 返回结果
     * @param flag 状态
     */
    void onResult(boolean flag, T1 message, T2 object, T3 size);
}
