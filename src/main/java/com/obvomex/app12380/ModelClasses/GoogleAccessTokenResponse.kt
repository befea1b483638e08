/*
 * Immutable data class with five fields whose snake_case names are used exactly as declared.
 */
package com.obvomex.app12380.ModelClasses

data class GoogleAccessTokenResponse(
    val access_token: String,
    val expires_in: Int,
    val id_token: String,
    val scope: String,
    val token_type: String
)
