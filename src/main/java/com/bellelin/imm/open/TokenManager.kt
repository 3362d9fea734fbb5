/*
 * Holds one process-wide IMToken, replaced through refreshToken, and exposes its fields as
 * strings. Each getter falls back to a fixed string when no token is stored or that field is null.
 */
package com.bellelin.imm.open

import com.bellelin.imm.open.bean.IMToken

class TokenManager {
    companion object{
        private var INSTANCE: TokenManager? = null

        /**
         * Double-checked creation under a class lock, so concurrent first callers get one
         * instance.
         */
        fun getInstance(): TokenManager {
            if (INSTANCE == null) {
                synchronized(TokenManager::class) {
                    if (INSTANCE == null) {
                        INSTANCE = TokenManager()
                    }
                }
            }
            return INSTANCE!!
        }
    }
    var token: IMToken?=null
        private set

    fun refreshToken(token: IMToken){
        this.token=token
    }

    fun getClientId(): String {
        return token?.clientId ?:"YOUR_CLIENT_ID"
    }
    fun getAccessToken(): String {
        return token?.accessToken?:"YOUR_ACCESS_TOKEN"
    }

    fun getRefreshToken(): String {
        return token?.refreshToken ?:"YOUR_REFRESH_TOKEN"
    }

    fun getTokenType(): String {
        return token?.tokenType ?:"bearer"
    }

    fun getExpiresIn(): String {
        return token?.expiresIn ?:"28800"
    }
}
