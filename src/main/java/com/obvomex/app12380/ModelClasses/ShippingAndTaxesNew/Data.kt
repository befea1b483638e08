/*
 * Serializable holder for shipping, tax and cart lists. The shipping and cart lists carry the
 * FieldRequiredShippingAndTaxes annotation; the taxes list does not.
 */
package com.obvomex.app12380.ModelClasses.ShippingAndTaxesNew

import com.obvomex.app12380.Utils.JsonDeserializerWithOptionsShippingAndTaxes

import java.io.Serializable
import java.util.ArrayList

class Data : Serializable, Cloneable
{
    @JsonDeserializerWithOptionsShippingAndTaxes.FieldRequiredShippingAndTaxes

    var shipping : ArrayList<Shipping>? = null

    var taxes : ArrayList<Taxes>? = null

    @JsonDeserializerWithOptionsShippingAndTaxes.FieldRequiredShippingAndTaxes

    var cart : ArrayList<Cart>? = null

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any
    {
        // Object.clone copies shallowly, so the clone shares all three lists with the original.
        return super.clone()
    }

    override fun toString(): String
    {
        return "ClassPojo [shipping = $shipping, taxes = $taxes, cart = $cart]"
    }
}
