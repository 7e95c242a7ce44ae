/*
 * Per-pad playback settings, where startOffset and duration may be null.
 */
package com.ralvaria.kolb_general.api.dto

data class KitConfigItemDTO(
    val loop: Boolean,
    val color: Int,
    val startOffset: Int?,
    val duration: Int?
)
