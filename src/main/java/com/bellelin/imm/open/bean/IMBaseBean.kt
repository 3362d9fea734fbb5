/*
 * Carries a success flag, a string code, a message and nullable data.
 */
package com.bellelin.imm.open.bean

class IMBaseBean {
    var success = false
    var code: String = "0"
    var msg: String = ""
    var data: String? = ""
}
