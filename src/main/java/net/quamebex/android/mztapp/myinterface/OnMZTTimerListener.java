package net.quamebex.android.mztapp.myinterface;

/**
 * Tick of TimerThread's countdown: the seconds left.
 */
public interface OnMZTTimerListener {
    void onCarry(int countdown);
}
