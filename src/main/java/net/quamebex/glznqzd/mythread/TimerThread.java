/*
 * Background countdown thread that ticks every sleepTime ms and posts each value to the main
 * thread, where the listener's onCarry receives it. The setCountdown overloads reset the count and
 * interrupt the current sleep, so a new countdown starts without waiting for the tick. Circular
 * mode reloads totalTime when the count runs out. The overridden interrupt ends the thread, while
 * pause only wakes it.
 */
package net.quamebex.glznqzd.mythread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.melvono.base.utils.LogUtils;
import net.quamebex.glznqzd.myinterface.OnTimerListener;

/**
 * 计时线程
 */

public class TimerThread extends Thread {
    private OnTimerListener listener;
    //睡眠时间
    private int sleepTime = 1000;
    //是否循环
    private boolean isCircle = false;
    //计时器时长
    private int totalTime = -1;
    //倒计时
    private int countdown = -1;
    //是否已启动
    private boolean isStart = false;
    //是否销毁
    private boolean isDestroy = false;

    @Override
    public synchronized void start() {
        // This guard makes a second start() a no-op instead of throwing
        // IllegalThreadStateException.
        if (!isStart) {
            isStart = true;
            super.start();
        }
    }

    @Override
    public void run() {
        super.run();
        do {
            synchronized (this) {
                // With countdown 3, the ticks send 3, 2, 1 and 0, four in all, after which
                // countdown is -1. After that the loop keeps sleeping without sending anything
                // until it is reset or destroyed.
                if (countdown >= 0) {
                    countdown--;
                    Message msg = new Message();
                    msg.what = countdown + 1;
                    // Only the int value is delivered, as the empty message's what; the Message
                    // object itself is never sent.
                    handler.sendEmptyMessage(msg.what);
                }
                if (countdown < 0 && isCircle) {
                    // The reload happens in the same pass as the tick that sent 0, so the next
                    // tick sends totalTime without an idle tick between them.
                    countdown = totalTime;
                }
            }
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                LogUtils.e(e.toString());
            }
        } while (!isDestroy);
    }

    //对外暴露设置倒计时时长
    public synchronized void setCountdown(int totalTime) {
        this.totalTime = totalTime;
        countdown = this.totalTime;
        if (isStart) {
            isDestroy = false;
            // super.interrupt bypasses the override, so the thread is woken without being marked
            // destroyed.
            super.interrupt();
        }
    }

    //对外暴露重新开始倒计时
    public synchronized void setCountdown() {
        countdown = totalTime;
        if (isStart) {
            isDestroy = false;
            super.interrupt();
        }
    }

    //对外暴露设置是否循环和时长
    public synchronized void setCountdown(boolean isCircle, int totalTime) {
        this.isCircle = isCircle;
        this.totalTime = totalTime;
        countdown = this.totalTime;
        if (isStart) {
            isDestroy = false;
            super.interrupt();
        }
    }

    /**
     * Also true before any countdown is set, because countdown starts at -1.
     */
    public synchronized boolean isCountDownOver() {
        return countdown < 0;
    }

    public void pause() {
        // This only cuts short the current sleep and sets no flag, so ticking continues
        // afterwards.
        super.interrupt();
    }

    @Override
    public void interrupt() {
        // The flag is set before waking the thread, so the do-while exits right after the sleep is
        // interrupted.
        isDestroy = true;
        super.interrupt();
    }

    //创建handler来传递数据给主线程
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // The handler runs on the main looper, so onCarry runs on the UI thread. Exceptions thrown
        // by the listener are logged rather than propagated.
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                try {
                    listener.onCarry(msg.what);
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }
        }
    };

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        listener = onTimerListener;
    }

}
