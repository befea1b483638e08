/*
 * A link object with one href, which defaults to empty text.
 */
package com.obvomex.app12380.ModelClasses

import java.io.Serializable

data class Self(
    val href: String = ""
) : Serializable
