/*
 * Serializable model holding one href link, constructible without arguments through its default.
 */
package com.obvomex.app12380.ModelClasses.products

import java.io.Serializable

data class Up(
    val href: String = ""
):Serializable
