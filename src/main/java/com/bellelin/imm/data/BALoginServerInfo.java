/*
 * Holds one saved login server as three mutable fields with plain getters and setters; nothing
 * checks the domain, address or port.
 */
package com.bellelin.imm.data;


/**
 * A saved login server: domain (SSID), address and port.
 */
public class BALoginServerInfo {
    private String ssid;
    private String ip;
    private int port;

    /**
     * Leaves ssid and ip null and port 0 until the setters run.
     */
    public BALoginServerInfo() {
    }

    public BALoginServerInfo(String ssid, String ip, int port) {
        this.ssid = ssid;
        this.ip = ip;
        this.port = port;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
