/*
 * Term link model: embeddable is required and non-null, while href and taxonomy may be null.
 */
package com.obvomex.app12380.ModelClasses.products

data class WpTerm(
    val embeddable: Boolean,
    val href: String?,
    val taxonomy: String?
)
