// Stand-in for the digital-human avatar SDK com.haihuman.nativelib (native, not to be had):
// only the members the project calls, written from its callers.
// Its account check runs on the maker's server: like a licence server, this stand-in always
// refuses, so Init answers false and no avatar is ever created.
package com.haihuman.nativelib;

import android.view.Surface;

import java.io.File;

public final class HaiSDK {

    private static String localPath;
    private static boolean initialised;

    private HaiSDK() {
    }

    /** checks the account with the avatar server; the stand-in refuses every account */
    public static void Init(boolean debug, String localPath, String host, String appKey, String appId,
                            String appSecret, String user, IInitResult callback) {
        HaiSDK.localPath = localPath;
        initialised = false;
        callback.onInitEnd(false);
    }

    public static void CheckServerAsset(String avatarId, boolean force, ICheckServerAsset callback) {
        callback.onCheckServerAsset(ICheckServerAsset.FinalState.FAILED.ordinal());
    }

    public static void DownloadCheckedServerAsset(IDownloadCheckedServerAsset callback) {
        callback.onDownloadServerAsset(ICheckServerAsset.FinalState.FAILED.ordinal());
    }

    /** the instance id, -1 when no avatar could be created */
    public static Integer CreateAvatar(String avatarId, boolean preload, IAudioProxy audioProxy,
                                       ICreateAvatarCallback callback) {
        callback.onCreateAvatarEnd(false);
        return -1;
    }

    public static String GetAssetPath(String avatarId) {
        return (localPath == null ? "" : localPath) + File.separator + avatarId;
    }

    public static void PlayLocalAnim(String animFile) {
    }

    public static void AvatarChangeSuit(Integer instanceId, Integer suitState) {
    }

    public static void DestroyAvatar(Integer instanceId) {
    }

    public static void Quit() {
        initialised = false;
    }

    public static void AvatarDoIdle(Integer instanceId) {
    }

    public static void AvatarScaleTo(Integer instanceId, float scale) {
    }

    public static void AvatarTranslateTo(Integer instanceId, float x, float y) {
    }

    public static void SetBackgroundImage(String path) {
    }

    public static void AvatarPlayCloudBehavior(Integer instanceId, String text, boolean interrupt, String language,
                                               String extra, IPlayChat callback) {
        callback.onChatEnd();
    }

    public static int AddSurface(Surface surface, int width, int height) {
        return -1;
    }

    public static void EnableSingleSurface(int surfaceId) {
    }

    public static void SetCameraProjection(boolean orthographic, int fov) {
    }

    public static void DeleteSurface(int surfaceId) {
    }
}
