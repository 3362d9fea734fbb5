/*
 * Runs one request against the VPN service as background work. doWork may return success at once;
 * otherwise it starts the service, binds to it on a helper thread, and polls a one-element result
 * slot that the subclass callback fills. Once the binding connects, the connection registers that
 * callback and passes the binder to the subclass, so each subclass supplies both the request and
 * how to read the replies. The polling thread and the callback share the slot, and both may
 * unbind; whichever calls second finds the connection field already cleared and does nothing.
 */
package cn.com.torrirex.fisecvpn.worker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cn.com.torrirex.fisecvpn.TorrirexVpnAidl;
import cn.com.torrirex.fisecvpn.TorrirexVpnService;
import cn.com.torrirex.fisecvpn.FisecvpnCallback;
import cn.com.torrirex.fisecvpn.GlobalData;
import cn.com.torrirex.fisecvpn.VpnServiceLauncher;

/**
 * Base for workers that start TorrirexVpnService, bind to it, pass the binder to useService and block
 * doWork until the callback fills the result slot or 8 seconds pass.
 */
public abstract class BaseWorker extends Worker {
    /**
     * Set on the helper thread when binding begins and cleared by unbindVpnService; null means
     * nothing is bound.
     */
    private VpnServiceConnection connection = null;
    protected Context context;
    protected Data inputData;
    public BaseWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;

        inputData = workerParams.getInputData();
    }
    abstract FisecvpnCallback createCallback(final ListenableWorker.Result[] flag);
    abstract void useService(TorrirexVpnAidl service);
    private Result bindVpnService(){
        // A single-element array lets the anonymous callback write the result this method returns;
        // null means no answer has arrived yet.
        final ListenableWorker.Result[] flag = {null};
        // Binding runs on its own thread so this worker thread stays free to poll. The callback is
        // created here so each bind gets a fresh one tied to this slot.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FisecvpnCallback callback = createCallback(flag);
                connection = new VpnServiceConnection(callback);
                Intent intent = new Intent(context, TorrirexVpnService.class);
                context.bindService(intent, connection,  Context.BIND_AUTO_CREATE);
            }
        }).start();
        // wait up to 8 seconds for the callback to set a result
        for (int i = 0; i < 80 * 100; i += 100) {
            try{
                // The callbacks set the slot before calling unbindVpnService, which locks this too.
                synchronized (this) {
                    if(flag[0]!= null)break;
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(flag[0] == null){
            Log.i("baseWorkerTag", "bindVpnService: timeout!");
            // A timeout becomes a failure, so WorkManager does not retry this request.
            flag[0] = Result.failure();
        }
        // This call covers the timeout case and does nothing when the callback has already
        // unbound.
        unbindVpnService();
        return flag[0];
    }
    public void startVpnService(Context context, Class cls){
        Intent intent = new Intent(context, cls);
        // The action comes from the input data and is null when the key is absent.
        intent.setAction(inputData.getString("action"));
        VpnServiceLauncher.start(context, intent);
    }
    @NonNull
    @Override
    public Result doWork() {
        // Defaults to true when the key is missing, so by default the work is skipped while the
        // VPN is already running.
        boolean ismonpolize = inputData.getBoolean("isMonpolize",true);

        if(ismonpolize && GlobalData.getVpnRunning()){
            return Result.success();
        }
        startVpnService(context,TorrirexVpnService.class);
        return bindVpnService();
    }
    /**
     * Reached from both the worker thread and the callback thread: the field is read once, so the
     * other thread's clearing it can't make this unbind a null connection. Any exception, such as
     * unbinding twice, is only logged.
     */
    protected synchronized void unbindVpnService(){
        try {
            VpnServiceConnection current = connection;
            if(current != null){
                current.disconnect();
                context.unbindService(current);
                connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class VpnServiceConnection implements ServiceConnection {
        private TorrirexVpnAidl service;
        private FisecvpnCallback callback;
        public VpnServiceConnection(FisecvpnCallback callback) {
            this.callback = callback;
        }
        public void disconnect() {
            try {
                // If onServiceConnected never ran, service is null here; the resulting exception
                // is caught and only logged.
                service.unregisterCallback(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            service = null;
            callback = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // Android delivers this callback on the main thread, so useService runs there too.
            this.service = TorrirexVpnAidl.Stub.asInterface(iBinder);
            Log.i("baseWorkerTag", "onServiceConnected: ");
            try {
                // callback is null once disconnect has run; in that case the binder still reaches
                // useService without a callback registered.
                if (callback != null){
                    service.registerCallback(callback);
                }
                useService(service);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("baseWorkerTag", "onServiceDisconnected: !!!");
            service = null;
        }
    }
}
