package com.obvomex.app12380.ModelClasses.StoreModel

/**
 * Directory (with its trailing "/") of the login logo image.
 */
data class LoginLogo(
    val logo: String? = ""
)
