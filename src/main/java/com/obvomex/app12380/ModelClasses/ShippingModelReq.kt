package com.obvomex.app12380.ModelClasses

import java.io.Serializable

/**
 * Checkout addresses handed from CheckoutActivity to OrderSummaryActivity and PaymentActivity.
 * Country and state hold codes. shipping leaves phone and email empty.
 */
class ShippingModelReq : Serializable {
    var userId: String = ""
    val shipping = Address()
    val billing = Address()

    class Address : Serializable {
        var first_name: String = ""
        var last_name: String = ""
        var company: String = ""
        var address_1: String = ""
        var address_2: String = ""
        var city: String = ""
        var state: String = ""
        var postcode: String = ""
        var country: String = ""
        var phone: String = ""
        var email: String = ""
    }
}
