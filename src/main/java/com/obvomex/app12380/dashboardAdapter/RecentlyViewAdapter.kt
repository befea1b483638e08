/*
 * Binds a list of SaleItemModel demo entries to row items of the recently_view_item layout,
 * inflated once per view holder and then reused as the list scrolls.
 */
package com.obvomex.app12380.dashboardAdapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.R
import com.obvomex.app12380.dashboardDemoModel.SaleItemModel

/**
 * Demo row of the horizontal dashboard section: each item shows its picture and its text in its
 * colour.
 */
class RecentlyViewAdapter(private val mContext: Context, private val arrayList1: ArrayList<SaleItemModel>) :
    RecyclerView.Adapter<RecentlyViewAdapter.ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.recently_view_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = arrayList1[position]
        holder.itemText.text = item.text
        // Color.parseColor throws IllegalArgumentException when the text is not a colour string
        // such as "#RRGGBB", so every entry must carry a valid value.
        holder.itemText.setTextColor(Color.parseColor(item.color))
        holder.itemImage.setImageResource(item.drawable)
    }

    override fun getItemCount(): Int {
        return arrayList1.size
    }

    /**
     * Looks up both child views once per holder, so binding only has to set values.
     */
    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemImage: ImageView = view.findViewById(R.id.recentlyItemImage)
        var itemText: TextView = view.findViewById(R.id.recentlyItemText)
    }
}
