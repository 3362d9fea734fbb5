/*
 * Connects a Flutter method channel named "flutter_aiui" to one AIUIAgent from the AIUI library.
 * Calls from Dart create or destroy that agent, start and stop its recording, send text for
 * understanding, and start or cancel speech synthesis, each sent as an AIUIMessage. The agent's
 * listener parses incoming events and calls back to Dart on the same channel as text_cb,
 * text_cb_iat, event_cb and log_cb_err. The shared state is the agent, the wakeup flag read from
 * the asset config, and the last state number reported by the listener. createAgent has to run
 * before the other commands; until then they only log and send log_cb_err.
 */
package com.zallavan.libaiui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.zallavan.libaiui.util.DeviceUtils;
import com.zallavan.libaiui.util.FucUtil;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.aiui.AIUISetting;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine attaches this plugin through onAttachedToEngine, and the activity binding comes and
 * goes separately through the ActivityAware callbacks, so channel and mContext exist for every
 * command but the activity may not.
 */
public class FlutterAIUIPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

  private static final String TAG = "FlutterAIUIPlugin";

  private MethodChannel channel;
  private Context mContext;
  private Application mApplication;
  private FlutterPluginBinding flutterPluginBinding;
  /**
   * Null until createAgent gets an agent back, and null again after destroyAgent; every command
   * checks it before sending anything.
   */
  private AIUIAgent mAIUIAgent = null;
  /**
   * Held weakly so the plugin does not keep an activity alive. It is null before the first
   * activity attach and between a config-change detach and the reattach.
   */
  private WeakReference<Activity> mActivity;
  /**
   * Set by getAIUIParams from speech.wakeup_mode in the config, and true for any value except
   * exactly "off". When it is false, startSDKAndroidVoiceRecording sends a type 7 message before
   * starting to record.
   */
  private boolean mIsWakeupEnable = false;
  /**
   * Starts at 1, the value the listener logs as the not-started state, and is overwritten by arg1
   * of each type 3 event. sendTextNlp compares it with 3.
   */
  private int mAIUIState = 1;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_aiui");
    channel.setMethodCallHandler(this);
    mContext = flutterPluginBinding.getApplicationContext();
    mApplication = (Application) flutterPluginBinding.getApplicationContext();
    this.flutterPluginBinding = flutterPluginBinding;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Handled methods reply with null once handled. Unknown names get a reply through notImplemented.
    if (call.method.equals("requestPermissions")) {
      requestPermissions();
    } else if (call.method.equals("createAgent")) {
      createAgent();
    } else if (call.method.equals("destroyAgent")) {
      destroyAgent();
    } else if (call.method.equals("activeWakeup")) {
      // accepted but does nothing
    } else if (call.method.equals("stopWakeup")) {
      // stopWakeup only stops recording, while cmdSleep below first sends the type 8 message and
      // then stops recording.
      stopSDKAndroidVoiceRecording();
    } else if (call.method.equals("cmdWakeup")) {
      // The Dart name cmdWakeup starts recording through startSDKAndroidVoiceRecording; it does
      // not call the cmdWakeup method.
      startSDKAndroidVoiceRecording();
    } else if (call.method.equals("cmdSleep")) {
      cmdSleep();
      stopSDKAndroidVoiceRecording();
    } else if (call.method.equals("cmdTTS")) {
      // The argument is cast to String. A null argument passes the cast, and its getBytes call
      // then fails inside CMDTTS's catch.
      CMDTTS((String) call.arguments);
    } else if (call.method.equals("cmdTTSCancel")) {
      CMDCANCEL();
    } else if (call.method.equals("cmdSendTextNlp")) {
      sendTextNlp((String) call.arguments);
    } else {
      result.notImplemented();
      return;
    }
    // The reply is sent once the command's sendMessage call has returned, not when the engine
    // reports an outcome. Outcomes reach Dart later as separate channel calls from the listener.
    result.success(null);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    // The handler is cleared before the agent is destroyed, so no command from Dart can arrive in
    // between. A later createAgent then builds a fresh agent.
    destroyAgent();
    Log.d(TAG, "onDetachedFromEngine: ");
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    mActivity = new WeakReference<>(binding.getActivity());
    Log.d(TAG, "onAttachedToActivity: ");
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    mActivity = new WeakReference<>(binding.getActivity());
    Log.d(TAG, "onReattachedToActivityForConfigChanges: ");
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // The weak reference is dropped here and is restored on reattach, so until then
    // requestPermissions can find no activity.
    mActivity = null;

    Log.d(TAG, "onDetachedFromActivityForConfigChanges: ");
  }

  @Override
  public void onDetachedFromActivity() {
    // Unlike the config-change detach, this callback leaves mActivity as it is.
    Log.d(TAG, "onDetachedFromActivity: ");
  }

  private void requestPermissions() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Nothing is requested below API level M. A null mActivity throws here, and the catch
        // below prints it. The request code 16 is not read anywhere in this class, and the outcome
        // is not reported to Dart.
        ActivityCompat.requestPermissions(mActivity.get(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.INTERNET"}, 16);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Reads the whole cfg/aiui_phone.cfg asset as a string and parses it as JSON to set
   * mIsWakeupEnable. If wakeup is on, it copies the ivw asset folder to /sdcard/AIUI/ivw, then
   * returns the re-serialized JSON. If opening the asset fails, it returns ""; if the text reads
   * but does not parse, it returns the raw text, because params was assigned before parsing.
   */
  private String getAIUIParams() {
    String params = "";
    AssetManager assetManager = mContext.getResources().getAssets();

    try {
      InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
      byte[] buffer = new byte[ins.available()];
      ins.read(buffer);
      ins.close();
      params = new String(buffer);
      JSONObject paramsJson = new JSONObject(params);
      mIsWakeupEnable = !"off".equals(paramsJson.optJSONObject("speech").optString("wakeup_mode"));
      if (mIsWakeupEnable) {
        FucUtil.copyAssetFolder(mContext, "ivw", "/sdcard/AIUI/ivw");
      }
      params = paramsJson.toString();
    } catch (IOException | JSONException e) {
      e.printStackTrace();
    }

    return params;
  }

  /**
   * Builds the agent at most once. The device id is registered as the "sn" system info before the
   * agent is created. Repeat calls reuse the existing agent and only log again, and a null result
   * from createAgent is reported to Dart through log_cb_err.
   */
  private void createAgent() {
    if (this.mAIUIAgent == null) {
      String deviceId = DeviceUtils.getDeviceId(mContext);
      Log.i(TAG, "device id : " + deviceId);
      AIUISetting.setSystemInfo("sn", deviceId);
      this.mAIUIAgent = AIUIAgent.createAgent(mContext, this.getAIUIParams(), this.mAIUIListener);
    }

    if (null == this.mAIUIAgent) {
      channel.invokeMethod("log_cb_err", "创建AIUIAgent失败！");
      Log.i(TAG, "创建AIUIAgent失败！");
    } else {
      Log.i(TAG, "AIUIAgent已创建");
    }

  }

  /**
   * Dispatches on event.eventType. Types 1, 2, 4, 5 and 15 can call back to Dart; the other
   * handled types only log, and unknown types are ignored.
   */
  private AIUIListener mAIUIListener = new AIUIListener() {
    @Override
    public void onEvent(AIUIEvent event) {
      switch (event.eventType) {
        case 1:
          try {
            JSONObject infoJson = new JSONObject(event.info);
            // Only the first entry of data and the first entry of content are read; any further
            // entries are ignored.
            JSONObject result = infoJson.getJSONArray("data").getJSONObject(0);
            JSONObject params = result.getJSONObject("params");
            JSONObject content = result.getJSONArray("content").getJSONObject(0);
            String sub = params.optString("sub");
            // Results whose sub is "tts" are skipped. Any other result that has a cnt_id is looked
            // up in the event.data bundle under that id and decoded as UTF-8.
            if (content.has("cnt_id") && !"tts".equals(sub)) {
              String cnt_id;
              String resultString;
              try {
                cnt_id = content.getString("cnt_id");
                byte[] resultBytes = event.data.getByteArray(cnt_id);
                resultString = new String(resultBytes, "utf-8");
                // An empty result ends the whole onEvent call without any callback to Dart.
                if (TextUtils.isEmpty(resultString))
                  return;
                Log.i("FlutterAIUIPlugin", resultString);

                if ("nlp".equals(sub)) {
                  // For nlp, only the intent object is sent to Dart, as a JSON string.
                  JSONObject intentObj = new JSONObject(resultString).getJSONObject("intent");
                  //flutter和android插件之间通信的方式
                  channel.invokeMethod("text_cb",intentObj.toString());
                }

                //flutter和android插件之间通信的方式，只有iat的文字信息
                if ("iat".equals(sub)) {
                  // The text is built from the first cw candidate of each ws entry, in order. For
                  // example, ws [{cw:[{w:"ni"}]},{cw:[{w:"hao"}]}] gives "nihao". sn and ls are
                  // only logged, and an empty result sends nothing.
                  JSONObject text = new JSONObject(resultString).getJSONObject("text");
                  JSONArray wsArray = text.getJSONArray("ws");
                  int sn = text.getInt("sn");
                  boolean isLast = text.getBoolean("ls");
                  Log.i(TAG, "第"+sn+"句");
                  Log.i(TAG, "是否最后一句"+isLast);

                  String returnText = "";
                  for (int j = 0; j < wsArray.length(); j++) {
                    JSONObject wsItem = wsArray.getJSONObject(j);
                    JSONArray cwArray = wsItem.getJSONArray("cw");
                    JSONObject cwItem0 = cwArray.getJSONObject(0);


                    String text1 = cwItem0.getString("w");
                    returnText += text1;
                  }
                  if(!returnText.equals("")){
                    channel.invokeMethod("text_cb_iat",returnText);
                  }
                }
              } catch (Throwable error) {
                // This inner catch handles failures in reading one result, while the outer catch
                // handles a malformed event header.
                error.printStackTrace();
                Log.i(TAG, error.getLocalizedMessage());
              }
            }
          } catch (Throwable error) {
            error.printStackTrace();
            Log.i("FlutterAIUIPlugin", error.getLocalizedMessage());
          }
          break;
        case 2:
          // Dart gets two calls: EVENT_ERROR, then the info with the code in parentheses. For
          // example, info "x" with arg1 10120 gives "x(10120)".
          Log.i("FlutterAIUIPlugin", "错误: " + event.arg1 + "\n" + event.info);
          //flutter和android插件之间通信的方式
          channel.invokeMethod("event_cb","EVENT_ERROR");
          channel.invokeMethod("log_cb_err",event.info+"("+event.arg1+")");
          break;
        case 3:
          // Stored for sendTextNlp, which decides from this value whether to send a type 7 message
          // first.
          mAIUIState = event.arg1;
          if (1 == mAIUIState) {
            // 闲置状态，AIUI未开启
            Log.i(TAG, "服务未开启 此时只能进行start（开启服务）操作。");
          } else if (2 == mAIUIState) {
            // AIUI已就绪，等待唤醒
            Log.i(TAG, "状态事件：STATE_READY");
          } else if (3 == mAIUIState) {
            Log.i(TAG, "状态事件：STATE_WORKING");
          }
          break;
        case 4:
          Log.i(TAG, "已唤醒");
          channel.invokeMethod("event_cb","EVENT_WAKEUP");
          break;
        case 5:
          Log.i(TAG, "已进入休眠状态");
          channel.invokeMethod("event_cb","EVENT_SLEEP");
          break;
        case 6:
          // Only arg1 values 0 and 2 are logged; other values are ignored.
          if (0 == event.arg1) {
            Log.i(TAG, "语音前端点 找到vad_bos");
          } else if (2 == event.arg1) {
            Log.i(TAG, "语音后端点 找到vad_eos");
          }
          break;
        case 8:
          Log.i(TAG, "EVENT_CMD_RETURN");
          // Command returns are handled by arg1 and then by sync_dtype read from event.data. These
          // branches only log and send nothing to Dart.
          switch (event.arg1) {
            case 13: {
              int dtype = event.data.getInt("sync_dtype", -1);
              int arg2 = event.arg2;
              switch (dtype) {
                case 3: {
                  if (0 == arg2) {
                    String sid = event.data.getString("sid");
                    String tag = event.data.getString("tag");

                    // -1 is the default that marks time_spent as absent, so nothing is logged in
                    // that case.
                    long timeSpent = event.data.getLong("time_spent", -1);
                    if (-1 != timeSpent) {
                      Log.i(TAG, "获取上传调用耗时 " + timeSpent + "ms");
                    }
                    Log.i(TAG, "上传成功，sid=" + sid + "，tag=" + tag + "，你可以试着说“打电话给刘德华”");
                  } else {
                    Log.i(TAG, "上传失败，错误码：" + arg2);
                  }
                }
                break;
              }
            }
            break;
            case 24:
             // sync_dtype is read with -1 as the default, so a bundle without that key falls
             // through without logging.
             if (4 == event.data.getInt("sync_dtype", -1)) {
               String result = event.data.getString("result");
                Log.i(TAG, result);
             }
            break;
            default:
          }
          break;
        case 11:
          Log.i(TAG, "已开始录音");
          break;
        case 12:
          Log.i(TAG, "已停止录音");
          break;
        case 13:
          Log.i(TAG, "已连接服务器");
          break;
        case 14:
          Log.i(TAG, "已与服务器断连");
          break;
          case 15:
            // arg1 values 1, 2 and 5 are mapped to TTS_SPEAK_BEGIN, TTS_SPEAK_PAUSED and
            // TTS_SPEAK_COMPLETED; other values send nothing.
            switch (event.arg1) {
              case 1:
                //音频合成成功开始播放
                channel.invokeMethod("event_cb","TTS_SPEAK_BEGIN");
                break;
              case 2:
                //音频合成暂停
                channel.invokeMethod("event_cb","TTS_SPEAK_PAUSED");
                break;
              case 5:
                //音频合成播放结束
                channel.invokeMethod("event_cb","TTS_SPEAK_COMPLETED");
                break;
            }
            break;
        default:
      }
    }
  };

  /**
   * When wakeup is disabled in the config, a type 7 message with empty parameters, the same one
   * cmdWakeup sends, goes out first. Then a type 22 message starts recording at 16000 Hz with
   * dwa=wpgs.
   */
  private void startSDKAndroidVoiceRecording() {
    if (this.mAIUIAgent == null) {
      Log.i(TAG, "AIUIAgent为空，请先创建");
      channel.invokeMethod("log_cb_err", "创建AIUIAgent失败！");
    } else {
      Log.i(TAG, "打开AIUI内部录音（仅安卓）");
      if (!this.mIsWakeupEnable) {
        AIUIMessage params = new AIUIMessage(7, 0, 0, "", null);
        this.mAIUIAgent.sendMessage(params);
        Log.i(TAG, "没开启语音唤醒，需要唤醒");
      }

      String params1 = "data_type=audio,sample_rate=16000" + ",dwa=wpgs";
      AIUIMessage msg = new AIUIMessage(22, 0, 0, params1, null);
      this.mAIUIAgent.sendMessage(msg);
    }
  }

  private void stopSDKAndroidVoiceRecording() {
    if (this.mAIUIAgent == null) {
      Log.i(TAG, "AIUIAgent 为空，请先创建");
      channel.invokeMethod("log_cb_err", "创建AIUIAgent失败！");
    } else {
      Log.i(TAG, "停止录音");
      // The same keys as the start message, without dwa.
      String params = "sample_rate=16000,data_type=audio";
      AIUIMessage msg = new AIUIMessage(23, 0, 0, params, null);
      this.mAIUIAgent.sendMessage(msg);
    }
  }

  /**
   * Sends the type 7 message with empty parameters and no data.
   */
  private void cmdWakeup() {
    if (this.mAIUIAgent == null) {
      Log.i(TAG, "AIUIAgent为空，请先创建");
      channel.invokeMethod("log_cb_err", "创建AIUIAgent失败！");
    } else {
      AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
      this.mAIUIAgent.sendMessage(wakeupMsg);
      Log.i(TAG, "手动唤醒");
    }

  }

  /**
   * Sends the type 8 message; cmdSleep from Dart calls this just before stopping recording.
   */
  private void cmdSleep(){
    if (this.mAIUIAgent == null) {
      Log.i(TAG, "AIUIAgent为空，请先创建");
      channel.invokeMethod("log_cb_err","创建AIUIAgent失败！");
    } else {
      AIUIMessage wakeupMsg = new AIUIMessage(8, 0, 0, "", null);
      this.mAIUIAgent.sendMessage(wakeupMsg);
      Log.i(TAG, "手动休眠");
    }
  }

  /**
   * Sends type 27 with arg1 1, fixed voice, speed, pitch and volume parameters, and the text as
   * UTF-8 bytes. Any exception is swallowed, so Dart still gets a null success and no error.
   */
  private void CMDTTS(String text) {
    if (this.mAIUIAgent == null) {
      Log.i(TAG, "AIUIAgent 为空，请先创建");
      channel.invokeMethod("log_cb_err", "创建AIUIAgent失败！");
    } else {
      try {
        byte[] textBytes = text.getBytes("utf-8");
        StringBuffer params = new StringBuffer();
        params.append("vcn=xiaoyan");
        params.append(",speed=50");
        params.append(",pitch=50");
        params.append(",volume=50");
        AIUIMessage startTTS = new AIUIMessage(27, 1, 0, params.toString(), textBytes);
        this.mAIUIAgent.sendMessage(startTTS);
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Uses the same message type 27 as CMDTTS; arg1 4 instead of 1 selects cancel, with no
   * parameters or data.
   */
  private void CMDCANCEL() {
    if (this.mAIUIAgent == null) {
      Log.i(TAG, "AIUIAgent 为空，请先创建");
      channel.invokeMethod("log_cb_err","创建AIUIAgent失败！");
    } else {
      try {
        AIUIMessage cancelMsg = new AIUIMessage(27, 4, 0, null, null);
        this.mAIUIAgent.sendMessage(cancelMsg);
      } catch (Exception ignored) {
      }
    }
  }

  private void sendTextNlp(String text){
    if (this.mAIUIAgent == null) {
      Log.i(TAG, "AIUIAgent 为空，请先创建");
      channel.invokeMethod("log_cb_err","创建AIUIAgent失败！");
    } else {
      // When the last reported state is not 3, a type 7 message is sent before the text. Because
      // mAIUIState starts at 1, the first call before any state event always sends it. Both
      // branches then send the same type 2 text message tagged text-tag.
      if (3 != this.mAIUIState) {
        AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
        this.mAIUIAgent.sendMessage(wakeupMsg);
        try {
          byte[] textBytes = text.getBytes("utf-8");
          AIUIMessage resetMsg = new AIUIMessage(2, 0, 0, "data_type=text,tag=text-tag", textBytes);
          this.mAIUIAgent.sendMessage(resetMsg);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      } else {
        try {
          byte[] textBytes = text.getBytes("utf-8");
          AIUIMessage resetMsg = new AIUIMessage(2, 0, 0, "data_type=text,tag=text-tag", textBytes);
          this.mAIUIAgent.sendMessage(resetMsg);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }

      }
    }
  }

  /**
   * Repeat calls only log. mIsWakeupEnable and mAIUIState are not reset here, so they keep their
   * values until the next createAgent or state event.
   */
  private void destroyAgent() {
    if (null != mAIUIAgent) {
      mAIUIAgent.destroy();
      mAIUIAgent = null;
      Log.i(TAG, "AIUIAgent已销毁");
    } else {
      Log.i(TAG, "AIUIAgent为空");
    }
  }
}
