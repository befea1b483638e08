/*
 * Shows an order's line items in a RecyclerView, one row each with name, quantity, price and
 * thumbnail. At construction the adapter sets up a two-decimal English number format and reads the
 * stored shop settings to decide where the currency symbol goes. onBindViewHolder then uses both
 * for every price. Rows come from onCreateViewHolder, whose holder caches the four views, and each
 * image is loaded with Glide.
 */
package com.obvomex.app12380.Utils

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.Orders.Line_items
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.Locale

class MyOrderdetailList_adapter(
    internal var ctx: Context,
    val line_items: ArrayList<Line_items>
) : RecyclerView.Adapter<MyOrderdetailList_adapter.MyOrderListViewHolder>() {

    /**
     * The ENGLISH locale fixes comma grouping and a dot decimal whatever the device locale, so
     * with the two-digit bounds set below, 1234.5 formats as "1,234.50".
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)

    init {
        f.minimumFractionDigits = (2)
        f.maximumFractionDigits = (2)
    }


    /**
     * Finds the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    inner class MyOrderListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal var productName: AppTextViewRegular = itemView.findViewById<AppTextViewRegular>(R.id.blog_name_bottom)
        internal var productQty: AppTextViewRegular = itemView.findViewById<AppTextViewRegular>(R.id.qty)
        internal var productPrice: AppTextViewRegular = itemView.findViewById<AppTextViewRegular>(R.id.price)
        internal var productImage: ImageView = itemView.findViewById<ImageView>(R.id.productImage)
    }

    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Default used when no matching setting is stored; the second init block may overwrite it.
     */
    internal var currencyposition = "left"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyOrderListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_details_products, parent, false)
        return MyOrderListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return line_items.size
    }

    override fun onBindViewHolder(holder: MyOrderListViewHolder, position: Int) {
        holder.productName.text = line_items[position].name
        holder.productQty.text = line_items[position].quantity.toString()

        // Any position other than "left", "right" or "right_space" puts the symbol first with no space.
        if (currencyposition == "left") {
            // price!! throws a NullPointerException when a line item has no price.
            holder.productPrice.text =
                "${Constants.currencySymbol}${f.format(line_items[position].price!!)}"
        } else if (currencyposition.startsWith("right")) {
            // After lowercasing, this matches both "right" and "right_space"; either puts one
            // space between number and symbol, e.g. "1,234.50" then the symbol.
            holder.productPrice.text =
                "${f.format(line_items[position].price!!)} ${Constants.currencySymbol}"
        } else {
            holder.productPrice.text =
                "${Constants.currencySymbol}${f.format(line_items[position].price!!)}"
        }

        Log.e("IMAGEKyaHAi?",line_items[position].ams_order_thumbnail.toString())
        // The same placeholder drawable shows while the image loads and again if loading fails.
        Glide.with(ctx)
            .load(line_items[position].ams_order_thumbnail)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(holder.productImage)

    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below the currencyposition default or "left" would overwrite the stored setting.
     */
    init {
        // Read the shop's currency position setting (e.g. "left" / "right")
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        // The loop has no break, so if several entries share the id the last one wins; an entry
        // whose value is not a String is skipped.
        for (wooCommerceSettingsModel in wooCommerceSettingsList) {
            if (wooCommerceSettingsModel.id == "woocommerce_currency_pos" && wooCommerceSettingsModel.value is String) {
                currencyposition = (wooCommerceSettingsModel.value as String)
                    .lowercase(Locale.ROOT)
            }
        }

    }
}
