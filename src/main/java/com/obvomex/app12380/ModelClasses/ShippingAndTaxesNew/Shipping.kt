package com.obvomex.app12380.ModelClasses.ShippingAndTaxesNew

import java.io.Serializable

/**
 * An element of Data.shipping; its fields are not read by the app.
 */
class Shipping : Serializable, Cloneable
