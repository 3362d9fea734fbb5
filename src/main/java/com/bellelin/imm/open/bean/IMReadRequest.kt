/*
 * Pairs an id with a read string that fastjson maps to the JSON key isRead.
 */
package com.bellelin.imm.open.bean

import com.alibaba.fastjson.annotation.JSONField

class IMReadRequest {
    var id: String = ""

    @JSONField(name = "isRead")
    var read: String = ""
}
