/*
 * Carries phone numbers as a single string, together with message content.
 */
package com.bellelin.imm.open.bean

class IMPhoneMsgRequest {
    var phoneNumbers: String = ""
    var content: String = ""
}
