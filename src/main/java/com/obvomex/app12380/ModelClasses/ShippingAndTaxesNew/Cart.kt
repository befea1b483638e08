package com.obvomex.app12380.ModelClasses.ShippingAndTaxesNew

import java.io.Serializable

/**
 * One line of the cart price breakdown, e.g. {"name":"Tax","amount":"2.50"}; the last line is the
 * final price.
 */
class Cart : Serializable, Cloneable
{
    var name : String? = null

    var amount : String? = null
}
