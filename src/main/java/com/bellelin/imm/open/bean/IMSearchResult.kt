/*
 * Splits search results into four lists for users, groups, normal messages and group messages, and
 * each list starts empty.
 */
package com.bellelin.imm.open.bean

class IMSearchResult {
    var users: List<IMSearchInfo> = ArrayList()
    var groups: List<IMSearchInfo> = ArrayList()
    var normalMsgs: List<IMSearchInfo> = ArrayList()
    var groupMsgs: List<IMSearchInfo> = ArrayList()
}
