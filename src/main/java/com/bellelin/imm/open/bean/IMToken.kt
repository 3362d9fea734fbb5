package com.bellelin.imm.open.bean

/**
 * The gateway token Dart hands over (BroadFlagRefreshToken), sent with each gateway request.
 */
class IMToken {
    var clientId: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var tokenType: String? = null
    var expiresIn: String? = null
}
