/*
 * Caches the child views of one list row when the holder is built, so binding code can reach the
 * time, photo, name and content container without repeating lookups.
 */
package com.bellelin.imm.open.openview.subscriptions

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellelin.imm.R

/**
 * Each lookup ends in !!, so a row layout missing any of these ids throws a NullPointerException
 * here.
 */
class BASubscriptionsHolder(view: View) : RecyclerView.ViewHolder(view) {
    /* 消息时间 */
    var tvMsgTime = view.findViewById<TextView>(R.id.tvMsgTime)!!

    /* 用户头像 */
    var ivUserPhoto = view.findViewById<ImageView>(R.id.ivUserPhoto)!!

    /* 用户名 */
    var tvUserName = view.findViewById<TextView>(R.id.tvUserName)!!

    /* 消息内容 */
    var llMsgContent = view.findViewById<LinearLayout>(R.id.llMsgContent)!!

    /* 外层布局 */
    var view = view
}
