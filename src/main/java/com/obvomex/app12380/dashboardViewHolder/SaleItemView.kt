/*
 * RecyclerView holder for a sale section that caches its view-all text and nested sale list once,
 * when created; neither gets a listener or adapter here.
 */
package com.obvomex.app12380.dashboardViewHolder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.R

class SaleItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var viewAllSaleItem: TextView
    var saleItemRecyclerView : RecyclerView
    internal var arrayList: ArrayList<*>? = null



    init {
        viewAllSaleItem = itemView.findViewById(R.id.viewAllSaleItem)
        saleItemRecyclerView = itemView.findViewById(R.id.saleItemRecyclerView)
    }
}
