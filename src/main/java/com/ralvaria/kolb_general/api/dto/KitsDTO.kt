/*
 * Response of listKits and listKitsTest, holding a status string and the kits.
 */
package com.ralvaria.kolb_general.api.dto

data class KitsDTO(val status: String, val kits: List<KitDTO>)
