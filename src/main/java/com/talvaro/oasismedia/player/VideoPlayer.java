package com.talvaro.oasismedia.player;

/**
 * A video player as the media preview drives it: start playback and report preparation, errors
 * and completion.
 */
public abstract class VideoPlayer {

    public interface OnPreparedListener {
        void onPrepared(VideoPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(VideoPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(VideoPlayer player);
    }

    public abstract void play();
}
