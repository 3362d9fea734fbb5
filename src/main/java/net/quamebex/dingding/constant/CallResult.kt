/*
 * Fixed string result codes; each value is distinct, from "100" through "103".
 */
package net.quamebex.dingding.constant

object CallResult {
    const val RESULT_API_NULL = "101"
    const val RESULT_APPID_NULL = "100"
    const val RESULT_NOT_INSTALLED = "102"
    const val RESULT_VERSION_IS_TOO_LOW = "103"

}
