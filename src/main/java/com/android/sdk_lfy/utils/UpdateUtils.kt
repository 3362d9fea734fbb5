package com.android.sdk_lfy.utils

import com.android.sdk_lfy.bean.VERSIONLIST
import com.android.sdk_lfy.constant.Constant
import java.io.File

/**
 * Where the H5 app's pages live, and which version entries are H5 bundles.
 */
object UpdateUtils {
    private const val TYPE_H5 = "H5"

    /** the folder the H5 bundle is unpacked to, with a trailing separator */
    @JvmStatic
    fun getH5ZipDir(): String = Constant.appContext.filesDir.absolutePath + File.separator + "h5" + File.separator

    /** a version entry of the H5 bundle (not of the native app) */
    @JvmStatic
    fun isH5(version: VERSIONLIST): Boolean = TYPE_H5.equals(version.UPDATE_TYPE, ignoreCase = true)
}
