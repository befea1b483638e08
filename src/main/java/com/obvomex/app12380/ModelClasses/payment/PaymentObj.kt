package com.obvomex.app12380.ModelClasses.payment

import java.io.Serializable

/**
 * A payment gateway of API_PAYMENT_GATEWAYS, e.g. {"id":"cod","title":"Cash on delivery",
 * "enabled":true}. Only enabled gateways are offered.
 */
class PaymentObj : Serializable {
    var id: String = ""
    var title: String = ""
    var enabled: Boolean = false
}
