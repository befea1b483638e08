/*
 * Renders an order's line items as rows showing name, price with currency symbol, quantity and
 * image. Prices are formatted with English-locale number grouping. The symbol goes before or after
 * the number depending on currencyposition. Each view holder's init reloads the stored WooCommerce
 * settings into that field, so the value is set before any row is bound. Glide loads images
 * asynchronously and shows a placeholder while loading and on error.
 */
package com.obvomex.app12380.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.Orders.Line_items
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class MyOrderList_adapter(internal var ctx: Context, val line_items: ArrayList<Line_items>) :
    RecyclerView.Adapter<MyOrderList_adapter.MyOrderListViewHolder>() {
    /**
     * Uses English grouping and decimal marks whatever the device locale, so a numeric price of
     * 1234.5 formats as "1,234.5".
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Replaced with a fresh list from SharedPreference each time a view holder is created.
     */
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Any value other than "left", "right" or "right_space" also uses the left layout.
     */
    internal var currencyposition: String = "left"


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyOrderListViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_orderdetails, parent, false)
        return MyOrderListViewHolder(v)
    }

    override fun getItemCount(): Int {


        return line_items.size
    }

    override fun onBindViewHolder(holder: MyOrderListViewHolder, position: Int) {

        holder.productName.text = line_items[position].name
        if (currencyposition == "left") {
            // The !! requires every line item to have a non-null price; a null price throws while
            // binding.
            holder.productPrice.text = Constants.currencySymbol + f.format(
                line_items[position].price!!
            )
        } else if (currencyposition.startsWith("right")) {
            holder.productPrice.text = f.format(line_items[position].price!!) + " " + Constants.currencySymbol
        } else {
            holder.productPrice.text = Constants.currencySymbol + f.format(
                line_items[position].price!!
            )
        }


        holder.productQty.text = line_items[position].quantity.toString()


        // Glide ties the request to ctx's lifecycle, and into() cancels any pending load on a
        // recycled ImageView.
        Glide.with(ctx)
            .load(line_items[position].image) // image url
            .placeholder(R.drawable.placeholder) // any placeholder to load at start
            .error(R.drawable.placeholder)  // any image in case of error
            .into(holder.productImage)  // imageview object
    }

    inner class MyOrderListViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        internal var productImage: ImageView = v.findViewById(R.id.blogImage)
        internal var productName: AppTextViewRegular = v.findViewById(R.id.productName)
        internal var productPrice: AppTextViewMedium = v.findViewById(R.id.productPrice)
        internal var productQty: TextView = v.findViewById(R.id.productQty)

        init{

            // Runs once per holder creation, before binding. If no "woocommerce_currency_pos"
            // entry is found, currencyposition keeps its previous value, which starts as "left".
            wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()

            for (wooCommerceSettings in wooCommerceSettingsList) {

                when (wooCommerceSettings.getId()) {

                    "woocommerce_currency_pos" -> if (wooCommerceSettings.getValue() is String)
                        // Lowercasing with Locale.ROOT makes "Right" match the "right" test
                        // regardless of device locale.
                        currencyposition = (wooCommerceSettings.getValue() as String?).orEmpty().toLowerCase(
                            Locale.ROOT)

                }
            }
        }

    }


}
