/*
 * Pairs a type id with a type name, both empty strings by default.
 */
package com.bellelin.imm.open.bean

class IMMsgType {
    var id: String = ""
    var typeName: String = ""
}
