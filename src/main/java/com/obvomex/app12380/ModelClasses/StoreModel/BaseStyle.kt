/*
 * Holds button and header styling, mostly hex colour strings, each with a preset default, and
 * implements java.io.Serializable.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

import java.io.Serializable

data class BaseStyle(
    val button_color: String? = "#F8D31E",
    val button_text_color: String? = "#000000",
    val header_app_name: String? = "ams",
    val header_font_name: String? = "",
    val header_primary_color: String? = "#000000",
    val header_secondary_color: String? = "#FFFFFF",
) : Serializable
