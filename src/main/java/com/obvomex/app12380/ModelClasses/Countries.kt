package com.obvomex.app12380.ModelClasses

import java.io.Serializable

/**
 * One country of API_GET_COUNTRIES, e.g. {"code":"IN","name":"India","states":[...]}. A country
 * without states has an empty list, never null.
 */
class Countries : Serializable {
    var code: String = ""
    var name: String? = null
    var states: ArrayList<State_> = ArrayList()
}
