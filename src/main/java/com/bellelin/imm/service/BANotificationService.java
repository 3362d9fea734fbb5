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
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.view.BAChatToGroupActivity;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.ui.view.BAMainActivity;

/**
 * The service that keeps the IM's new-message notices, started by the main screen and the conversation view: a message
 * from another user whose chat is not in front posts a notice (sender and text) with the sound and vibration of the
 * reminder settings; its tap opens BAMainActivity, which opens that chat. A message in a group that is not muted posts
 * one too (group name, sender and text), its tap opening the group chat. A notice of a message taken back reads revoked.
 * The IM connection itself is BAMainService.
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
            if ("com.bellelin.imm.OnRevokeNotice".equals(intent.getAction())) {
                revoked(intent.getBundleExtra("com.bellelin.imm.RevokeMsgId").getParcelable("revoke"));
                return;
            }
            BAMessage msg = intent.getParcelableExtra("msg");
            boolean group = "com.bellelin.imm.GMsgReceived".equals(intent.getAction());
            String chat = msg == null ? null : group ? msg.getGroupID() : msg.getFromID();
            if (msg != null && msg.getDirection() == 0 && !((group ? BAChatToGroupActivity.class : BAChatToPersonActivity.class).isInstance(shown)
                    && chat.equals(shown.getIntent().getStringExtra("contactID"))) && !(group && BAUtil.isGroupShield(chat))) {
                notice(msg, group, false);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ((Application) getApplicationContext()).registerActivityLifecycleCallbacks(screens);
        IntentFilter filter = new IntentFilter("com.bellelin.imm.msgReceived");
        filter.addAction("com.bellelin.imm.GMsgReceived");
        filter.addAction("com.bellelin.imm.OnRevokeNotice");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** a notice that shows the message taken back shows it as stored now, revoked (without a second alert) */
    private void revoked(BARevokeMsg revoke) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        boolean group = !TextUtils.isEmpty(revoke.getGroupId());
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (revoke.getMsgId().equals(posted.getNotification().extras.getString("msgID"))) {
                notice(group ? BADataHelper.getGMsgByID(this, revoke.getMsgId()) : BADataHelper.getNormalMsgByID(this, revoke.getMsgId()), group, true);
            }
        }
    }

    private void notice(BAMessage msg, boolean group, boolean quiet) {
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
        // a group's notice: the group, the sender and the text; its tap opens the group chat
        String chat = group ? msg.getGroupID() : msg.getFromID();
        BAGroup named = group ? BADataHelper.getGroupByID(this, chat) : null;
        Intent open = new Intent(this, group ? BAChatToGroupActivity.class : BAMainActivity.class).putExtra("contactID", chat)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle shows = new Bundle();
        shows.putString("msgID", msg.getId());
        Notification notification = new NotificationCompat.Builder(this, channelID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(named != null ? named.getName() : msg.getFromName())
                .setContentText(group ? msg.getFromName() + ": " + msg.getSubject() : msg.getSubject())
                .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0))
                .setOnlyAlertOnce(quiet)
                .addExtras(shows)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, chat.hashCode(), open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(chat, 1, notification);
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
