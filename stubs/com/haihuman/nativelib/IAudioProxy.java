// Stand-in for the digital-human avatar SDK com.haihuman.nativelib (native, not to be had):
// only the members the project calls, written from its callers.
package com.haihuman.nativelib;

/** plays the avatar's voice */
public interface IAudioProxy {
    void onPlayAudioBuff(byte[] buffer, int numOfChan, int samplePerSecond);

    void onPlayAudioFile(String filePath);

    void onStopAudioPlay();

    void onPauseAudioPlay(boolean isPause);
}
