package com.obvomex.app12380.ModelClasses.Shipping

import java.io.Serializable

/**
 * A location of a shipping zone, e.g. {"type":"postcode","code":"1000...1018"}; type is "country",
 * "state" (code "AE:DU") or "postcode" (exact, range "a...b" or wildcard "99*").
 */
data class ShippingZoneLocation(
    var shippingZoneId: Int? = null,
    var type: String? = null,
    var name: String? = null,
    var code: String? = null
) : Serializable
