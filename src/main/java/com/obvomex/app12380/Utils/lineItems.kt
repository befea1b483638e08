/*
 * Keeps a shared list of line-item lists. line_itemsArrayList must be assigned before add is
 * called.
 */
package com.obvomex.app12380.Utils

import com.obvomex.app12380.ModelClasses.Orders.Line_items

object lineItems {
    lateinit var line_itemsArrayList: ArrayList<ArrayList<Line_items>>
    fun add(arrayList: ArrayList<Line_items>){
        line_itemsArrayList.add(arrayList)
    }
}
