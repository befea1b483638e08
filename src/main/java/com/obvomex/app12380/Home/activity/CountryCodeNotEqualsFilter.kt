/*
 * Predicate factory that drops Countries whose code equals countryCode.
 */
package com.obvomex.app12380.Home.activity

import com.obvomex.app12380.ModelClasses.Countries

inline fun CountryCodeNotEqualsFilter(countryCode:String) = {s:Countries -> !s.code.equals(countryCode)}
