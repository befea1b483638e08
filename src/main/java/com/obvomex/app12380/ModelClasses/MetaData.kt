/*
 * Immutable id, key and value triple whose data-class equality compares all three fields.
 */
package com.obvomex.app12380.ModelClasses

data class MetaData(
    val id: Int,
    val key: String,
    val value: String
)
