/*
 * Records microphone audio to a timestamped file in an app cache folder, and on stop hands that
 * file to a RecognizeTask. startRecording prepares the folder and, only when the network is
 * available, records on a new thread; otherwise it calls onErrorBack. stopAndRecognize releases
 * the recorder and starts the upload. recordAudio and stopAndRecognize both lock this object, so a
 * stop never runs partway through recorder setup.
 */
package com.netease.insightar.speechrecog;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.text.TextUtils;

import com.talvaro.insight.comlibs.utils.FileUtil;
import com.talvaro.oasisunityplugin.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;

public class SpeechRecorder {
  private static final String SENTENCE_INDEX = "sentence_index";
  private String appKey;
  private String  cacheDir;
  private int     index = 0;
  private RecognitionCallback listener;
  private MediaRecorder recorder;
  private String          recordingPath;
  private String          secretKey;
  private int             retryCount = 0;

  /**
   * Builds only a query string, e.g. ?appkey=K&lan=zh&domain=common&engine=smn16k for app key K.
   */
  private String buildQueryUrl() {

    return new Uri.Builder().appendQueryParameter("appkey", appKey).appendQueryParameter("lan", "zh")
        .appendQueryParameter("domain", "common").appendQueryParameter("engine", "smn16k").toString();
  }


  /**
   * Setup or start failures are swallowed. recorder may then be non-null but not recording, and
   * releaseRecorder handles that because it catches the RuntimeException from stop.
   */
  private synchronized void recordAudio() {
    try {
      recorder = new MediaRecorder();
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      recorder.setAudioChannels(1);
      recorder.setAudioSamplingRate(16000);

      recordingPath = cacheDir + System.currentTimeMillis() + ".mp3";

      recorder.setOutputFile(recordingPath);
      recorder.prepare();
      recorder.start();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  /**
   * If stop() throws, reset() and release() still run and recorder is cleared.
   */
  private void releaseRecorder() {
    if (null != recorder) {
      try {
        recorder.stop();
      } catch (RuntimeException e) {
        //尝试释放录音
      } finally {
        recorder.reset();
        recorder.release();
        recorder = null;
      }

    }
  }

  public void startRecording(Context context) {
    // Set before the recording thread starts, because recordAudio builds the file path from it.
    cacheDir = FileUtil.getInternalStoragePath(context) + File.separator + "AudioCache" + File.separator;


    File cacheDirFile = new File(cacheDir);
    if (!cacheDirFile.exists()) {
      cacheDirFile.mkdirs();
    }

    if (NetworkUtil.isNetworkAvailable(context)) {
      new Thread(this::recordAudio).start();
    } else if (null != listener) {
      listener.onErrorBack();
    }

  }

  public void setListener(RecognitionCallback listener) {
    this.listener = listener;
  }


  public void setCredentials(String ak, String sk) {
    this.appKey = ak;
    this.secretKey = sk;
  }

  public synchronized void stopAndRecognize(Context context) {
    // Returns without action if recording never started, or if setup failed before a path was set.
    if (null == recorder || TextUtils.isEmpty(recordingPath)) {
      return;
    }
    releaseRecorder();

    // The recorder is released even when the network is gone, but then no task runs and no
    // callback is made.
    if (NetworkUtil.isNetworkAvailable(context)) {
      String query = buildQueryUrl();
      new RecognizeTask(recordingPath,listener, appKey, secretKey).execute(query);

    }
  }
}
