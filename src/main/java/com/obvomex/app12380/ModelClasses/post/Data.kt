package com.obvomex.app12380.ModelClasses.post

/**
 * The "data" object of the post endpoint's reply. post_content is the post body as HTML.
 */
data class Data(
    var post_content: String? = null
)
