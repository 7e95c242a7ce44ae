package br.com.dalvelio.classicdrum.api.util

import com.ralvaria.security.TokenHandler

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the server token of TokenHandler with every kit server request.
 */
class BaseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().header("Authorization", TokenHandler.getServerToken()).build())
    }
}
