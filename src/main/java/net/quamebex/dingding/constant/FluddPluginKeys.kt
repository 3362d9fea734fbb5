/*
 * Two string key constants; lookups using them must match these exact spellings.
 */
package net.quamebex.dingding.constant

object FluddPluginKeys {
    const val APP_ID = "appId"

    const val LOGIN_CALLBACK_URL = "loginCallbackUrl"
}
