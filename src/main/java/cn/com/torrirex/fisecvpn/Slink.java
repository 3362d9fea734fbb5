/*
 * Gives callers one process-wide facade over the bound VPN service. Each operation that reaches
 * the service fetches it through getService, makes one remote call, and prints and swallows any
 * RemoteException, so the caller gets a default such as false, null, 0 or nothing. initVpn must
 * run first, because getService returns null when no context is stored. Service events come back
 * through a FisecvpnCallback stub, are converted with Result.convertToResult and are handed to the
 * VpnDelete given to initVpn. Some setters write VpnConfig directly without touching the service.
 */
package cn.com.torrirex.fisecvpn;

import android.content.Context;
import android.os.RemoteException;

import cn.com.torrirex.fisecvpn.notify.FiNotificationRemoteView;

import login.VpnConfig;

import model.ServiceResult;

import params.LoginParams;

import java.util.ArrayList;

/**
 * 使用VPN服务的入口类
 */

public class Slink {



    /**
     * Double-checked locking singleton. The volatile keeps a thread from seeing a partly built
     * instance through the unsynchronized first check.
     */
    private static volatile Slink instance;

    private VpnDelete vpnDelete;

    private Slink() {

    }

    public static Slink getInstance() {
        if (instance == null) {
            synchronized (Slink.class) {
                if (instance == null) {
                    instance = new Slink();
                }
            }
        }
        return instance;
    }


    private Context context;
    /**
     * Stores the context and event receiver that getService uses. Calling it again replaces both,
     * and a null context makes every service call fail with NullPointerException.
     */
    public void initVpn(Context contexta,VpnDelete vpnDelete) {
        this.context = contexta;
        this.vpnDelete = vpnDelete;
    }
    private FisecvpnCallback fisecvpnCallback = null;
    /**
     * A new callback stub is made and the loader is asked for the service when no stub exists yet
     * or the service manager holds no connection. Otherwise the already loaded service is
     * returned. The stub reads vpnDelete at each event, so a later initVpn redirects events to the
     * new receiver.
     */
    private TorrirexVpnAidl getService() {
        if(context != null) {
            if(fisecvpnCallback == null || TorrirexVpnServiceManager.getServiceConnection() == null ) {
               fisecvpnCallback = new FisecvpnCallback.Stub() {
                    @Override
                    public void onStateChanged(ServiceResult res) {
                        final Result result = Result.convertToResult(res);
                        if(vpnDelete != null)
                            vpnDelete.fireEvent(result);
                    }
                };
                return TorrirexVpnServiceManager.UniServiceLoader.getUniService(context, fisecvpnCallback);
            }else {
                return TorrirexVpnServiceManager.getVpnService();
            }
        }
        return null;
    }
    /**
     * The RemoteException is printed and ignored, so the caller gets no signal that reset failed.
     */
    public void exitService() {
        try {
            getService( ).reset( );
        } catch( RemoteException e ) {
            e.printStackTrace( );
        }
    }

    public void unbindService() {
        TorrirexVpnServiceManager.unbind( );
    }


    /**
     * Queries the service twice and joins the login state and the tunnel state. For example,
     * isConnected true with getVersion 2 gives "已登录,隧道重连中". A RemoteException from either call
     * replaces the whole text with "无法获取状态".
     */
    public String getVpnState() {
        String statestr = "";
        try {
            if( getService().isConnected()) {
                statestr += "已登录,";
            }
            else {
                statestr += "未登录,";
            }

            int sslState = getService().getVersion();
            if(sslState == 1) {
                statestr += "隧道已开启";
            }
            else if(sslState == 0) {
                statestr += "隧道未开启";
            }
            else {
                statestr += "隧道重连中";
            }

        } catch( RemoteException e ) {
            e.printStackTrace( );
            statestr = "无法获取状态";
        }
        return statestr;
    }

    /**登录vpn
     * @param clientCertSN  用户数字证书SN
     * @param sslPrivateKeyPwd 用户SSL证书口令
     * @param ipAddDomain vpn ip地址和域名
     * @param port 服务端口
     * @return 是否登录成功
     */
    public boolean submitLoginParams(String clientCertSN,String sslPrivateKeyPwd,String ipAddDomain,String port) {
        boolean bret = false;
        try {
           // The fifth argument is always null here, and false is also returned when the remote
           // call throws.
           bret = getService( ).connect(clientCertSN,sslPrivateKeyPwd,ipAddDomain,port,null);
        } catch( RemoteException e ) {
            e.printStackTrace( );
        }
        return bret;
    }

