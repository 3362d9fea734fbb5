/*
 * Top-level record joining a read-only list of MENUS, a list of VERSIONLIST entries and one
 * string.
 */
package com.android.sdk_lfy.bean

data class Version(
    val MENUS: List<MENUS>,
    val RESTEXT_ENCRYPT: String,
    val VERSION_LIST: List<VERSIONLIST>
)
