/*
 * Immutable data class of three string fields with no defaults, so every value must be supplied.
 */
package com.obvomex.app12380.ModelClasses

data class Meta(
    val _et_pb_old_content: String,
    val _et_pb_use_builder: String,
    val spay_email: String
)
