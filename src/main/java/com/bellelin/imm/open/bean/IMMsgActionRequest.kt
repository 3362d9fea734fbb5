/*
 * Carries one msgType string, which is empty by default.
 */
package com.bellelin.imm.open.bean

class IMMsgActionRequest {
    var msgType: String = ""
}
