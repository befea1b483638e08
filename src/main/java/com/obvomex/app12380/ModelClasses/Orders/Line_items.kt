package com.obvomex.app12380.ModelClasses.Orders

import java.io.Serializable

/**
 * One product line of an order. image and ams_order_thumbnail are image urls; currency is the
 * order's currency code.
 */
data class Line_items(
    var name: String? = null,
    var price: Float? = null,
    var quantity: Int? = null,
    var image: String? = null,
    var ams_order_thumbnail: String? = null,
    var currency: String? = null
) : Serializable
