/*
 * Holds fixed VPN connection parameters in public static fields, assigned in the static
 * initializer when the class is first used; none are final, so any code may overwrite them.
 */
package net.quamebex.gmsslvpn;

/**
 * 测试参数
 */
public class TestParams {

    //vpn的用户名
    public static String loginUser;
    //vpn的密码
    public static String loginPwd;

    //vpn的ip地址信息
    public static String vpnServerIp;
    //vpn的端口号
    public static String tcpPort;
    public static String udpPort;


    //密码算法套件
    public static String sslSuite;

    static {
        loginUser = "test_user";
        loginPwd = "YOUR_VPN_PASSWORD";
        vpnServerIp = "203.0.113.10";
        tcpPort = "8444";
        udpPort = "0";
        sslSuite = "ECC_SM4_SM3";
    }
}
