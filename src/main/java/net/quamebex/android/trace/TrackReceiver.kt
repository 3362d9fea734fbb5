package net.quamebex.android.trace

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

/**
 * Keeps the CPU awake while the screen is off, so the track goes on being recorded; lets it sleep
 * again when the screen comes back.
 */
class TrackReceiver(private val wakeLock: PowerManager.WakeLock?) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> if (wakeLock != null && !wakeLock.isHeld) wakeLock.acquire()
            Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT -> if (wakeLock != null && wakeLock.isHeld) wakeLock.release()
        }
    }
}
