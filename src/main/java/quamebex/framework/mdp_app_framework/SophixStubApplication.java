/*
 * Bootstraps the hot-patch library before the app's real Application starts: it installs MultiDex,
 * reads the installed version name, configures SophixManager with that version, credentials and a
 * load-status callback, then initializes it. The callback reacts to status codes. For code 12 it
 * asks FlutterPatch.loadPlugin to copy libapp.so into place and, on success, posts "1" on the
 * "loadHotFixSuccess" event bus. Any code other than 9 and 12 posts "0", and code 9 posts nothing.
 */
package quamebex.framework.mdp_app_framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

import quamebex.framework.utils.FlutterPatch;

public class SophixStubApplication extends SophixApplication {

    private final String TAG = "SophixStubApplication";
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before initSophix, so secondary dex files are installed by the time the patch
        // manager starts.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // This is the fallback reported to setAppVersion when the package lookup throws.
        String appVersion = "0.0.0";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // RSA私钥
        final String secretKey = "YOUR_RSA_PRIVATE_KEY";
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("YOUR_APP_ID", "YOUR_APP_SECRET", secretKey)
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) -> {
                    // 补丁加载回调通知
                    Log.i(TAG, "sophfix mode=" + mode + ",code=" + code + ",info=" + info + ",handlePatchVersion=" + handlePatchVersion);
                    if (code == 9) {
                        // code 9 时不做处理
                    } else if (code == 12) {  // 补丁预加载成功，重启后生效
                        Log.i(TAG, "sophfix preload patch success. restart app to make effect.");
                        // "1" is posted only when the copy of libapp.so succeeded; if loadPlugin
                        // returns false for code 12, no event is posted at all.
                        if (FlutterPatch.loadPlugin(getBaseContext())) {
                            // A main-looper Handler delivers the event on the main thread,
                            // whichever thread runs the callback.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                LiveEventBus.get("loadHotFixSuccess").post("1");
                            });

                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            LiveEventBus.get("loadHotFixSuccess").post("0");
                        });

                    }
                })
                .initialize();
    }

    /**
     * SophixEntry names MyApp as the real application class; the nested class exists only to carry
     * this annotation.
     */
    @SophixEntry(MyApp.class)
    static class RealApplicationStub {

    }
}
