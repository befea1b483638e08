/*
 * Same shape as Links, but its lists hold Collection_ and Self_ elements instead.
 */
package com.obvomex.app12380.ModelClasses

import java.io.Serializable

data class Links_(
    val collection : List<Collection_> = listOf(),
    val self : List<Self_> = listOf()
) : Serializable
