package com.ralvaria.kolb_general.api.dto

/**
 * Response of getSecureUrl: the address the kit zip is fetched from.
 */
data class SecureURLDTO(val url: String)
