/*
 * Immutable value holding rendered text and a flag named with backticks, since `protected` is a
 * Kotlin modifier keyword.
 */
package com.obvomex.app12380.ModelClasses

data class Excerpt(
    val `protected`: Boolean,
    val rendered: String
)
