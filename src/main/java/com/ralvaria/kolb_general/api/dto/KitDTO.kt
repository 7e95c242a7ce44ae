package com.ralvaria.kolb_general.api.dto

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * One kit of the server list. The date is read by Gson's own Date format (ISO 8601 works).
 */
data class KitDTO(
    val id: Int,
    val name: String,
    @SerializedName("url_thumbnail") val urlThumbnail: String,
    @SerializedName("url_kit_zip") val urlKitZip: String,
    @SerializedName("count_click") val countClick: Int,
    val date: Date?
)
