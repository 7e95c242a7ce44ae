package com.ralvaria.kolb_general.api.util

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit service of T on first use from getBaseUrl, getInterceptors and getTimeout
 * (seconds). service is null when it cannot be built, e.g. for a malformed base URL.
 */
abstract class BaseService<T>(private val serviceClass: Class<T>) {

    abstract fun getBaseUrl(): String

    abstract fun getInterceptors(): List<Interceptor>

    abstract fun getTimeout(): Int

    protected val service: T? by lazy {
        try {
            val client = OkHttpClient.Builder()
                .connectTimeout(getTimeout().toLong(), TimeUnit.SECONDS)
                .readTimeout(getTimeout().toLong(), TimeUnit.SECONDS)
            getInterceptors().forEach { client.addInterceptor(it) }
            Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
