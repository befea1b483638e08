package com.obvomex.app12380.ModelClasses

import java.io.Serializable

/**
 * The store's answer to the cart check (API_CART_VERIFY): the current status of each cart line's
 * product, e.g. {"line_items":[{"product_id":12,"status":"publish"}]}. A line whose status differs
 * from the one saved in the cart is no longer orderable.
 */
class CartProductVerify : Serializable {

    var line_items: ArrayList<VerifiedLineItem> = ArrayList()

    class VerifiedLineItem : Serializable {
        // Same id as the cart product's id (a variation's own id).
        var product_id: Int? = null
        var status: String? = null
    }
}
