/*
 * Groups the general settings, social links and menu; each defaults to a newly built instance
 * instead of null.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

data class AppSettings(
    val general_settings: GeneralSettings? = GeneralSettings(),
    val app_social_links: AppsSocialLinks? = AppsSocialLinks(),
    val menu: Menu? = Menu()
)
