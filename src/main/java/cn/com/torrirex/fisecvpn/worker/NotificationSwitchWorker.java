/*
 * Sends one switch command to the bound VPN service, chosen by the integer input switchAction, and
 * ends the work as success on the first state change the service reports.
 */
package cn.com.torrirex.fisecvpn.worker;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import cn.com.torrirex.fisecvpn.TorrirexVpnAidl;
import cn.com.torrirex.fisecvpn.FisecvpnCallback;

import model.ServiceResult;

public class NotificationSwitchWorker extends BaseWorker{
    private int switchAction;
    public NotificationSwitchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Data inputData = workerParams.getInputData();
        // A missing key gives 0, which selects turning off auto-reconnect.
        switchAction = inputData.getInt("switchAction",0);
    }
    @Override
    FisecvpnCallback createCallback(final Result[] results) {
        return new FisecvpnCallback.Stub() {
            @Override
            public void onStateChanged(ServiceResult serviceResult) {
                // Any event completes the work, whatever its content.
                results[0] = ListenableWorker.Result.success();
                if(results[0] != null){
                    unbindVpnService();
                }
            }
        };
    }


    @Override
    void useService(TorrirexVpnAidl service) {
        try {
            if(switchAction == 0){
                service.setAutoReconnect(false);
            }else{
                service.disconnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
