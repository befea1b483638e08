/*
 * Serializable model wrapping one href link, constructible without arguments.
 */
package com.obvomex.app12380.ModelClasses.products

import java.io.Serializable

data class Self(
    val href: String = ""
):Serializable
