/*
 * RecyclerView holder that caches the nested newlyAddedItemRecyclerView once, when created; this
 * class sets no adapter or layout manager on it.
 */
package com.obvomex.app12380.dashboardViewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.R

class NewlyAddedProductsView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var newlyAddedItemRecyclerView: RecyclerView

    init {
        newlyAddedItemRecyclerView = itemView.findViewById(R.id.newlyAddedItemRecyclerView)
    }
}
