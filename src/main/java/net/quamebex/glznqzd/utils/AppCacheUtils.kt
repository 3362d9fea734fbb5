/*
 * Measures and clears three caches kept by the app: the Glide image cache, the folder at
 * FileJsUtils.getMztAppCachePath and the WebView cache file. getAppCache adds the three sizes and
 * returns them as a formatted string. clearAppCache clears the same three places, and for the
 * WebView it also wipes web storage and cookies.
 */
package net.quamebex.glznqzd.utils

import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage

import java.io.File

import net.melvono.base.utils.FileJsUtils
import net.melvono.base.utils.FileUtils
import net.melvono.base.utils.LogUtils
import net.quamebex.glznqzd.app.MyApp

class AppCacheUtils {
    companion object {

        fun getAppCache(): String {
            val size = GlideCacheUtils.getInstance().getCacheSize(MyApp.getContext()) +
                    FileSizeUtils.getFolderSize(File(FileJsUtils.getMztAppCachePath(MyApp.getContext()))) +
                    FileSizeUtils.getFolderSize(FileJsUtils.getWebViewCacheFile(MyApp.getContext()))
            return FileSizeUtils.getFormatSize(size.toDouble())
        }

        fun clearAppCache() {
            clearImageCache()
            clearWebViewCache()
            clearMztFileCache()
        }

        private fun clearImageCache() {
            GlideCacheUtils.getInstance().clearImageAllCache(MyApp.getContext())
        }

        private fun clearWebViewCache() {
            // Any exception is logged and the rest of this method is skipped, so a failed file
            // delete leaves storage and cookies in place.
            try {
                val file = FileJsUtils.getWebViewCacheFile(MyApp.getContext())
                if (file != null) {
                    FileUtils.deleteDirWithFile(file)
                }
                WebStorage.getInstance().deleteAllData()
                CookieSyncManager.createInstance(MyApp.getContext())
                val cookieManager = CookieManager.getInstance()
                // Session cookies are removed first, with no callback, then all cookies, and flush
                // writes the cookie store's state to disk.
                cookieManager.removeSessionCookies(null)
                cookieManager.removeAllCookie()
                cookieManager.flush()
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
        }

        private fun clearMztFileCache(){
            val file = File(FileJsUtils.getMztAppCachePath(MyApp.getContext()))
            FileUtils.deleteDirWithFile(file)
        }
    }
}
