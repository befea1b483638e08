/*
 * Serializable product variation whose id, price and weight Gson fills from JSON, each staying
 * null when its key is absent.
 */
package com.obvomex.app12380.ModelClasses.products

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Variations : Serializable {
    @SerializedName("variation_id")
    @Expose
    var variation_id: Int? = null

    /**
     * Reads the JSON key "price_", with the trailing underscore, not "price".
     */
    @SerializedName("price_")
    @Expose
    var price: String? = null

    @SerializedName("weight")
    @Expose
    var weight: String? = null
}
