/*
 * Holds an id, subscribe and undisturbed flags, and a subscribeType string.
 */
package com.bellelin.imm.open.bean

/**
 * @Description:subscription state info
 */
class IMSubsStateInfo {
    var id: String = ""
    var subscribe: Boolean = false
    var undisturbed: Boolean = false
    var subscribeType: String = ""
    /**
     * Forced only when subscribeType is exactly "1".
     */
    fun isForce(): Boolean {
        return subscribeType == "1"
    }
}
