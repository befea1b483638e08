package com.obvomex.app12380.ModelClasses.StoreModel

/**
 * Same shape as CustomMenuCategories; include holds the ids of the pages to list.
 */
data class CustomMenuPages(
    val enable: Boolean? = false,
    val include: ArrayList<Any>? = null
)
