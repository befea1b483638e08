/*
 * Country predicate that keeps entries whose code differs from the settings value. For example, it
 * returns false for the country whose code equals that value.
 */
package com.obvomex.app12380.Home.activity

import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.WooCommerceSettings

internal class CheckoutActivityWcSettingsFilter(private val settings: WooCommerceSettings) : (Countries) -> Boolean {
    override fun invoke(it: Countries): Boolean {
        return !it.code.equals(settings.value)
    }
}
