/*
 * Supplies a RecyclerView with one inflated card per Product from a list that may be null. Each
 * holder looks up its name, price and image views once, when it is created. A tap on the card
 * shows that holder's name text in a short toast.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R

class SectionListDataAdapter_CatOneByeOne(private val mContext: Context, private val itemsList: ArrayList<Product>?) :
    RecyclerView.Adapter<SectionListDataAdapter_CatOneByeOne.SingleItemRowHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SingleItemRowHolder {
        // With a null parent, the inflater turns no layout attributes on the root into layout
        // params. The RecyclerView gives the card default params when it attaches it.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_single_card_cat_onebyone, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {
        // The `!!` can't fail for a null list, because getItemCount reports zero and no bind
        // happens.
        val featuredProduct = itemsList!![position]
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so the RecyclerView creates and binds no rows.
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        protected var productName: AppTextViewMedium
        protected var productSalePrice: AppTextViewMedium
        protected var productOriginalPrice: AppTextViewMedium

        protected var productImage: ImageView

        init {
            productName = view.findViewById(R.id.productName)
            productSalePrice = view.findViewById(R.id.productSalePrice)
            productOriginalPrice = view.findViewById(R.id.productOriginalPrice)

            productImage = view.findViewById(R.id.blogImage)
            // The toast reads productName when the tap happens, so it shows whatever text the view
            // holds at that moment.
            view.setOnClickListener { v ->
                Toast.makeText(v.context, productName.text, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
