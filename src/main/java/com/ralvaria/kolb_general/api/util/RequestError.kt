package com.ralvaria.kolb_general.api.util

/**
 * code is the HTTP status, or -1 when no response arrived; errorBody is never null.
 */
data class RequestError(val code: Int, val errorBody: String)
