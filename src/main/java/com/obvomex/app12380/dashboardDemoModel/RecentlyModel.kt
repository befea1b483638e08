/*
 * Mutable holder pairing an entry's text, Int drawable and color string.
 */
package com.obvomex.app12380.dashboardDemoModel

class RecentlyModel(var text:String, var drawable:Int, var color:String) {

    }
