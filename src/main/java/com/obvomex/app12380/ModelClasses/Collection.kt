/*
 * A serializable holder of a single href string that defaults to empty.
 */
package com.obvomex.app12380.ModelClasses

import java.io.Serializable

data class Collection(
    val href: String = ""
) : Serializable
