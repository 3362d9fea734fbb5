/*
 * Background thread that counts down once per sleepTime (1000 ms) and posts each remaining value
 * to the main thread, where the OnMZTTimerListener gets it through onCarry. The setCountdown
 * methods load a new count under the object lock and interrupt the sleeping thread so the new
 * count starts at once. The overridden interrupt instead marks the thread to stop after its
 * current sleep.
 */
package net.quamebex.android.mztapp.mythread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import net.quamebex.android.mztapp.myinterface.OnMZTTimerListener;

public class TimerThread extends Thread {
    private OnMZTTimerListener listener;
    private int sleepTime = 1000;
    private boolean isCircle = false;
    private int totalTime = -1;
    /**
     * A value of -1 means idle, because the loop posts nothing while countdown is below zero. The
     * field is volatile so isCountDownOver can read it without the lock.
     */
    private volatile int countdown = -1;
    private boolean isStart = false;
    private boolean isDestroy = false;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (listener != null) {
                try {
                    listener.onCarry(msg.what);
                } catch (Exception ignored) {
                }
            }
        }
    };

    @Override
    public void run() {
        super.run();
        while (true) {
            synchronized (this) {
                if (countdown >= 0) {
                    countdown--;
                    // Posts the value from before the decrement. After setCountdown(3) the ticks
                    // deliver 3, 2, 1, 0, and countdown ends at -1.
                    handler.sendEmptyMessage(countdown + 1);
                }
                // In circle mode the count reloads in the same tick that posted 0. With totalTime
                // 3 the sequence runs 3, 2, 1, 0, 3, 2, ... with no idle tick between rounds.
                if (countdown < 0 && isCircle) {
                    countdown = totalTime;
                }
            }
            try {
                // An interrupt cuts this sleep short, but the loop ends only when isDestroy is
                // set. The interrupts from setCountdown therefore just start the next tick early.
                Thread.sleep(sleepTime);
            } catch (InterruptedException ignored) {}
            if (isDestroy) {
                break;
            }
        }
    }

    /**
     * Restarts the count from the last totalTime. Before any time has been set this loads -1, so
     * the timer stays idle.
     */
    public synchronized void setCountdown() {
        countdown = totalTime;
        if (isStart) {
            // Clears any pending stop, then wakes the thread through super.interrupt, which
            // bypasses the overridden interrupt that would set isDestroy.
            isDestroy = false;
            super.interrupt();
        }
    }

    public synchronized void setCountdown(int time) {
        totalTime = time;
        countdown = time;
        if (isStart) {
            isDestroy = false;
            super.interrupt();
        }
    }

    public synchronized void setCountdown(boolean isCircle, int time) {
        this.isCircle = isCircle;
        totalTime = time;
        countdown = time;
        if (isStart) {
            isDestroy = false;
            super.interrupt();
        }
    }

    public boolean isCountDownOver() {
        return countdown < 0;
    }

    public void setOnTimerListener(OnMZTTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start() {
        // Guards against a second super.start, which would throw IllegalThreadStateException.
        if (!isStart) {
            isStart = true;
            super.start();
        }
    }

    @Override
    public void interrupt() {
        // Sets the stop flag before waking the thread, so the run loop breaks right after the
        // interrupted sleep.
        isDestroy = true;
        super.interrupt();
    }
}
