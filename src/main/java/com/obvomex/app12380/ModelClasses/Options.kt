/*
 * Serializable set of four string settings, each defaulting to "" when left out.
 */
package com.obvomex.app12380.ModelClasses

import java.io.Serializable

data class Options(
    val left: String = "",
    val left_space: String = "",
    val right: String = "",
    val right_space: String = "",
) : Serializable
