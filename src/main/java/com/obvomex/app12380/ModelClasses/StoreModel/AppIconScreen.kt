/*
 * Serializable data class for a text-based app icon: an icon string for each listed pixel size,
 * plus background, font and text settings.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

import java.io.Serializable

/**
 * As a data class, its equals, hashCode and copy cover all fourteen properties, and each property
 * defaults to an empty string.
 */
data class AppIconScreen(
    val app_icon_text: String? = "",
    val app_icon_text1024x1024: String? = "",
    val app_icon_text144x144: String? = "",
    val app_icon_text192x192: String? = "",
    val app_icon_text36x36: String? = "",
    val app_icon_text48x48: String? = "",
    val app_icon_text512x512: String? = "",
    val app_icon_text72x72: String? = "",
    val app_icon_text96x96: String? = "",
    val backgound_color: String? = "",
    val font_name: String? = "",
    val font_size: String? = "",
    val icon: String? = "",
    val text_color: String? = ""
) : Serializable
