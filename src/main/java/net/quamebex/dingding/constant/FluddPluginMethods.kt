/*
 * Five method-name string constants; comparing a name against them with Kotlin string equality is
 * case-sensitive.
 */
package net.quamebex.dingding.constant

object FluddPluginMethods {
    const val REGISTER_APP = "registerApp"

    const val UNREGISTER_APP = "unregisterApp"

    const val IS_Ding_Ding_INSTALLED = "isDingDingInstalled"

    const val SEND_AUTH = "sendAuth"

    const val SEND_MSG = "sendMessage"
}
