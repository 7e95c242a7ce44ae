/*
 * Retrofit interface for the kit backend, in which every call comes in a pair: the plain name
 * targets a production path and the Test variant the matching staging path. Download responses are
 * streamed instead of buffered whole.
 */
package com.ralvaria.kolb_general.api

import com.ralvaria.kolb_general.api.dto.KitIdentifierDTO
import com.ralvaria.kolb_general.api.dto.KitsDTO
import com.ralvaria.kolb_general.api.dto.SecureURLDTO

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

interface DownloadKitAPI {
    @Streaming
    @GET("/production/download")
    fun downloadKit(@Query("app_id") appId: String, @Query("kit_name") kitName: String): Call<ResponseBody>

    @Streaming
    @GET("/staging/download")
    fun downloadKitTest(@Query("app_id") appId: String, @Query("kit_name") kitName: String): Call<ResponseBody>

    @GET("/production/secure")
    fun getSecureUrl(@Query("url_kit_zip") url: String, @Query("cdn") cdn: Boolean): Call<SecureURLDTO>

    @GET("/staging/secure")
    fun getSecureUrlTest(@Query("url_kit_zip") url: String, @Query("cdn") cdn: Boolean): Call<SecureURLDTO>

    /**
     * The click count is posted as a JSON KitIdentifierDTO to the same path that getSecureUrl
     * reads with GET.
     */
    @POST("/production/secure")
    fun countClick(@Body dto: KitIdentifierDTO): Call<ResponseBody>

    @POST("/staging/secure")
    fun countClickTest(@Body dto: KitIdentifierDTO): Call<ResponseBody>

    @GET("/production")
    fun listKits(@Query("app_id") appId: String): Call<KitsDTO>

    @GET("/staging")
    fun listKitsTest(@Query("app_id") appId: String): Call<KitsDTO>
}
