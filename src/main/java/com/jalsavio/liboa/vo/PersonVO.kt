/*
 * Holds one person's ids, name, organization code and processing time as strings.
 */
package com.jalsavio.liboa.vo

class PersonVO {
    var id = ""
    var name = ""
    var userName = ""
    var orgCode = ""
    var processingTime = ""
}
