/*
 * Holds four nullable strings that default to empty; Serializable lets instances go through Java
 * serialization.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

import java.io.Serializable

data class Taxonomies(
    var external: String? = "",
    var grouped: String? = "",
    var simple: String? = "",
    var variable: String? = ""
): Serializable
