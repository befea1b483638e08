package com.obvomex.app12380.ModelClasses.ShippingAndTaxes

import java.io.Serializable

/**
 * An element of Data.taxes; its fields are not read by the app.
 */
class Taxes : Serializable, Cloneable
