/*
 * Immutable entry held in Version.VERSION_LIST; VER_VAL is an integer, isLocalCode a boolean, the
 * rest strings.
 */
package com.android.sdk_lfy.bean

data class VERSIONLIST(
    val APPVERSION_ID: String,
    val FILE_NAME: String,
    val FILE_PATH: String,
    val UPDATE_TYPE: String,
    val VERSION_DESC: String,
    val VER_VAL: Int,
    val isLocalCode: Boolean
)
