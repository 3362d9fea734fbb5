/*
 * Carries one tracking event as five strings: a device id, event name, system type, event type and
 * type id. Values go in through setters and come out unchanged through getters, with no checks.
 */
package net.quamebex.glznqzd.bean.buryingpoint;

/**
 * @className net.quamebex.glznqzd.bean.buryingpoint.PointEvent
 * @Description 埋点请求载体
 */
public class PointEvent {

    /**
     * 设备唯一ID
     */
    private String DeviceId;
    /**
     * 点击事件名称
     */
    private String eventName;
    /**
     * 系统类型
     */
    private String osType;
    /**
     * 点击事件类型
     */
    private String type;
    /**
     * 类型ID
     */
    private String typeId;

    public String getDeviceId() {
        return DeviceId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getOsType() {
        return osType;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * Assigns without `this.` because the field DeviceId differs from the parameter deviceId by
     * its capital D, so the two names do not clash.
     */
    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
