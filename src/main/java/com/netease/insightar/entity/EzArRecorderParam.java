/*
 * Immutable set of recording parameters: two bit rates, a sample rate and an output path. It is
 * built through the nested Builder, whose build() copies the builder's current values into a new
 * instance. The class only stores and returns these values; it applies no limits or units of its
 * own.
 */
package com.netease.insightar.entity;

public class EzArRecorderParam {

  private int videoBitRate;
  private int audioBitRate;
  private int audioSampleRate;
  private String videoSavedPath;

  public EzArRecorderParam(Builder builder) {
    videoBitRate = builder.videoBitRate;
    audioBitRate = builder.audioBitRate;
    audioSampleRate = builder.audioSampleRate;
    videoSavedPath = builder.videoSavedPath;
  }

  public int getAudioBitRate() {
    return audioBitRate;
  }

  public int getAudioSampleRate() {
    return audioSampleRate;
  }

  public int getVideoBitRate() {
    return videoBitRate;
  }

  public String getVideoSavedPath() {
    return videoSavedPath;
  }

  /**
   * Unset rates stay 0 and an unset path stays null. The setters can be called in any order, and
   * each returns the builder so calls can be chained.
   */
  public static final class Builder {

    private int videoBitRate;
    private int audioBitRate;
    private int audioSampleRate;
    private String videoSavedPath;

    public Builder setAudioBitRate(int audioBitRate) {
      this.audioBitRate = audioBitRate;
      return this;
    }

    public Builder setAudioSampleRate(int audioSampleRate) {
      this.audioSampleRate = audioSampleRate;
      return this;
    }

    public Builder setVideoBitRate(int videoBitRate) {
      this.videoBitRate = videoBitRate;
      return this;
    }

    public Builder setVideoSavedPath(String videoSavedPath) {
      this.videoSavedPath = videoSavedPath;
      return this;
    }

    public EzArRecorderParam build() {
      return new EzArRecorderParam(this);
    }
  }
}
