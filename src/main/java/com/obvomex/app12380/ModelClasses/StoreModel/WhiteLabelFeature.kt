/*
 * Wraps a data payload and integer status; both default to an empty instance and zero.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

data class WhiteLabelFeature(
    val data: DataWhiteLabelFeature? = DataWhiteLabelFeature(),
    val status: Int? = 0
)
