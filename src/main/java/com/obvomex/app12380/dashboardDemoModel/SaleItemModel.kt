/*
 * Mutable holder pairing a sale item's text, Int drawable and color string.
 */
package com.obvomex.app12380.dashboardDemoModel

class SaleItemModel(var text:String, var drawable:Int, var color:String) {

    }
