package com.obvomex.app12380.ModelClasses

/**
 * One entry of CountryCodeArrayList.countryCodes. No field of it is read by the app.
 */
class CountryCodes
