package com.module.zhanting.activity;

/**
 * Gives the download phase 70% of the progress bar if the download has not finished yet.
 */
public final class ProgressDelayRunnable implements Runnable {

    public final ZTARWorldActivity activity;
    public ProgressDelayRunnable(ZTARWorldActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // A download that finished within the delay keeps the scale at 0, so scene loading fills
        // the whole bar.
        if (!activity.downloaded) {
            activity.progressScale = 0.7f;
        }
    }
}
