/*
 * Fastjson maps the JSON keys gmtCreate, senderName and isRead onto sendTime, sendFrom and
 * readState. SendName holds one user's name and read flag.
 */
package com.bellelin.imm.open.bean

import com.alibaba.fastjson.annotation.JSONField

class IMCallPersonInfo {
    var desc: String? = ""

    @JSONField(name = "gmtCreate")
    var sendTime: String? = ""
    var id: String = ""

    @JSONField(name = "senderName")
    var sendFrom: String? = ""

    var fileList: List<String>? = null

    @JSONField(name = "isRead")
    var readState: Int = 0

    @JSONField(name = "userNames")
    var userNames: ArrayList<SendName>? = null

    var senderAvatar: String? = ""
    var fileName: String? = ""
    var msgFile: String? = ""

    class SendName {
        @JSONField(name = "isRead")
        var read: String = "0"
        var userName: String = ""
        /**
         * True only for the exact string "1"; "0", an empty string or any other text counts as
         * unread.
         */
        fun isRead(): Boolean {
            return read == "1"
        }
    }
}
