/*
 * Holds app id, lesson id and platform, mapped by Gson to snake_case JSON keys.
 */
package com.ralvaria.kolb_general.api.dto.lesson

import com.google.gson.annotations.SerializedName

data class LessonIdentifierDTO(
    @SerializedName("app_id") val appId: String,
    @SerializedName("lesson_id") val lessonId: Int,
    @SerializedName("platform") val platform: String
)
