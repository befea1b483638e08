/*
 * Settings record whose values are all nullable strings, except countries, which is an ArrayList,
 * so toString prints its entries.
 */
package com.obvomex.app12380.ModelClasses.ShippingAndTaxesNew

import java.io.Serializable
import java.util.ArrayList

class Settings : Serializable, Cloneable
{
    var min_amount : String? = null

    var availability : String? = null


    var countries : ArrayList<String>? = null

    var title : String? = null

    var enabled : String? = null

    var requires : String? = null

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any
    {
        // Object.clone copies shallowly, so the clone and the original share one countries list
        // and a change made through either shows in both.
        return super.clone()
    }

    override fun toString(): String
    {
        return "ClassPojo [min_amount = $min_amount, availability = $availability, countries = $countries, title = $title, enabled = $enabled, requires = $requires]"
    }
}
