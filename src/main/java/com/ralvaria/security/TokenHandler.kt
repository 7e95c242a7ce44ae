/*
 * Bridges to the native "security" library, and init must run first: it loads the library with
 * ReLinker and calls initSecurity with the context. getServerToken asks the native side for a
 * token and decrypts it, or returns the fixed text "ndk not supported" if linking fails.
 */
package com.ralvaria.security

import android.content.Context
import com.getkeepsafe.relinker.ReLinker

class TokenHandler {

    private external fun initSecurity(context: Context)

    private external fun getToken(): String

    private external fun decrypt(token: String): String

    companion object {
        @JvmStatic
        fun init(context: Context) {
            ReLinker.loadLibrary(context, "security")

            TokenHandler().initSecurity(context)
        }

        @JvmStatic
        fun getServerToken(): String {
            return try {
                return TokenHandler().decrypt(TokenHandler().getToken())
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
                "ndk not supported"
            }
        }
    }
}
