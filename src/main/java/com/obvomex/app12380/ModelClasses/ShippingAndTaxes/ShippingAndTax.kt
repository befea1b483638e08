package com.obvomex.app12380.ModelClasses.ShippingAndTaxes

import java.io.Serializable

/**
 * The older shipping-and-taxes answer; OrderSummaryActivity declares a field of this type and
 * never fills it.
 */
class ShippingAndTax : Serializable, Cloneable
