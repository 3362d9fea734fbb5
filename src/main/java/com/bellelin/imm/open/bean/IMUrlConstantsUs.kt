/*
 * Builds the REST endpoint URLs for messaging, subscription, do-not-disturb, SMS and file
 * services. Every URL is prefixed with the mutable `URL_KONG` base. Each URL comes from either a
 * computed getter or a function, so it is assembled from the current base on every access.
 * `getSubscribeUrl` picks among the subscription builders from an action string.
 */
package com.bellelin.imm.open.bean

@Suppress("unused")
class IMUrlConstantsUs {
    companion object {
        /**
         * Getters and functions below read this at call time, so reassigning it redirects every
         * URL built after the change, while strings already built keep the old base.
         */
        var URL_KONG = "http://203.0.113.10:8934/kong/kong-gateway"

        /**
         * The id goes into the `msgType` query parameter exactly as passed, with no encoding step
         * here.
         */
        fun getUrlAddSubscribe(id : String) : String {
            return "$URL_KONG/api-message/msg-subscribe/add-subscribe?msgType=${id}"   // 添加订阅
        }
        /**
         * A custom getter with no backing field, so the string is rebuilt from `URL_KONG` on each
         * read.
         */
        val urlAddUndisturbed : String
            get() = "$URL_KONG/api-message/msg-undisturbed/msg-undisturbed"     //添加免打扰

        fun getUrlCancelSubscribe(id : String) : String {
            return "$URL_KONG/api-message/msg-subscribe/cancel-subscribe?msgType=${id}"    // 取消订阅
        }

        val urlCancelUndisturbed : String
            get() = "$URL_KONG/api-message/msg-undisturbed/cancel-undisturbed"  //取消免打扰


        val urlSubsPost: String
            get() = "$URL_KONG/api-message/scmsg/send-by-userphone"     // 订阅消息发布

        val urlSubsRead: String
            get() = "$URL_KONG/api-message/mysysmsg/update" // 更新已读订阅

        val urlSubsSendList: String
            get() = "$URL_KONG/api-message/mysysmsg/mymsg-or-mysend"    // 发起的订阅

        // 消息订阅列表
        val urlSubsList: String
            get() = "${URL_KONG}/api-message/mysysmsg/page"

        // 上传文件
        val urlUploadFile: String
            get() = "$URL_KONG/api-file/file/uploadFileAndRetInfo"

        // 上传图片预览
        fun getUploadImgPreview(id: String): String {
            return "$URL_KONG/api-file/file/$id/preview"
        }

        fun getUrlDeleteFile(id: String): String {
            return "$URL_KONG/api-file/file/$id/delete"
        }

        val urlSendMsg: String
            get() = "$URL_KONG/message-center/sctelmsg/send-sms"

        fun getUrlDownFile(id: String): String {
            return "$URL_KONG/api-file/file/$id/download"
        }

        fun getMsgInfo(id: String): String {
            return "$URL_KONG/api-message/sc-msg-type/get-msgtype-info/$id"
        }

        // 获取消息类型接口
        val callPersonMsgType : String
            get() = "$URL_KONG/api-message/sc-msg-type/get-by-typename/@一下"
        // 监听事件 动态获取
        fun getSubscribeUrl(id: String , type: String) : String {
            // An unmatched type falls back to the do-not-disturb URL and ignores the id; for
            // example ("7", "foo") returns the `msg-undisturbed` URL.
            return when(type) {
                "add-subscribe" -> getUrlAddSubscribe(id)
                "cancel-subscribe" -> getUrlCancelSubscribe(id)
                else -> {urlAddUndisturbed}
            }
        }
    }
}
