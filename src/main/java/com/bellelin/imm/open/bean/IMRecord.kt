package com.bellelin.imm.open.bean

/**
 * One page of a gateway list ("@" notices, subscription messages): the records (JSON array text)
 * and the total count of the list.
 */
class IMRecord {
    var records: String? = ""
    var total: Int = 0
}
