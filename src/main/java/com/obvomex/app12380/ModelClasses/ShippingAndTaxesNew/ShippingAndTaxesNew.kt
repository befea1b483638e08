package com.obvomex.app12380.ModelClasses.ShippingAndTaxesNew

import java.io.Serializable

/**
 * The API_FETCH_CART answer: {"success":"true","data":{"shipping":[...],"taxes":[...],
 * "cart":[{"name":"Total","amount":"25.00"}, ...]}}. Parsed with Helper.getGsonForShippingAndTaxes,
 * which rejects a missing data.shipping or data.cart.
 */
class ShippingAndTaxesNew : Serializable, Cloneable
{
    var data : Data? = null
}
