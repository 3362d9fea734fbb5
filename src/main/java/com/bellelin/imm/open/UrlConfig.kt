/*
 * Mutable companion strings holding the default password, SSID, server address and port,
 * changeable at runtime.
 */
package com.bellelin.imm.open

class UrlConfig {

    companion object{
        var BIGANT_PASSWORD_DEF: String = "YOUR_DEFAULT_PASSWORD"
        var BIGANT_SSID: String = "examplecorp"
        var BIGANT_ADDRESS: String = "192.168.180.219"
        var BIGANT_PORT: String = "6661"
    }


}
