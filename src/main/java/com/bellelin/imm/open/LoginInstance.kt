package com.bellelin.imm.open

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.bellelin.basdk.BAIM
import com.bellelin.basdk.databases.BADataHelper
import com.bellelin.basdk.utilites.BAUtil
import com.bellelin.imm.application.IMLibsUtils
import com.bellelin.imm.config.BALoginInfos
import com.bellelin.imm.open.bean.IMToken
import com.bellelin.imm.ui.adapter.BARecentAdapter
import com.bellelin.imm.ui.presenter.BARecentPresenter

class LoginInstance(private val activity: Activity) {

    private var presenter = BARecentPresenter(context)

    private var receiver: LoginReceiver? = null

    private fun registerBC(activity: Activity, listener: ((intent: Intent) -> Unit)?) {
        unRegisterBC()
        receiver = LoginReceiver(activity, listener)
        //注册广播
        val filter = IntentFilter()
        filter.addAction("com.bellelin.imm.loginOKII")// 登录成功
        filter.addAction("com.bellelin.imm.loginFailed")// 登录失败
        filter.addAction("com.bellelin.imm.onLostConnection")// 连接丢失
        filter.addAction("com.bellelin.imm.getAllFriendDone")// 获取好友完成
        filter.addAction("com.bellelin.imm.onStartGetOrg")// 开始获取组织架构
        filter.addAction("com.bellelin.imm.getEntireOrgDone") // 结束获取组织架构
        filter.addAction("com.bellelin.imm.msgReceived") // 接收消息
        filter.addAction("com.bellelin.imm.GMsgReceived") // 接收群组消息
        filter.addAction("com.bellelin.imm.logout") // 登出
        filter.addAction("com.bellelin.imm.forceout") // 强制登出
        filter.addAction("BroadFlagRefreshUnread") // 刷新联系人及最近会话
        filter.addAction("BroadFlagRefreshToken") // 刷新token
        filter.addAction("BroadFlagRefreshGrouping") // 刷新联系人数据
        filter.addAction("com.bellelin.imm.onUserStatusChanged") // 好友状态变化
        activity.registerReceiver(receiver, filter)
    }

    private fun unRegisterBC() {
        receiver?.let {
            activity.unregisterReceiver(it)
        }
        receiver = null
    }

    fun saveUserData(account: String, pwd: String, listener: ((intent: Intent) -> Unit)? = null) {
        //注册广播
        registerBC(activity, listener)
        BALoginInfos.getInstance().account = account
        BALoginInfos.getInstance().password = pwd
        BALoginInfos.getInstance().save()
        IMLibsUtils.saveLoginInfo(activity)
    }

    fun loginOut() {
        BALoginInfos.getInstance().userLogout()
        BAIM.getInstance().logout()
        // 这里可能触发onLostConnection 或loginFailed 回调
        BAIM.getInstance().logoutOnNoResponse()
        unRegisterBC()
    }

    fun getUnreadCount(): Int {
        // 获取当前未读消息总数
        val listRecents = presenter.loadRecentList(20)
        val userID = BALoginInfos.getInstance().userID
        if (listRecents.isEmpty()) return 0
        var count = 0
        for (recent in listRecents) {
            when (recent.type) {
                1 ->
                    // 个人
                    count +=
                            BARecentPresenter.getNormalUnreadMsgCount(
                                context,
                                userID,
                                recent.id
                            )
                2, 3 -> {
                    // 群组、声案
                    if (BAUtil.isGroupShield(recent.id)) continue
                    count += BARecentPresenter
                            .getGroupUnreadMsgCount(context, recent.id)
                }
                4 -> {
                    // 公告
                    val app = BARecentAdapter.parseXml(recent.name)
                    count += BADataHelper
                            .getUnreadNoticeCount(
                                context,
                                app?.id
                            )
                }
                5 ->
                    // 群发
                    count += BARecentPresenter
                            .getMassUnreadMsgCount(context)
                6 ->
                    // 和你会议
                    count += BARecentPresenter.getUnreadMeetingCount(
                        context,
                        "MeetReq"
                    )
                7 ->
                    // BP设备
                    count += BARecentPresenter
                            .getUnreadMyPCCount(context)
                8 ->
                    // 直播服务号
                    count += BARecentPresenter.getUnreadMeetingCount(
                        context,
                        "LiveMeetReq"
                    )
                9 ->
                    // 邀请好友的会议通知
                    count += BARecentPresenter
                            .getUnreadInviteFriend(context)
            }
        }
        return count
    }

    fun refreshToken(token: IMToken) {
        TokenManager.getInstance().refreshToken(token)
    }

    private val context: Context
        get() = activity

    companion object {
        private var INSTANCE: LoginInstance? = null
        fun getInstance(activity: Activity): LoginInstance {
            if (INSTANCE == null) {
                synchronized(LoginInstance::class) {
                    if (INSTANCE == null) {
                        INSTANCE = LoginInstance(activity)
                    }
                }
            }
            return INSTANCE!!
        }
    }


}
