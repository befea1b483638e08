/*
 * Holds one store's settings: URLs, currency, pages, taxonomies, theme and storage details. Every
 * property is nullable and has a default, so the class can be built with no arguments. Strings
 * default to empty, numbers to zero and nested objects to fresh instances, but countryname
 * defaults to null.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

/**
 * isSelected is a constructor property, so equals and hashCode count it: two copies of one store
 * stop being equal once only one is selected.
 */
data class StoreData(
    var ams_url: String? = "",
    var api_enabled: Boolean? = false,
    var currency: String? = "",
    var currency_symbol: String? = "",
    var home_url: String? = "",
    var pages: List<Page>? = emptyList(),
    val payment_fail_callback_urls: List<String?>? = ArrayList(),
    val payment_success_callback_urls: List<String?>? = ArrayList(),
    var site_url: String? = "",
    var store_id: String? = "",
    var taxonomies: Taxonomies? = Taxonomies(),
    var isSelected: Boolean? = false,
    var countryname: String? = null,
    var flag: String? = "",
    var domain: String? = "",
    var theme: Theme? = Theme(),
    val aws_url : String? = "",
    val service_type : Int? = 0,
    val service : Int? = 0,
    val aws_directory: AwsDirectory? = AwsDirectory()
) {
    // Java-style getter for Kotlin callers; the JVM name keeps it apart from the property getter.
    @JvmName("currencySymbol") fun getCurrency_symbol() = currency_symbol
}
