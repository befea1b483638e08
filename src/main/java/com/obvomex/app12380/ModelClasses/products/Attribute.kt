package com.obvomex.app12380.ModelClasses.products

import java.io.Serializable

/**
 * A product attribute ({name, options, visible, variation}) or one chosen value of it
 * ({name, option}), as in a variation or the default attributes.
 */
class Attribute : Serializable {
    var name: String? = null
    var slug: String? = null
    var option: String? = null
    var options: List<String>? = null
    var visible: Boolean? = null
    var variation: Boolean? = null
}
