/*
 * Holds one parsed speech recognition reply: a return code and message, the recognized strings
 * with their debug variants, the audio duration and a serial value. RecognizeTask fills it from
 * the JSON body and passes it to the callback.
 */
package com.netease.insightar.speechrecog;

import java.util.List;

public class RecogResultResponse {
 private float     audioDuration;
 /**
  * Objects that RecognizeTask delivers always have this set, because replies with any return code
  * other than 1 are dropped.
  */
 private List<String> result;
 private List<String> resultDebug;
 private int        retCode;
 private String    retMsg;
 private String    sn;

  public float getAudioDuration() { return this.audioDuration; }

  public List<String> getResult() {
    return this.result;
  }

  public List<String> getResultDebug() { return this.resultDebug; }

  public int getRetCode() { return this.retCode; }

  public String getRetMsg() { return this.retMsg; }

  public String getSn() { return this.sn; }

  public void setAudioDuration(float audioDuration) { this.audioDuration = audioDuration; }

  public void setResult(List<String> result) { this.result = result; }

  public void setResultDebug(List<String> resultDebug) { this.resultDebug = resultDebug; }

  public void setRetCode(int retCode) { this.retCode = retCode; }

  public void setRetMsg(String retMsg) { this.retMsg = retMsg; }

  public void setSn(String sn) { this.sn = sn; }
}
