/*
 * Runs screen-capture start and stop requests as an Android service. A client binds through
 * RecordBinder to reach the service and register a RecordListener. It then sends start intents
 * carrying a start_type extra and, for a start, the capture permission's result code and data.
 * onStartCommand stores these in fields and posts mRunnable to a Handler, which creates or drops
 * the MediaProjection and reports back to the listener. On Android 8.0 and later, onCreate also
 * makes the service a foreground service with a notification that reopens the app.
 */
package tb.mtguiengine.mtgui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.utils.TRCLOG;

public class MtgMeetingService extends Service {
    private static final String TAG = "MtgMeetingService";

    /**
     * Values of the "start_type" intent extra; 0 is also the value onStartCommand uses when the
     * extra is missing, so such intents post nothing.
     */
    public static final int RECORD_SERVICE_TYPE_DEF = 0;
    public static final int RECORD_SERVICE_TYPE_START = 1;
    public static final int RECORD_SERVICE_TYPE_STOP = 2;

    public static final int RECORD_RESULT_CODE = -1;

    /**
     * Lets a bound client reach the service instance directly, for example to call
     * setRecordListener.
     */
    public class RecordBinder extends Binder {

        public MtgMeetingService getRecordService() {
            return MtgMeetingService.this;
        }
    }

    private RecordBinder mBinder = new RecordBinder();
    /**
     * Created on the thread that constructs the service, which is the main thread for Android
     * services, so mRunnable runs there.
     */
    private Handler mHandler = new Handler();

    private MediaProjection mMediaProjection;
    /**
     * Reads mStartType, mResultCode and mResultData when it runs, not when it was posted, so two
     * commands arriving before it runs both act on the last command's values.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStartType == RECORD_SERVICE_TYPE_START) {
                int result = 0;
                MediaProjectionManager projectionManager = (MediaProjectionManager) getApplication()
                        .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // Uses the code and data from the last start intent; a null projection is reported
                // to the listener with a nonzero result.
                mMediaProjection = projectionManager.getMediaProjection(mResultCode, mResultData);
                if (null == mMediaProjection) {
                    // screen record start failure code
                    result = 6;
                    TRCLOG.info(TAG + ",mMediaProjection is null.");
                }

                // The listener gets the projection and 0 on success; with no listener set, the
                // projection is only kept in the field.
                if (null != mRecordListener) {
                    mRecordListener.onStartRecord(mMediaProjection, result);
                }
            } else if (mStartType == RECORD_SERVICE_TYPE_STOP) {
                // Clears the stored permission data and projection before telling the listener
                // that capture has stopped.
                mResultData = null;
                mMediaProjection = null;
                if (null != mRecordListener) {
                    mRecordListener.onStopRecord();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TRCLOG.info(TAG + ",onCreate");

        // Notification channels and startForeground are used only from API 26 (O); on older
        // versions this method does not make the service foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("NFCService", "Main_Meeting_Service",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setDescription("meeting service notification");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
            // The notification's tap target is the app's own launch intent, so tapping it brings
            // the user back to the app.
            Intent nfcIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfcIntent, PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = new Notification.Builder(this)
                    .setChannelId("NFCService")
                    .setAutoCancel(false)
                    .setContentTitle(String.format(getResources().getString(R.string.mtg_toolbar_service_notification_on_meeting), getResources().getString(R.string.mtgui_public_meeting_name)))
                    .setContentText(String.format(getResources().getString(R.string.mtg_toolbar_service_notification_click_to_back_app), getResources().getString(R.string.mtgui_public_meeting_name)))
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.logo_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_launcher));
            // The built notification is passed to startForeground with id 1 and stays shown while
            // the service is in the foreground.
            Notification notification = builder.build();
            //设置为前台服务进程
            startForeground(1, notification);
        }
    }

    private int mStartType, mResultCode;
    private Intent mResultData;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system delivers a null intent when it restarts a sticky service; nothing is stored
        // or posted in that case.
        if (intent == null) {
            return Service.START_STICKY;
        }
        mStartType = intent.getIntExtra("start_type", 0);
        if (mStartType == RECORD_SERVICE_TYPE_START) {
            TRCLOG.info(TAG + ",onStartCommand start screen record.");
            // -1 is the default when the caller gave no code.
            mResultCode = intent.getIntExtra("code", -1);
            mResultData = intent.getParcelableExtra("data");

            mHandler.post(mRunnable);
        } else if (mStartType == RECORD_SERVICE_TYPE_STOP) {
            TRCLOG.info(TAG + ",onStartCommand stop screen record.");

            mHandler.post(mRunnable);
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TRCLOG.info(TAG + ",onDestroy.");
        // Removes a queued start or stop so it cannot run after the service is destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Only one listener is held: setting a new one replaces the old one, and null turns callbacks
     * off.
     */
    private RecordListener mRecordListener;

    public void setRecordListener(RecordListener recordListener) {
        mRecordListener = recordListener;
    }

    /**
     * onStartRecord receives the projection with 0, or null with a failure code; onStopRecord is
     * called after the stored projection has been cleared.
     */
    public interface RecordListener {
        void onStartRecord(MediaProjection mediaProjection, int result);

        void onStopRecord();
    }
}
