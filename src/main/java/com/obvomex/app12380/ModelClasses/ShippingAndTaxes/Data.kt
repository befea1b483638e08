/*
 * Plain serializable holder for a list of Shipping entries and a list of Taxes entries; both stay
 * null until assigned.
 */
package com.obvomex.app12380.ModelClasses.ShippingAndTaxes

import java.io.Serializable
import java.util.ArrayList

class Data : Serializable, Cloneable
{
    var shipping : ArrayList<Shipping>? = null

    var taxes : ArrayList<Taxes>? = null

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any
    {
        // Object.clone makes a shallow copy, so the clone shares both lists with the original.
        return super.clone()
    }

    override fun toString(): String
    {
        return "ClassPojo [shipping = $shipping, taxes = $taxes]"
    }
}
