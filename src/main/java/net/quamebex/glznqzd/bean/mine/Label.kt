/*
 * Label record with creation and update fields. Its mutable select flag defaults to false and is
 * separate from the string selected.
 */
package net.quamebex.glznqzd.bean.mine

data class Label(
    val contact: String,
    val createDate: String,
    val creator: String,
    val crtname: String,
    val id: String,
    val name: String,
    val selected: String,
    val state: Int,
    val updateDate: String,
    val updateName: String,
    val updater: String,
    var select: Boolean = false
)
