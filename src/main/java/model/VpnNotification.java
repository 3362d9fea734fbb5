/*
 * Builds and posts the VPN service's ongoing notification from the current title, text and
 * connection flags. show posts it, as the foreground notification when the context is a Service.
 * setText and updateState rebuild it only while it is showing, and cancel removes it. Each build
 * reads VpnConfig's custom view if one is set, so its channel, action, ids and icon replace the
 * defaults.
 */
package model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.com.torrirex.fisecvpn.R;
import cn.com.torrirex.fisecvpn.TorrirexVpnService;
import cn.com.torrirex.fisecvpn.notify.FiNotificationRemoteView;
import login.VpnConfig;

/**
 * The service's foreground notification: state text and picture, and a switch button that sends
 * the action R.string.notification_action back to the service (switchAction true = reconnect,
 * false = stop).
 * A FiNotificationRemoteView set through Slink.setNotification replaces the default view.
 */
public class VpnNotification {
    private static final int NOTIFICATION_ID = 1;
    private final Context context;
    private String title = "";
    private String text = "";
    private boolean connected;
    private boolean reconnecting;
    /**
     * Tracks show and cancel, so text set before show is stored but not posted.
     */
    private boolean showing;

    public VpnNotification(Context context) {
        this.context = context;
    }

    public void show() {
        Notification notification = build();
        if (context instanceof Service) {
            ((Service) context).startForeground(NOTIFICATION_ID, notification);
        } else {
            // Without a Service context the notification is posted but nothing becomes foreground.
            manager().notify(NOTIFICATION_ID, notification);
        }
        showing = true;
    }

    public void cancel() {
        if (context instanceof Service) {
            ((Service) context).stopForeground(true);
        }
        // For a Service, stopForeground(true) already removes it; this cancel covers the
        // non-Service case.
        manager().cancel(NOTIFICATION_ID);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setText(String title, String text) {
        this.title = title;
        this.text = text;
        if (showing) {
            manager().notify(NOTIFICATION_ID, build());
        }
    }

    public void updateState(String title, String text, boolean connected, boolean reconnecting) {
        this.connected = connected;
        this.reconnecting = reconnecting;
        setText(title, text);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification build() {
        FiNotificationRemoteView custom = VpnConfig.getInstance().getNotification();
        String channelId = custom != null ? custom.getCategoryName() : context.getString(R.string.notification_category);
        String action = custom != null ? custom.getActionName() : context.getString(R.string.notification_action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on; creating one that already exists keeps its
            // importance, so creating it on every build does not reset it.
            manager().createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_LOW));
        }
        RemoteViews view = custom != null ? custom : new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        // The connected state picks the picture; with a custom view, the picture and label go to
        // that view's own ids.
        view.setImageViewResource(custom != null ? custom.getImageId() : R.id.stateImg,
                connected ? R.drawable.vpn : R.drawable.vpn_prc1);
        view.setTextViewText(custom != null ? custom.getLabelId() : R.id.contentLabel, text);
        // A custom view supplies one fixed icon; the default icon changes with the connected
        // state.
        int icon = custom != null ? custom.getIconResId() : connected ? R.drawable.vpnnoticon : R.drawable.vpnnoticon1;
        // Reconnecting counts as running, so the button then offers stop.
        boolean running = connected || reconnecting;
        // switchAction is the opposite of running: true asks the service to reconnect, false asks
        // it to stop.
        Intent switchIntent = new Intent(context, TorrirexVpnService.class)
                .setAction(action)
                .putExtra("switchAction", !running);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on every build, so the button always carries the latest switchAction.
        PendingIntent switchPending = PendingIntent.getService(context, 0, switchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setCustomContentView(view)
                .setOngoing(true)
                .addAction(running ? R.drawable.switch_on : R.drawable.switch_off,
                        context.getString(running ? R.string.switchStop : R.string.switchStart), switchPending)
                .build();
    }
}
