/*
 * Holds the settings screen's state as LiveData: the cache size and version label, computed on
 * creation; a Version to offer when the server reports a newer build; and APK download progress.
 * checkUpdate feeds updateLiveData. The screen answers by calling downloadApk, which reports
 * through progressLiveData.
 */
package net.quamebex.glznqzd.activity.mine.setting

import androidx.lifecycle.MutableLiveData

import java.io.File
import java.util.HashMap

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.GsonUtils
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.mine.Version
import net.quamebex.glznqzd.okhttp.Download
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.AppCacheUtils
import net.quamebex.glznqzd.utils.SystemUtils
import net.quamebex.glznqzd.utils.UpdateUtils

class SettingViewModel : BaseViewModel() {
    /**
     * Readable cache size from AppCacheUtils. The activity also reads it just before clearing to
     * build its message.
     */
    var cacheLiveData = MutableLiveData<String>()

    //版本
    var versionLiveData = MutableLiveData<String>()

    //版本更新
    val updateLiveData = MutableLiveData<Version>()

    //apk下载进度
    var progressLiveData = MutableLiveData<Int>()
    override fun onCreate() {
        super.onCreate()
        //更新缓存
        calculateAppCache()
        //获取版本信息
        setVersion()
    }

    /**
     * 计算缓存大小
     */
    fun calculateAppCache() {
        val cache = AppCacheUtils.getAppCache()
        cacheLiveData.value = cache
    }

    /**
     * 设置版本信息
     */
    fun setVersion() {
        val versionName = SystemUtils.getVersionName()
        // A version name of 1.4.2 is shown as v1.4.2.
        versionLiveData.value = "v$versionName"
    }

    /**
     * 版本更新
     */
    fun checkUpdate() {
        //删除已安装的
        UpdateUtils.deleteInstalledApk()
        val params = HashMap<String, String>()
        params["gl_url"] = "https://app.example/api/user/versionUpdate"
        params["os"] = "android"
        showLoading("")
        // Both callbacks hide the loading indicator first, so it does not stay up after the
        // request ends.
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }

            override fun onSuccess(json: String) {
                hideLoading()
                //请求结果
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java)
                // The code is compared as a string, so only the exact text 200 counts as success.
                // Anything else shows the server's msg.
                if (baseBean.code == "200") {
                    val version = GsonUtils.objectFromJson(baseBean.data, Version::class.java)
                    val nativeVersionCode = SystemUtils.getVersionCode()
                    val remoteVersionCode = version.versionCode
                    // Only a strictly higher remote code triggers the dialog. Local 12 with remote
                    // 13 posts the Version, while 12 against 12 shows the up-to-date message.
                    if (remoteVersionCode > nativeVersionCode) updateLiveData.setValue(version) else showOk("当前APP版本已是最新版本")
                } else showBad(baseBean.msg)
            }
        })
    }

    /**
     * 下载并安装apk
     */
    fun downloadApk(version: Version) {
        val url = version.androidDlUrl
        val dir = UpdateUtils.getApkDir(version.versionCode)
        // Wrapping in File and taking name keeps only the last path segment, so a versionName of
        // a/2.0 gives 2.0.apk.
        val fileName = File(version.versionName + ".apk").name
        // An already complete APK is installed at once. Posting 0 and then 100 opens the
        // activity's progress dialog and shows it full, with no download.
        if (UpdateUtils.isApkCompleted(dir + fileName)) {
            UpdateUtils.startInstall(File(dir + fileName))
            progressLiveData.setValue(0)
            progressLiveData.setValue(100)
        } else {
            Download().download(url, dir, fileName, object : Download.OnDownloadListener {
                override fun onProgress(progress: Int) {
                    progressLiveData.setValue(progress)
                }

                override fun onSuccess(file: File) {
                    // Success posts no final value, so the dialog keeps the last progress the
                    // downloader reported.
                    UpdateUtils.startInstall(file)
                }

                override fun onFailure(message: String) {
                    // -1 tells the screen to close its progress dialog, which the user cannot.
                    progressLiveData.setValue(-1)
                    showBad(message)
                }
            })
        }
    }
}
