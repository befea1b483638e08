package com.obvomex.app12380.ModelClasses.Orders

import java.io.Serializable

/**
 * One order of the signed-in customer, as the orders endpoint returns it (WooCommerce keys).
 * Amounts arrive as numeric text and are parsed where they are shown. It travels to the details
 * screen as a Serializable, so its parts are Serializable too. The no-argument Data() is the
 * list's loading footer: its line_items stays null, which is how the adapter tells it apart.
 */
data class Data(
    var id: String? = null,
    var status: String? = null,
    var order_key: String? = null,
    var date_created: String? = null,
    var total: String? = null,
    var total_tax: String? = null,
    var cart_tax: String? = null,
    var shipping_total: String? = null,
    var shipping_tax: String? = null,
    var discount_total: String? = null,
    var discount_tax: String? = null,
    var payment_method_title: String? = null,
    var billing: Billing? = null,
    var shipping: Shipping? = null,
    var line_items: ArrayList<Line_items>? = null
) : Serializable {

    data class Billing(
        var first_name: String? = null,
        var last_name: String? = null,
        var company: String? = null,
        var email: String? = null,
        var phone: String? = null,
        var address_1: String? = null,
        var address_2: String? = null,
        var city: String? = null,
        var state: String? = null,
        var postcode: String? = null,
        var country: String? = null
    ) : Serializable

    /**
     * The shipping address has no email or phone.
     */
    data class Shipping(
        var first_name: String? = null,
        var last_name: String? = null,
        var company: String? = null,
        var address_1: String? = null,
        var address_2: String? = null,
        var city: String? = null,
        var state: String? = null,
        var postcode: String? = null,
        var country: String? = null
    ) : Serializable
}
