/*
 * Returns a predicate that keeps Countries whose code differs from the settings' value.
 */
package com.obvomex.app12380.Home.activity

import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.WooCommerceSettings

inline fun CountryNotWooCommerceFilter(wcExceptIT:WooCommerceSettings) = {s:Countries -> !s.code.equals(wcExceptIT.value) }
