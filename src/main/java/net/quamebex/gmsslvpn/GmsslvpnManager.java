/*
 * Wraps the Slink VPN client in a process-wide singleton and turns its events into text status
 * messages. The constructor initialises Slink with the application context and registers this
 * object as its VpnDelete listener, so Slink reports back through fireEvent. startVpn, stopVpn and
 * checkState run the Slink calls on new threads. Their results arrive later, in fireEvent or on
 * checkState's thread, and go to the one registered VpnPluginCallback, so that callback runs off
 * the caller's thread.
 */
package net.quamebex.gmsslvpn;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.com.torrirex.fisecvpn.Result;
import cn.com.torrirex.fisecvpn.Slink;
import cn.com.torrirex.fisecvpn.VpnDelete;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述 vpn操作类
 */
public class GmsslvpnManager implements VpnDelete {

    private Slink slink;
    private static final String TAG = "NVPNTag";
    /**
     * Counts every fireEvent call for the log line below; nothing resets it.
     */
    int cnt = 0;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile GmsslvpnManager vpnPlugin;
    private Context context;


    public interface VpnPluginCallback {
        void onVpnStateChanged(String stateString);
    }

    /**
     * Holds a single listener: setting it again replaces the earlier one, and while it is null,
     * state messages are dropped.
     */
    public VpnPluginCallback mVpnPluginCallBack;

    public GmsslvpnManager(Context context) {
        this.context = context.getApplicationContext();
        slink = Slink.getInstance();
        //初始化工具类
        slink.initVpn(context.getApplicationContext(),this);
    }

    /**
     * Only the first caller's application context is kept. Later contexts are ignored, and initialization uses
     * the application context.
     */
    public static GmsslvpnManager getInstance(Context context){
        if (vpnPlugin == null) {
            synchronized (GmsslvpnManager.class) {
                if (vpnPlugin == null) {
                    vpnPlugin = new GmsslvpnManager(context);
                }
            }
        }
        return vpnPlugin;
    }

    public void setVpnPluginCallBack(VpnPluginCallback vpnPluginCallBack) {
        this.mVpnPluginCallBack = vpnPluginCallBack;

    }

    public void addApplicationWhitelist(ArrayList<String> whitelist) {
        slink.addApplicationWhitelist(whitelist);
    }

    public void addApplicationBlacklist(ArrayList<String> blacklist) {
        slink.addApplicationBlacklist(blacklist);
    }


    /**
     * Returns at once because the stop runs on a new thread. The catch only covers starting the
     * thread, not exceptions thrown inside slink.stopVpn.
     */
    public void stopVpn(){
        try {
            new Thread(() -> {
                slink.stopVpn();
            }).start();
        } catch (Exception e) {
        }
    }


    /**
     * Fetches the state string on a background thread and reports it unchanged through onVpnState,
     * so the callback fires on that thread.
     */
    public void checkState(Activity activity){
        //获取当前vpn的状态
        new Thread(()->{
            String vpnState = slink.getVpnState();
            onVpnState(vpnState);
        }).start();
    }


    public void startVpn(String vpnIPStr,String tcpPortStr,String loginUser,String loginPwd) {
        //建立连接
        slink.setLogLevel(5);//设置日志等级
        new Thread(()-> {
            // Both calls run on the same worker thread, so the parameters are always set before
            // loginAndStart. The third argument is passed as given.
            slink.setParams(vpnIPStr, tcpPortStr,3);
            slink.loginAndStart(loginUser,loginPwd);
        }).start();
    }

    /**
     * 向flutter端返回vpn状态信息
     *
     */

    private void onVpnState(String stateString){
        if(mVpnPluginCallBack!=null){
            mVpnPluginCallBack.onVpnStateChanged(stateString);
        }
    }

    //vpn事件监听实现
    @Override
    public void fireEvent(Result result) {
        cnt++;
        Log.i("count:", ""+cnt);
        Log.i("event",result.getEvent());
        //登录结果
        if(result.getEvent().equals("event.login")){
            if(result.getCode()!=1){
                onVpnState("登录失败："+ result.getErrDesc());
            }else {
                onVpnState("登录成功："+ result.getErrDesc());
            }
        }
        //重连中断
        if(result.getEvent().equals("event.reconnectinteruptted")){
            // Events with null data are ignored. Otherwise the data is cast to a HashMap and its
            // desc value is read with toString, so the map must hold a non-null desc.
            if(result.getData()!=null){
                HashMap<String, Object> event = (HashMap<String, Object>) result.getData();
                onVpnState("重连终止错误信息："+ event.get("desc").toString());
            }
        }
        //vpn状态
        if(result.getEvent().equals("event.vpnstate")){
            if(result.getData()!=null){
                HashMap<String, Object> event = (HashMap<String, Object>) result.getData();
                // Only a state of "1" is reported as connected. Any other value, for example "0",
                // is reported as not connected; each message is followed by desc.
                if(!event.get("state").toString().equals("1")){
                    //vpn断开
                    onVpnState("vpn未连接："+ event.get("desc").toString());
                } else {
                    //vpn连接
                    onVpnState("vpn已连接："+ event.get("desc").toString());
                }
            }

        }
    }
}
