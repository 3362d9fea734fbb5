/*
 * Carries a message to send with a fixed default title; fastjson writes objIds under the JSON key
 * telNumbers.
 */
package com.bellelin.imm.open.bean

import com.alibaba.fastjson.annotation.JSONField

class IMSubsSendRequest {
    var msgTitle: String = "@一下"
    var msgType: String = ""

    @JSONField(name = "telNumbers")
    var objIds: ArrayList<String> = ArrayList()
    var msgFile: String = ""
    var msgCont: String = ""
}
