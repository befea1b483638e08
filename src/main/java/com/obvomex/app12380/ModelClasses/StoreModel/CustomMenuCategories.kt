/*
 * Category menu toggle, off by default, with an untyped include list that starts null.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

data class CustomMenuCategories(
    val enable: Boolean? = false,
    val include: List<Any>? = null
)
