package net.quamebex.glznqzd.myinterface;

/**
 * 定位回调事件
 */

public interface OnLocationListener {
    /**
     * 获取是否成功并且返回位置信息
     *
     * @param succeed       是否成功
     * @param longitude     经度
     * @param latitude      纬度
     * @param cityCode      城市代码
     * @param detailAddress 街道信息
     */
    void onLocation(boolean succeed, String longitude, String latitude, String cityCode, String detailAddress);
}
