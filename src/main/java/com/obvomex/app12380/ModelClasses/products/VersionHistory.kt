/*
 * Holds a nullable count and href; unlike Self and Up it is not Serializable.
 */
package com.obvomex.app12380.ModelClasses.products

data class VersionHistory(
    val count: Int?,
    val href: String?
)
