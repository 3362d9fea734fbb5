package net.quamebex.glznqzd.myinterface;

/**
 * 回调对象
 *
 * @param <T>
 */
public interface CallBackObject<T> {
    /**
     * 返回对象
     *
     * @param object 对象
     */
    void callData(T object);

}
