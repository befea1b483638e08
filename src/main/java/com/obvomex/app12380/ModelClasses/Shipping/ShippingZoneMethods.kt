package com.obvomex.app12380.ModelClasses.Shipping

import java.io.Serializable

/**
 * A shipping method that applies to the checkout address, e.g.
 * {"id":"flat_rate","title":"Flat rate","cost":5.0}.
 */
data class ShippingZoneMethods(
    var id: String = "",
    var title: String? = null,
    var cost: Double? = null
) : Serializable
