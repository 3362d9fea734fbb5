/*
 * Listens for the IM SDK's broadcast intents and reacts to each by its action string, mostly by
 * logging, with a toast on lost connection. A login-OK broadcast runs the IMLibsUtils login hook
 * and resets and re-inits the TB SDK. A login-OK broadcast without isReLogin also refreshes
 * BALoginInfos and asks BAIM for the organisation, friends, groups and app list, then clears
 * isFirstLogin. Offline messages are fetched on every login-OK. After the action is handled, any
 * intent with a non-null action is passed to the optional listener and logged with the current
 * user ID.
 */
package com.bellelin.imm.open

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.bellelin.basdk.BAIM
import com.bellelin.basdk.data.BALoginInfo
import com.bellelin.basdk.utilites.BAUtil
import com.bellelin.imm.R
import com.bellelin.imm.application.IMLibsUtils
import com.bellelin.imm.config.BALoginInfos

/**
 *Intent事件回调类
 **/
class LoginReceiver(private val con: Context, private val listener: ((intent:Intent) -> Unit)?): BroadcastReceiver() {
    /**
     * Per-receiver flag that stays true until a login-OK arrives without isReLogin set, so relogin
     * broadcasts before that repeat the SDK reset and init each time.
     */
    private var isFirstLogin=true
    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            "com.bellelin.imm.onLostConnection" -> {//丢失连接
                // The toast uses the broadcast's context, but the text comes from the context
                // given to the constructor.
                BAUtil.showToast(context, ":" + con.getString(R.string.lost_connection))
                Log.e(intent.action, "大蚂蚁- 丢失连接")
            }
            //登出事件回调
            "com.bellelin.imm.logout" -> {
                val isForcedLogout = intent.getBooleanExtra("isForceOut", false)
                Log.e(intent.action, "大蚂蚁-登出")
            }
            //登录事件回调
            "com.bellelin.imm.loginOKII" ->{
                if (isFirstLogin){
                    IMLibsUtils.onLoginOK(con)
                    IMLibsUtils.resetTBSDK()
                    IMLibsUtils.initTBSDK()
                    if (!intent.getBooleanExtra("isReLogin",false)){
                        BALoginInfos.getInstance().updateLoginInfos()
                        BAIM.getInstance().getEntireOrg()
                        BAIM.getInstance().getAllFriends()
                        BAIM.getInstance().getAllGroups()
                        BAIM.getInstance().getAppList()
                        isFirstLogin=false
                    }
                }
                // Runs for every login-OK, including relogins and those after the first setup.
                BAIM.getInstance().fetchOfflineMsg()//拉取离线消息
            }
            //登录失败
            "com.bellelin.imm.loginFailed" -> {
                // A broadcast with no errorCode extra falls back to LOGIN_TIME_OUT, so it is
                // logged as a timeout.
                val errCode = intent.getIntExtra("errorCode", BALoginInfo.LOGIN_TIME_OUT)
                if (errCode!= BALoginInfo.LOGIN_TIME_OUT) {

                    Log.e(intent.action, "大蚂蚁- 登录失败-")
                }else{
                    Log.e(intent.action, "大蚂蚁- 登录失败-超时")
                }
            }
            //强制踢人
            "com.bellelin.imm.forceout"->{
                val isForcedLogout = intent.getBooleanExtra("isForceOut", false)
                Log.e(intent.action, "大蚂蚁-互踢")
            }
            //开始获取组织架构
            "com.bellelin.imm.onStartGetOrg"->{
                Log.e(intent.action, "大蚂蚁-开始组织架构获取" )
            }
            //组织架构获取完成
            "com.bellelin.imm.getEntireOrgDone"->{
                Log.e(intent.action, "大蚂蚁-组织架构获取完成" )
            }
            //所有好友获取完成
            "com.bellelin.imm.getAllFriendDone"->{
                Log.e(intent.action, "大蚂蚁-所有用户获取完成" )
            }
            //收到普通消息
            "com.bellelin.imm.msgReceived"->{
                Log.e(intent.action, "大蚂蚁-收到广播多加一条数据" )
            }
            //群消息
            "com.bellelin.imm.GMsgReceived"->{
                Log.e(intent.action, "大蚂蚁-收到广播多加一条数据" )
            }
            //状态变更
            "com.bellelin.imm.onUserStatusChanged"->{
                val userId = intent.getStringExtra("childID")
                Log.e("ACTION_ON_USER_STATUS_CHANGED", "用户状态改变")
            }
        }
        // Runs after the when for every action, including ones no branch matched; a null action
        // skips both the listener and the log.
        intent.action?.let {
            listener?.invoke(intent)
            Log.e(it, "$it-事件-大蚂蚁-:${BALoginInfos.getInstance().userID}")
        }
    }
}
