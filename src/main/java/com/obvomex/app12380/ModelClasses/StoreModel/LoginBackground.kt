package com.obvomex.app12380.ModelClasses.StoreModel

/**
 * Directory (with its trailing "/") of the login background image.
 */
data class LoginBackground(
    val background: String? = ""
)
