/*
 * Holds one voice entry as a read-only value, with most properties kept as strings and a few typed
 * Any so they take any non-null value.
 */
package net.quamebex.glznqzd.bean.mine

/**
 * As a data class, equality, hashing, toString and copy use all 22 constructor properties, so two
 * entries are equal only when every property matches.
 */
data class Voice(
    val articleId: String,
    val articleType: String,
    val bnum: String,
    val body: Any,
    val cnum: String,
    val createDate: String,
    val creator: String,
    val crtname: Any,
    val duration: String,
    val id: String,
    val isCollect: String,
    val isDelete: String,
    val lnum: String,
    val pictureCover: String,
    val readNum: String,
    val title: String,
    val name: String,
    val type: String,
    val updateDate: Any,
    val updateName: Any,
    val updater: Any,
    val userId: String
)
