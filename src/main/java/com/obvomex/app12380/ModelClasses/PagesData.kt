package com.obvomex.app12380.ModelClasses

/**
 * One page of the store site, as the pages endpoint returns it: its title (title.rendered, may
 * hold HTML entities) and its address.
 */
data class PagesData(
    var title: Title? = null,
    var link: String? = null
)
