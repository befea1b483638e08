/*
 * Serializable settings record in which every value, including the amount, the flags and the
 * title, is kept as a raw nullable string.
 */
package com.obvomex.app12380.ModelClasses.ShippingAndTaxes

import java.io.Serializable

class Settings : Serializable, Cloneable
{
    var min_amount : String? = null

    var availability : String? = null

    var countries : Array<String>? = null

    var title : String? = null

    var enabled : String? = null

    var requires : String? = null

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any
    {
        // This is a shallow copy: the original and the clone share one countries array rather than
        // each holding its own.
        return super.clone()
    }

    override fun toString(): String
    {
        return "ClassPojo [min_amount = $min_amount, availability = $availability, countries = $countries, title = $title, enabled = $enabled, requires = $requires]"
    }
}
