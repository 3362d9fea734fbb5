/*
 * Static wrapper around HaiSDK for one fixed avatar. The expected order starts with beforeInit,
 * which copies the bundled ext assets into the external files directory. createHaiSDK then
 * initialises the SDK there and checks or downloads the avatar's server assets. createHaiWindow
 * supplies the render surface, and createHaiAvatar creates the avatar instance. Every later call
 * (suit change, idle, speech, destroy) reads that instance ID from shared static state, and
 * quitSDK shuts the SDK down.
 */
package net.quamebex.haihuman;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.haihuman.nativelib.HaiSDK;
import com.haihuman.nativelib.IAudioProxy;
import com.haihuman.nativelib.ICheckServerAsset;
import com.haihuman.nativelib.ICreateAvatarCallback;
import com.haihuman.nativelib.IDownloadCheckedServerAsset;
import com.haihuman.nativelib.IPlayChat;

public class HaiSdkUtils {
    //接入服务器网址
    private static String host ="https://api.haihuman.com/haigate/api/v1";
    //申请的用户ID
    private static String appkey = "YOUR_APP_KEY";
    //申请的用户ID
    private static String appid = "YOUR_APP_ID";
    //申请的应用秘密
    private static String appsecret = "YOUR_APP_SECRET";

    //虚拟人的ID
    private static String avatarid = "11200140000596080000000000000000";
    //虚拟人的实例ID
    private static Integer _avatarInstanceID = -1;
    //默认动作模型
    private static LocalAnimEnum _localAnimFiles = new LocalAnimEnum();


    /**
     * Calls callBack once on each path. onFail runs when Init fails. Otherwise onSuccess runs,
     * either after the download ends or when the check finds nothing to fetch.
     */
    public static void createHaiSDK(Context context,final CallBack callBack){
        HaiSDK.Init(true,
                context.getExternalFilesDir(null).getAbsolutePath(), //SDK本地路径
                host,
                appkey,
                appid,
                appsecret,
                "hai test user", //保留参数，字符串
                result -> {
                        if(result){
                          HaiSDK.CheckServerAsset(avatarid, false, state -> {
                                  // Compares the check state with enum ordinals.
                                  // HAS_UPDATE_IGNORABLE and SHOULD_UPDATE both start a download;
                                  // every other state counts as ready.
                                  if (state == ICheckServerAsset.FinalState.HAS_UPDATE_IGNORABLE.ordinal() ||
                                    state == ICheckServerAsset.FinalState.SHOULD_UPDATE.ordinal()){

                                    HaiSDK.DownloadCheckedServerAsset(new IDownloadCheckedServerAsset(){
                                      @Override
                                      public void onDownloadServerAssetProgress(String downloadVersion, int progressStateID, int currentDownloadedSize, int totalSize) {
                                      }

                                      @Override
                                      public void onDownloadServerAsset(int checkEndState) {
                                          // Any end state of the download is reported as success.
                                          callBack.onSuccess();
                                      }
                                    });
                                  }else {
                                       callBack.onSuccess();
                                  }
                          });
                        }else {
                            callBack.onFail();
                        }
                });
    }

    //换装
    public static void avatarChangeSuit(Integer suitState){
        HaiSDK.AvatarChangeSuit(_avatarInstanceID,suitState);
    }
    //销毁虚拟人
    public static void destoryAvatar(){
        HaiSDK.DestroyAvatar(_avatarInstanceID);
    }
    //退出sdk
    public static void quitSDK(){
        HaiSDK.Quit();
    }
    //将默认的动作模型从assets目录复制
    public static void beforeInit(Context context){
         // Copies into the same directory that createHaiSDK passes to HaiSDK.Init as the local
         // path, so this call belongs before that one.
         HAIUtils.copyFilesFromAssets(context,"ext",context.getExternalFilesDir(null).getAbsolutePath());
    }

    public static HAISurfaceView2 createHaiWindow(Context context){
        HAISurfaceView2 haiSurfaceView = new HAISurfaceView2(context);
        // Returns true for every touch without acting on it, so the view consumes all touch
        // events.
        haiSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:

                }
                return true;
            }
        });

        return haiSurfaceView;
    }

    public static void createHaiAvatar(){
        // The ID is stored as soon as CreateAvatar returns. onCreateAvatarEnd then applies idle,
        // scale and position only when success is true.
        _avatarInstanceID = HaiSDK.CreateAvatar(avatarid, false, new IAudioProxy() {
            @Override
            public void onPlayAudioBuff(byte[] buffer, int numOfChan, int samplePerSecond) {

            }

            @Override
            public void onPlayAudioFile(String filePath) {

            }

            @Override
            public void onStopAudioPlay() {

            }

            @Override
            public void onPauseAudioPlay(boolean isPause) {

            }
        }, new ICreateAvatarCallback() {
            @Override
            public void onCreateAvatarEnd(boolean success) {
                if(success){
                    HaiSDK.AvatarDoIdle(_avatarInstanceID);
                    // A scale of 5.2 and a vertical offset of -3.0 place the avatar; the SDK
                    // receives these values as given.
                    HaiSDK.AvatarScaleTo(_avatarInstanceID,5.2f);
                    HaiSDK.AvatarTranslateTo(_avatarInstanceID,0.0f,-3.0f);
                }
            }
        });
        // Runs right after CreateAvatar returns, without waiting for onCreateAvatarEnd.
        _localAnimFiles.onShowAnim(avatarid);
    }

    //设置背景图片
    public static void setBackgroundImage(){
        // Builds the path from the avatar's asset directory, so the server assets must already be
        // present.
        final  String bkImgPath = HaiSDK.GetAssetPath(avatarid) + "/background/bg_ai_home.png";
        HaiSDK.SetBackgroundImage(bkImgPath);
    }

    //虚拟人待机
    public static void avatarDoIdle(){
        HaiSDK.AvatarDoIdle(_avatarInstanceID);
    }


    public static void  robotSay(String content){
       //合成声音
        HaiSDK.AvatarPlayCloudBehavior(_avatarInstanceID, content, false, "cn", "", new IPlayChat() {
                    @Override
                    public void onChatEnd() {
                    }

                    @Override
                    public void onTagTextCallbackEnd(String tagText) {
                    }

                    @Override
                    public void onRichTextCallbackEnd(String richText) {

                    }

                    @Override
                    public void onTextAnswerCallbackEnd(String textAnswer) {

                    }
                }
        );
    }

}
