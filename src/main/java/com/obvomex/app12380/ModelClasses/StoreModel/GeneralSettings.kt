package com.obvomex.app12380.ModelClasses.StoreModel

/**
 * Switches of the store's app settings, each 1 (on) or 0 (off); a missing one counts as 0.
 */
data class GeneralSettings(
    val is_login_first_screen: Int? = 0,
    val guest_browsing_allowed_bool: Int? = 0,
    val disable_login_signup_module: Int? = 0,
    val social_login_fb_allowed_bool: Int? = 0,
    val social_login_google_allowed_bool: Int? = 0,
    val user_registration_allowed_bool: Int? = 0
)
