package com.obvomex.app12380.ModelClasses.Shipping

import java.io.Serializable

/**
 * A shipping zone of API_SHIPPING_ZONE, e.g. {"id":1}. shippingZoneLocationList is not in the JSON:
 * the locations answered for the zone are added to it.
 */
class ShippingZones : Serializable {
    var id: Int = 0
    var shippingZoneLocationList: ArrayList<ShippingZoneLocation> = ArrayList()
}
