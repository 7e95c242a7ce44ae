/*
 * Request body identifying a kit, with appId serialized as the JSON field app_id.
 */
package com.ralvaria.kolb_general.api.dto

import com.google.gson.annotations.SerializedName

data class KitIdentifierDTO(
    @SerializedName("app_id") val appId: String,
    val id: Int,
    val platform: String
)
