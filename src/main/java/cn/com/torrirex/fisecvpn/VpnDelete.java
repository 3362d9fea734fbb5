/*
 * Callback with a single method, invoked once per converted event.
 */
package cn.com.torrirex.fisecvpn;

/**
 * vpn事件监听：Slink把服务发来的每个事件转换成Result后交给它
 */
public interface VpnDelete {
    void fireEvent(Result result);
}
