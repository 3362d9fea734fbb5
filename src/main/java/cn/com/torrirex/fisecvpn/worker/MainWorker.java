/*
 * Completes the VPN work by asking the bound service to disconnect, then maps the service's state
 * events to a WorkManager result. The callback fills the shared result slot only for the events it
 * recognises and then unbinds. Any other event leaves the worker waiting until the base class
 * timeout.
 */
package cn.com.torrirex.fisecvpn.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import cn.com.torrirex.fisecvpn.TorrirexVpnAidl;
import cn.com.torrirex.fisecvpn.FisecvpnCallback;

import model.ServiceResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MainWorker  extends  BaseWorker{
    private static String TAG = "mainWorkerTag";

    public MainWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
    @Override
    FisecvpnCallback createCallback(final Result[] results) {
        return new FisecvpnCallback.Stub() {
            @Override
            public void onStateChanged(ServiceResult result) {
                try {
                    // Type 1 carries VPN state and reconnect events; any other type is checked
                    // only for the login event.
                    if(result.getType() == 1){
                        if(result.getEvent().equals("event.vpnstate")){
                            JSONObject jsonObject;
                            jsonObject = new JSONObject(result.getData());
                            // The data string is parsed as JSON. State 1 and any other state both
                            // end the work as success and differ only in the log line.
                            if(jsonObject.getInt("state") == 1){
                            Log.i(TAG, "doCallback: success!");
                                results[0] = ListenableWorker.Result.success();
                            }else{
                                Log.i(TAG, "doCallback: failure!");
                                results[0] = ListenableWorker.Result.success();
                            }
                        }else if(result.getEvent().equals("event.reconnectinteruptted")){
                            results[0] = ListenableWorker.Result.success();
                        }else if(result.getEvent().equals("event.reconnecttimeout")){
                            // Retry makes WorkManager run the request again after its backoff
                            // delay: under the linear policy set where it is enqueued, 10 s after
                            // the first attempt, then 20 s.
                            results[0] = ListenableWorker.Result.retry();
                        }
                    }else {
                        if(result.getEvent().equals("event.login")){
                            Log.i(TAG, "doCallback: failure2!");
                            results[0] = ListenableWorker.Result.success();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(results[0] != null){
                    unbindVpnService();
                }
            }
        };
    }

    @Override
    void useService(TorrirexVpnAidl service) {
        try {
            service.disconnect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
