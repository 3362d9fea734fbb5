/*
 * Describes an uploaded file by id and name, with optional size and type strings.
 */
package com.bellelin.imm.open.bean

class IMUploadFileInfo {
    var id: String = ""
    var name: String = ""
    var fileSize: String? = ""
    var fileType: String? = ""
}
