package com.obvomex.app12380.ModelClasses.products

import java.io.Serializable

/**
 * The HTML body of a blog post or page.
 */
data class Content(
    var rendered: String? = ""
) : Serializable
