package app.vpn;

public interface DataReceiver {
    /**
     * 接受数据
     * @param data 数据信息
     * @param length 数据长度
     * @return int
     */
    int receiveData(byte[] data, int length);
}
