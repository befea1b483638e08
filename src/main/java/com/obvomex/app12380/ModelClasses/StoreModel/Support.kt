/*
 * Wraps one nullable support string that defaults to empty.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

data class Support(
    val support: String? = ""
)
