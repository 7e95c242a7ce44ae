/*
 * Turns Retrofit's two outcomes into two lambdas, building a RequestError for every failure.
 */
package com.ralvaria.kolb_general.api.util

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A 2xx response with a body goes to onSuccess; anything else, and a failed call, to onError.
 */
class DefaultCallback<T>(
    private val onSuccess: (T) -> Unit,
    private val onError: (RequestError, ResponseBody?) -> Unit
) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            onSuccess(body)
        } else {
            val errorBody = response.errorBody()
            // The error body can be read only once, so its text is kept and a new body with the
            // same content type is built from it for onError.
            val errorText = errorBody?.string()
            val errorCopy = errorBody?.let { ResponseBody.create(it.contentType(), errorText.orEmpty()) }
            onError(RequestError(response.code(), errorText ?: response.message()), errorCopy)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // -1 marks that no response arrived, as with a network failure; the text is the
        // throwable's toString.
        onError(RequestError(-1, t.toString()), null)
    }
}
