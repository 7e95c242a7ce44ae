package com.ralvaria.security

import android.app.Application
import android.content.Context

class SecurityHandler {
    companion object {
        @JvmStatic
        var application: Application? = null

        /** Starts the native security library, as TokenHandler.init does. */
        @JvmStatic
        fun initialize(handler: SecurityHandler, context: Context) = TokenHandler.init(context)
    }
}
