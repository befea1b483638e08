/*
 * Shows five fixed, localized sort options as RecyclerView rows and hands a tapped option to the
 * products screen. The constructor reads the labels from string resources once, and the order they
 * are added in sets each row's position. Binding writes the label into the row and attaches a
 * click listener that casts the stored context to ProductsActivity and calls applySort. Because of
 * that cast, the adapter has to be built with a ProductsActivity as its context.
 */
package com.obvomex.app12380.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.R

import java.util.ArrayList

class MyAdapter_sortTypes
    (context: Context) : RecyclerView.Adapter<MyAdapter_sortTypes.MyViewHolder>() {
    internal var context: Context
    internal var arrayList: ArrayList<String>? = null
    // Sole data source for the rows: getItemCount returns its size, and positions 0–4 index
    // straight into it.
    private val sortingResultArrayList = ArrayList<String>()

    init {
        this.context = context
        // The add order fixes positions: 0 price low-to-high, 1 high-to-low, 2 newest, 3 A–Z, 4
        // Z–A. Reordering these lines changes which label each row shows and sends.
        sortingResultArrayList.add(context.resources.getString(R.string.price_low_to_high))
        sortingResultArrayList.add(context.resources.getString(R.string.price_high_to_low))
        sortingResultArrayList.add(context.resources.getString(R.string.New_Added))
        sortingResultArrayList.add(context.resources.getString(R.string.A_to_Z))
        sortingResultArrayList.add(context.resources.getString(R.string.Z_to_A))

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var header_id: AppTextViewRegular

        init {
            header_id = itemView.findViewById(R.id.header_id)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // Inflate the custom layout
        val contactView = LayoutInflater.from(parent.context).inflate(R.layout.layout_sort_types, parent, false)
        // Return a new holder instance
        return MyViewHolder(contactView)
    }

    // Involves populating data into the item through holder
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The text is set before the listener, so the listener's first argument is the same string
        // as the list entry. Tapping row 1, for example, passes the high-to-low label twice.
        holder.header_id.text = sortingResultArrayList[position]

        // Each bind replaces the listener, so a recycled holder never keeps the previous
        // position's action. Positions above 4 would get no listener, but the item count stops at
        // 5.
        when (position) {
            0 -> holder.header_id.setOnClickListener {

                (context as ProductsActivity).applySort(holder.header_id.text.toString(),sortingResultArrayList[0])

            }
            1 -> holder.header_id.setOnClickListener {

                (context as ProductsActivity).applySort(holder.header_id.text.toString(),sortingResultArrayList[1])

            }
            2 -> holder.header_id.setOnClickListener {

                (context as ProductsActivity).applySort(holder.header_id.text.toString(),sortingResultArrayList[2])

            }
            3 -> holder.header_id.setOnClickListener {

                (context as ProductsActivity).applySort(holder.header_id.text.toString(),sortingResultArrayList[3])

            }
            4 -> holder.header_id.setOnClickListener {

                (context as ProductsActivity).applySort(holder.header_id.text.toString(),sortingResultArrayList[4])


            }
        }

    }

    // Returns the total count of items in the list
    override fun getItemCount(): Int {
        return sortingResultArrayList.size
    }


}
