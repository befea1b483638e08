/*
 * RecyclerView holder whose nested list is looked up under the dashboard_horizontal_RecyclerView
 * id, so its layout must contain a view with that id.
 */
package com.obvomex.app12380.dashboardViewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.R

class YourCartView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var yourCartItemRecyclerView: RecyclerView

    init {
        yourCartItemRecyclerView = itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
    }
}