    /** 包登录vpn入口类
     * @param params 登录参数
     */
    public void login(LoginParams params) {
        try {
            getService().applyConfig(params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** 不免登录vpn，输入分组名称
     * @param groupName  分组名称
     * @param uniqueID 用户唯一ID
     */
    public void login(String groupName, String uniqueID) {
        // Builds login parameters with loginType 1, the group name as account and the unique ID as
        // password, and takes the retry limit from VpnConfig at call time.
        try {
            LoginParams params = new LoginParams();
            params.setAccount(groupName);
            params.setPassword(uniqueID);
            params.setLoginType(1);
            params.setRetryLimit(VpnConfig.getInstance().getRetryLimit());
            getService().applyConfig(params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**获取vpn的状态
     * @return ServiceResult
     */
    public ServiceResult getVpnInfo() {
        // Null means the remote call threw, so callers must check before use.
        ServiceResult result = null;
        try {
            result = getService().getLastStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**请求NS分发极光推送的id
     */
    public void getMsgCode(String jpushId) {
        try{
            getService().setProfileName(jpushId);
        } catch( RemoteException e ) {
            e.printStackTrace( );
        }
    }

    /**获取客户端指纹以及当前的vpn版本
     * @return ServiceResult
     */
    public ServiceResult getClientInfo() {
        ServiceResult result = null;
        try{
            result =  getService().getInfo();
        } catch( RemoteException e ) {
            e.printStackTrace( );
        }
        return result;
    }

    /**生成二维码
     */
    public void getQrCode(String uniqueCode) {
        try{
            getService().deleteProfile(uniqueCode);
        } catch( RemoteException e ) {
            e.printStackTrace( );
        }
    }

    /**获取实名制的序列号信息
     * @return ServiceResult，获取失败时为null
     */
    public ServiceResult getSIMSN() {
        ServiceResult result = null;
        try {
            result = getService().getStatus();
        } catch( RemoteException e ) {
            e.printStackTrace( );
        }
        return result;
    }

    /**登录vpn
     * @param username 分组名称
     * @param uniString 用户唯一ID
     */
    public void loginAndStart(String username,String uniString) {
        // Returns without applying anything when the service already reports a connection. Unlike
        // login, this path also turns on VpnConfig debugging before applying the parameters.
        if(isLogined()) return;
        LoginParams params = new LoginParams();

        params.setAccount(username);
        params.setPassword(uniString);
        params.setLoginType(1);
        params.setRetryLimit(VpnConfig.getInstance().getRetryLimit());
        VpnConfig.getInstance().setDebugEnabled(true);
        try {
            getService().applyConfig(params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**登出vpn，保持后台服务存在，可秒起
     */
    public void stopAndBack() {
        // stopAndBack and stopVpn differ only in the flag passed to setAutoReconnect: true here,
        // false in stopVpn.
        try{
            getService().setAutoReconnect(true);
        } catch( RemoteException e ) {
            e.printStackTrace( );
        }
    }

    /**连接vpn
     */
    public void startVpn() {
        try{
            getService().refresh();
        } catch( RemoteException e ) {
            e.printStackTrace( );
        }
    }

    /**关闭vpn后台服务
     */
    public void stopVpn() {
        try {
            getService().setAutoReconnect(false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**判断是否已经登录了vpn
     * @return 布尔类型值，是否已经登录
     */
    public boolean isLogined() {
        // False is returned both when the service is not connected and when the remote call
        // throws.
        boolean ret = false;
        try {
            ret = getService().isConnected();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**申请用户需要的资源内网或者外网
     * @param rres 申请的内网或者外网
     */
    public void requestPermission(String[] rres){
        try
        {
            getService().setRoutes(rres);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }
    /**配置vpnList
     * @param vpnList 后台返回的vpnList
     */
    public void addApplicationWhitelist(ArrayList<String> vpnList) {
        // Only stores the list in VpnConfig; nothing is sent to the service.
        VpnConfig.getInstance().setAllowedApps(vpnList);
    }

    /**配置黑名单
     * @param vpnList 后台返回的vpn黑名单
     */
    public void addApplicationBlacklist(ArrayList<String> vpnList){
        VpnConfig.getInstance().setDisallowedApps(vpnList);
    }

    /**外部设置自定义参数，可不使用
     * @param clientSN 客户端证书SN
     * @param sslPin 客户端证书keystore密码
     * @param connectTimeout 写入GlobalData.connectTimeout
     * @return 判断参数是否成功
     */
    public boolean setParams(String clientSN,String sslPin,int connectTimeout) {
        boolean res = false;
        try {
            // The timeout is written to GlobalData before connecting, so it is in place even if
            // connect throws. The third and fourth arguments are fixed as "0" and "ECC_SM4_SM3".
            GlobalData.connectTimeout = connectTimeout;
            res = getService().connect(clientSN, sslPin, "0", "ECC_SM4_SM3", null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**设置日志级别
     * @param level 日志级别
     */
    public void setLogLevel(int level) {
        VpnConfig.getInstance();
        VpnConfig.logLevel = level;
    }

    public void setNotification(FiNotificationRemoteView fiNotificationRemoteView) {

        VpnConfig.getInstance().setNotification(fiNotificationRemoteView);
    }


    /**
     * 查询ssl连接状态
     * @return 1隧道已开启，0隧道未开启，其他值隧道重连中
     */
    public int isSSLConnected()
    {
        // Defaults to 0, so a failed remote call reads the same as a closed tunnel.
        int res = 0;
        try
        {
            res = getService().getVersion();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * @param autoLock 自动锁屏
     * @param retrylimit 尝试重连次数
     */
    public void setExtralInfo(int retrylimit, int autoLock)
    {
        // Only autoLock 1 enables the flag; any other value, such as 0 or 2, disables it.
        // setRunning(true) is applied on every call.
        boolean isautolock = false;
        if(autoLock == 1) isautolock = true;
        VpnConfig.getInstance().setRunning(true);
        VpnConfig.getInstance().setEnabled(isautolock);
        VpnConfig.getInstance().setRetryLimit(retrylimit);
    }
}
