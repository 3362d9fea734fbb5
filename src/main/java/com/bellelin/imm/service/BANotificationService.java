package com.bellelin.imm.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.ui.view.BAMainActivity;

/**
 * The service that keeps the IM's new-message notices, started by the main screen and the conversation view: a message
 * from another user whose chat is not in front posts a notice (sender and text) with the sound and vibration of the
 * reminder settings; its tap opens BAMainActivity, which opens that chat. The IM connection itself is BAMainService.
 */
public class BANotificationService extends Service {

    /** the screen in front: its chat's messages post no notice */
    private Activity shown;

    private final Application.ActivityLifecycleCallbacks screens = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            shown = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            shown = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BANormalMsg msg = intent.getParcelableExtra("msg");
            if (msg != null && msg.getDirection() == 0 && !(shown instanceof BAChatToPersonActivity
                    && msg.getFromID().equals(shown.getIntent().getStringExtra("contactID")))) {
                notice(msg);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ((Application) getApplicationContext()).registerActivityLifecycleCallbacks(screens);
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("com.bellelin.imm.msgReceived"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void notice(BANormalMsg msg) {
        boolean sound = BAIM.getInstance().getSoundConfig();
        boolean vibrate = BAIM.getInstance().getVibrateConfig();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // a channel keeps the sound and vibration it was made with: one channel for each setting
        String channelID = "im_msg_" + sound + "_" + vibrate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelID, getString(R.string.im_settings_new_msg_notice), NotificationManager.IMPORTANCE_HIGH);
            if (!sound) {
                channel.setSound(null, null);
            }
            channel.enableVibration(vibrate);
            manager.createNotificationChannel(channel);
        }
        Intent open = new Intent(this, BAMainActivity.class).putExtra("contactID", msg.getFromID())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Notification notification = new NotificationCompat.Builder(this, channelID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(msg.getFromName())
                .setContentText(msg.getSubject())
                .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, msg.getFromID().hashCode(), open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(msg.getFromID(), 1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        ((Application) getApplicationContext()).unregisterActivityLifecycleCallbacks(screens);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
