/*
 * Holds icon strings per platform; each defaults to an empty string, so an omitted one is not
 * null.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

data class AppIcon(
    val Android: String? = "",
    val Crop: String? = "",
    val Display: String? = "",
    val Ios: String? = "",
    val Original: String? = ""
)
