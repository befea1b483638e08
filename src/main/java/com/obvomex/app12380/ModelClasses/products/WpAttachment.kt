/*
 * Single nullable href link; no default, so a value or null must be passed.
 */
package com.obvomex.app12380.ModelClasses.products

data class WpAttachment(
    val href: String?
)
