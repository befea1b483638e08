/*
 * Wraps consent-form data with an integer status that defaults to 0.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

data class ConsentFormFeature(
    val data: DataConsentFormFeature? = DataConsentFormFeature(),
    val status: Int? = 0
)
