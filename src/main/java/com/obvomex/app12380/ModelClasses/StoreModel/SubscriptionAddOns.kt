/*
 * Groups four add-on feature settings; each defaults to a fresh instance of its own type rather
 * than null.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

data class SubscriptionAddOns(
    val consent_form_feature: ConsentFormFeature? = ConsentFormFeature(),
    val language_support_feature: LanguageSupportFeature? = LanguageSupportFeature(),
    val prevent_screenshot_feature: PreventScreenshotFeature? = PreventScreenshotFeature(),
    val white_label_feature: WhiteLabelFeature? = WhiteLabelFeature()
)
