package com.obvomex.app12380.ModelClasses

import java.io.Serializable

/**
 * One state of a country, e.g. {"code":"KA","name":"Karnataka"}.
 */
class State_ : Serializable {
    var code: String? = null
    var name: String? = null
}
