/*
 * Holds a store's per-screen styling, settings lists, subscription add-ons and white-label flag as
 * one serializable value. Every property is nullable but defaults to a fresh empty instance, empty
 * list, empty string or zero, so a no-argument construction yields a fully populated object.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

import java.io.Serializable

/**
 * app_settings is the only var, so it alone can be reassigned after construction while the other
 * properties stay fixed.
 */
data class Theme(
    val app_icon_screen: AppIconScreen?= AppIconScreen(),
    val app_settings_screen_one: ArrayList<Any>?= arrayListOf(),
    val app_settings_screen_two: ArrayList<Any>?= arrayListOf(),
    val base_style: BaseStyle?= BaseStyle(),
    val dashboard_screen: DashboardScreen?= DashboardScreen(),
    val loginsignup_screen: LoginsignupScreen?= LoginsignupScreen(),
    val splash_screen: SplashScreen?= SplashScreen(),
    val store_id: String?= "",
    var app_settings: AppSettings? = AppSettings(),
    val subscription_add_ons: SubscriptionAddOns? = SubscriptionAddOns(),
    val white_label_status: Int? = 0
) : Serializable {
    // Java-style getter for Kotlin callers; the JVM name keeps it apart from the property getter.
    @JvmName("baseStyle") fun getBase_style() = base_style
}
