package com.ralvaria.kolb_general.api.dto.lesson

import f9.b_2

/**
 * Annotation keys use snake_case; property names may differ from them.
 */
data class LessonIdentifierDTO(
    @b_2("app_id") val appId: String,
    @b_2("lesson_id") val lessonId: Int,
    @b_2("platform") val platform: String
)
