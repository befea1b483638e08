/*
 * Serializable pair of lists, each defaulting to empty when its constructor argument is left out.
 */
package com.obvomex.app12380.ModelClasses

import java.io.Serializable

data class Links(
    val collection: List<Collection> = listOf(),
    val self: List<Self> = listOf()
) : Serializable
