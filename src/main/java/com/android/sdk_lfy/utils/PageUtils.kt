package com.android.sdk_lfy.utils

import com.android.sdk_lfy.bean.MENUS
import com.android.sdk_lfy.bean.Version
import net.melvono.base.utils.GsonUtils
import java.io.File

/**
 * The local configuration of the H5 app: version.json in the bundle's folder (its menus and the
 * versions of its parts); empty when the bundle isn't there.
 */
object PageUtils {
    private const val CONFIG = "version.json"

    fun getVersion(): Version {
        val file = File(UpdateUtils.getH5ZipDir(), CONFIG)
        if (file.isFile) {
            val version: Version? = GsonUtils.objectFromJson(file.readText(), Version::class.java)
            if (version != null) return version
        }
        return Version(emptyList(), "", emptyList())
    }

    /** the bottom menu of the app's home page */
    fun getMenus(): MutableList<MENUS> = getVersion().MENUS.toMutableList()
}
