/*
 * The same single-href shape as Self, kept as its own type.
 */
package com.obvomex.app12380.ModelClasses

import java.io.Serializable

data class Self_(
    val href: String = ""
) : Serializable
