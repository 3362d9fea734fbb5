/*
 * Builds a paged list query from two parts. Condition is a filter whose send and read fields
 * fastjson writes as isSend and isRead. Page defaults to page 1 with 10 items.
 */
package com.bellelin.imm.open.bean

import com.alibaba.fastjson.annotation.JSONField

class IMSubsListRequest {
    var condition: Condition = Condition()
    var page: Page = Page()

    class Condition {
        @JSONField(name = "isSend")
        var send: String = ""

        @JSONField(name = "isRead")
        var read: String = ""
        var incidentType: String = ""
    }

    class Page {
        var current: Int = EnumModel.Page.START
        var size: Int = EnumModel.Page.SIZE
    }
}
