/*
 * Kit configuration holding a string-keyed map of per-pad playback settings.
 */
package com.ralvaria.kolb_general.api.dto

import java.util.HashMap

data class KitConfigDTO(val id: Int,
    val name: String,
    val groupBEnabled: Boolean,
    val youtubeURL: String,
    val pads: HashMap<String, KitConfigItemDTO>)
