/*
 * Holds a blog menu toggle, off by default, plus an untyped include list.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

data class CustomMenuBlogs(
    val enable: Boolean? = false,
    val include: List<Any>? = null
)
