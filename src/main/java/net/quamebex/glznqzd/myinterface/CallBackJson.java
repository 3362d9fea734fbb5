package net.quamebex.glznqzd.myinterface;

/**
 * Receives raw string data, such as a JSON text.
 */
public interface CallBackJson {
    /**
     * 返回数据
     *
     * @param data 数据
     */
    void callData(String data);
}
