/*
 * Schedules the VPN work from broadcasts: on a VPN state change or on boot, it enqueues a one-time
 * MainWorker request. The request is unique by name, so repeated broadcasts replace the waiting
 * request instead of stacking copies.
 */
package cn.com.torrirex.fisecvpn.worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import cn.com.torrirex.fisecvpn.GlobalData;

import java.util.concurrent.TimeUnit;

//监听到开机启动等系统动作，在监听到VPN状态改变的广播，就触发工作管理器来启动VPN
public class VpnStateReceiver extends BroadcastReceiver {
    private static String TAG = "VpnStateReceiverTag";
    public VpnStateReceiver() {
    }


    public static void enqueueWorker(Context context){
        // The work runs only while a network is connected.
        Constraints constraints = new Constraints.Builder().
                setRequiredNetworkType(NetworkType.CONNECTED).
                build();
        Data inputData = new Data.Builder()
                .putString("action","cn.torrirex.workerStarterAction").build();
        OneTimeWorkRequest request =new OneTimeWorkRequest.Builder(MainWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .setInitialDelay(GlobalData.heartbeatInterval, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L,TimeUnit.MILLISECONDS)
                .addTag("torrirexOnetimeWorker")
                .build();
        // REPLACE cancels any pending or running work under this name and enqueues this request in
        // its place, which restarts the initial delay.
        WorkManager.getInstance().enqueueUniqueWork("TorrirexOnetimeworker", ExistingWorkPolicy.REPLACE,request);
    }
    @Override

    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: "+intent.getAction());
        String action = intent.getAction();
        // Only these two actions enqueue work; any other action is just logged.
        if("cn.torrirex.vpnstate.STATE_CHANGE".equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)){
            Log.i(TAG, "onReceive: "+"cn.torrirex.vpnstate.STATE_CHANGE"+" "+context.getPackageName());
            enqueueWorker(context);
        }else if("cn.torrirex.notifswitchaction".equals(action)){
        }
    }
}
