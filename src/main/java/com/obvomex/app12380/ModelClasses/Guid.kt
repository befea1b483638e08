/*
 * Immutable wrapper around a single rendered string, with data-class equality and copy.
 */
package com.obvomex.app12380.ModelClasses

data class Guid(
    val rendered: String
)
