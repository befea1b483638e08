/*
 * Shows each NewlyModel item's name on a simple card with a fixed placeholder image. Tapping a
 * card shows its title in a short toast. A null list yields no rows.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.R
import com.obvomex.app12380.dummyDashboard.dummyModel.NewlyModel

class SectionListDataAdapter_NewlyAdded(private val mContext: Context, private val itemsList: ArrayList<NewlyModel>?) :
    RecyclerView.Adapter<SectionListDataAdapter_NewlyAdded.SingleItemRowHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_single_card_7, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {
        val singleItem = itemsList!![position]
        holder.tvTitle.text = singleItem.name
        // Every row gets the same placeholder drawable; no image is read from the item.
        holder.itemImage.setImageResource(R.drawable.placeholder)
    }

    override fun getItemCount(): Int {
        // A null list reports zero items, which keeps onBindViewHolder's `!!` from being reached.
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView
        var itemImage: ImageView

        init {
            tvTitle = view.findViewById(R.id.tvTitle)
            itemImage = view.findViewById(R.id.blogImage)
            // The toast reads tvTitle when the tap happens, so it shows the name most recently
            // bound to this recycled holder.
            view.setOnClickListener { Toast.makeText(view.context, tvTitle.text, Toast.LENGTH_SHORT).show() }
        }
    }
}
