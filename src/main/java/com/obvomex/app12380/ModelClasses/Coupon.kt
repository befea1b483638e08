package com.obvomex.app12380.ModelClasses

import java.io.Serializable

/**
 * A coupon the store accepted for the cart (data of API_APPLY_COUPON). amount is the discount in
 * percent of the cart subtotal, e.g. "10".
 */
class Coupon : Serializable {
    var amount: String? = null
}
