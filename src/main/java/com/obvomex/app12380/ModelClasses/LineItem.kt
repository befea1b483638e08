/*
 * Mutable, Serializable item whose defaults of "" and 0 give it a no-argument constructor.
 */
package com.obvomex.app12380.ModelClasses

import java.io.Serializable

data class LineItem (
        var product_id : String = "",
        var quantity : Int = 0
) : Serializable
