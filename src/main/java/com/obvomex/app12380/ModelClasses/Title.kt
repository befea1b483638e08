package com.obvomex.app12380.ModelClasses

/**
 * A page title has the same shape as a product's, so both names stand for one class.
 */
typealias Title = com.obvomex.app12380.ModelClasses.products.Title
