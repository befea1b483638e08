/*
 * Serializable title model whose rendered text is nullable and reassignable.
 */
package com.obvomex.app12380.ModelClasses.products

import java.io.Serializable

data class Title(
    var rendered: String? = ""
) : Serializable
