package com.obvomex.app12380.ModelClasses.StoreModel

import java.io.Serializable

/**
 * Look of the login, sign-up and forgot-password screens. Images are file names under
 * aws_url/user_id/app_id/; an empty background colour means black, so the text colours default
 * to white.
 */
data class LoginsignupScreen(
    val user_id: Int? = 0,
    val app_id: Int? = 0,
    val login_screen_bg_image: String? = "",
    val login_screen_bg_color: String? = "",
    val login_screen_app_logo_image: String? = "",
    val login_screen_app_logo_text: String? = "",
    val login_screen_app_logo_text_color: String? = "",
    val login_screen_primary_color: String? = "#FFFFFF",
    val login_screen_secondary_color: String? = "#FFFFFF",
    val login_screen_button_color: String? = "#F8D31E",
    val login_screen_button_text_color: String? = "#000000"
) : Serializable
