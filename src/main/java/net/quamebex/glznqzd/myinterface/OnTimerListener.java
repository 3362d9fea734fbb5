package net.quamebex.glznqzd.myinterface;

/**
 * 计时器监听
 */

public interface OnTimerListener {
    /**
     * 计时返回
     *
     * @param what 当前计时进度
     */
    void onCarry(int what);
}
