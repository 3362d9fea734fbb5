/*
 * Immutable record of eight fields, all strings except the integer DIC_SN; data-class equality
 * compares every field.
 */
package com.android.sdk_lfy.bean

data class MENUS(
    val ATTACH_VAL: String,
    val COLOR: String,
    val CREATE_TIME: String,
    val DICTYPE_CODE: String,
    val DIC_ID: String,
    val DIC_NAME: String,
    val DIC_SN: Int,
    val DIC_VALUE: String
)
