/*
 * Country predicate that returns true for every country whose code differs from the given code.
 */
package com.obvomex.app12380.Home.activity

import com.obvomex.app12380.ModelClasses.Countries

internal class CheckoutActivityCountryCodeFilter(private val code: String) : (Countries) -> Boolean {
    override fun invoke(it: Countries): Boolean {
        return !it.code.equals(code)
    }
}
